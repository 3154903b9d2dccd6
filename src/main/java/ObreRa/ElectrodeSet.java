/*
 * Tracks an enabled flag and an LED color for every ElectrodeRef electrode, keyed by name. Callers
 * change entries by name and read the enabled ones back as two parallel arrays.
 */
package ObreRa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ElectrodeSet
{
	/**
	 * Keys are ElectrodeRef.name() values, so lookups are case-sensitive: "Fp1" matches but "FP1"
	 * does not.
	 */
	private Map<String, ElectrodeState> electrodes;
	
	public ElectrodeSet(byte electrodeSetNumber)
	{
		electrodes = new HashMap<String, ElectrodeState>();
		// Every constant gets an entry that starts disabled and black, so the getters can call get
		// without a null check.
		for (ElectrodeRef e : ElectrodeRef.values())
		{
			electrodes.put(e.name(), new ElectrodeState(e.name(), false, new LedColor((byte)0x00, (byte)0x00, (byte)0x00)));
		}
	}

	public final boolean enable(String electrodeName)
	{
		// An unknown name returns false and changes nothing, and disable and setColor behave the
		// same way.
		if (electrodes.containsKey(electrodeName))
		{
			electrodes.get(electrodeName).setEnabled(true);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final boolean disable(String electrodeName)
	{
		if (electrodes.containsKey(electrodeName))
		{
			electrodes.get(electrodeName).setEnabled(false);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final boolean setColor(String electrodeName, byte r, byte g, byte b)
	{
		if (electrodes.containsKey(electrodeName))
		{
			electrodes.get(electrodeName).setColor(new LedColor(r, g, b));
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final ElectrodeRef[] getEnabledElectrodes()
	{
		List<ElectrodeRef> retList = new ArrayList<ElectrodeRef>();
		
		// Walking values() in declaration order keeps this array aligned index by index with
		// getEnabledColors, which the printing code and setLed depend on.
		for (ElectrodeRef e : ElectrodeRef.values())
		{
			if (electrodes.get(e.name()).isEnabled())
			{
				retList.add(e);
			}
		}
		
		return retList.toArray(new ElectrodeRef[retList.size()]);
	}
	
	public final LedColor[] getEnabledColors()
	{
		List<LedColor> retList = new ArrayList<LedColor>();
		
		for (ElectrodeRef e : ElectrodeRef.values())
		{
			if (electrodes.get(e.name()).isEnabled())
			{
				retList.add(electrodes.get(e.name()).getColor());
			}
		}
		
		return retList.toArray(new LedColor[retList.size()]);
	}
}
