/*
 * Mutable holder for one electrode's enabled flag and color, read and changed by ElectrodeSet; a
 * new instance starts disabled.
 */
package ObreRa;

final class ElectrodeState 
{
	private boolean enabled;
	private LedColor color;
		
	public ElectrodeState(String name, boolean enabled, LedColor defaultColor)
	{
		this.enabled = false;
		this.color = defaultColor;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean enabled) 
	{
		this.enabled = enabled;
	}

	public final LedColor getColor() 
	{
		return color;
	}

	public final void setColor(LedColor color) 
	{
		// Stores the reference given, so later changes to that LedColor object show up here.
		this.color = color;
	}
}
