/*
 * Maps lighting modes to their one-byte wire codes and back; valueOf(byte) returns null for a code
 * with no matching constant.
 */
package ObreRa;

import java.util.HashMap;
import java.util.Map;

public enum LightingMode
{
	POWER_SAVING((byte)0x01),
	HIGH_POWER((byte)0x02); 
	
	private final byte code;
	private static Map codeToMode = new HashMap();
	
	/**
	 * The map is filled here rather than in the constructor because enum constants are built
	 * before the static map field is initialized.
	 */
	static 
	{
		for (LightingMode m : values()) codeToMode.put(m.code, m);
	}	
	
	LightingMode(byte code)
	{
		this.code = code;
	}
	
	public final byte getMode()
	{
		return this.code;
    }
	
	public static LightingMode valueOf(byte code)
	{
	    return (LightingMode) codeToMode.get(code);
	}
}
