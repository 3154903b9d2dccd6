/*
 * Mutable RGB triple of raw bytes, used as one LED's color in packets sent to and read from the
 * device; the no-argument constructor gives black.
 */
package ObreRa;

public class LedColor
{	
	private byte red, green, blue;
	
	public LedColor(byte _red, byte _green, byte _blue)
	{
		red = _red;
		green = _green;
		blue = _blue;
	}
	
	public LedColor()
	{
		this((byte)0x00, (byte)0x00, (byte)0x00);
	}
	
	public void setColor(byte _red, byte _green, byte _blue)
	{
		red = _red;
		green = _green;
		blue = _blue;
	}
	
	public byte getR()
	{
		return red;
	}
	
	public byte getG()
	{
		return green;
	}
	
	public byte getB()
	{
		return blue;
	}
	
	@Override
	public String toString() 
	{
		// Bytes are signed, so each is masked to 0 to 255 for display; for example, (byte)0xFF
		// prints as 255 rather than -1.
		return new StringBuilder()
		.append("R:").append((red & 0xFF)).append(" ")
		.append("G:").append((green & 0xFF)).append(" ")
		.append("B:").append((blue & 0xFF)).toString();
	}
}
