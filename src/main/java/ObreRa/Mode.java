/*
 * Maps device operating modes to their one-byte wire codes and back through a static lookup map;
 * valueOf(byte) returns null for an unknown code.
 */
package ObreRa;

import java.util.HashMap;
import java.util.Map;

public enum Mode
{
	STANDBY((byte)0x01),
	RUNNING((byte)0x02); 
	
	private final byte code;
	private static Map codeToMode = new HashMap();
	
	static 
	{
		for (Mode m : values()) codeToMode.put(m.code, m);
	}	
	
	Mode(byte code)
	{
		this.code = code;
	}
	
	public final byte getMode()
	{
		return this.code;
    }
	
	public static Mode valueOf(byte code)
	{
	    // The byte argument autoboxes to Byte, which matches the keys stored in the static block.
	    return (Mode) codeToMode.get(code);
	}
}
