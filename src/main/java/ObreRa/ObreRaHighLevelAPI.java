/*
 * Wraps ObreRaAPI with a local model of five ElectrodeSet objects, plus an index that picks which
 * set the electrode and color methods act on. connect loads every set and the current index from
 * the device. Mode, lighting and battery calls pass straight through to the low-level API.
 */
package ObreRa;

/**
 * Keeps five local electrode sets, and the device sees them only through writeAllConfig and
 * updateObreRaColor.
 */
public class ObreRaHighLevelAPI {
	
	private ObreRaAPI lowLevelAPI = null;
	private ElectrodeSet [] configs;
	/**
	 * Must stay within 0 to 4, because every electrode and color method indexes configs with it.
	 */
	private int currentConfigId = 0x00;
	
	public ObreRaHighLevelAPI()
	{
		configs = new ElectrodeSet[5];
		for (int i = 0; i < configs.length; i++)
		{
			configs[i] = new ElectrodeSet((byte)i);
		}
		lowLevelAPI = new ObreRaAPI();
	}
	
	public ObreRaAPI getLowLevelAPI()
	{
		return lowLevelAPI;
	}
		
	public boolean connect(String ip) throws ObreRaException
	{
		lowLevelAPI.connect(ip);
		
		// A mismatch closes the connection before throwing, so a failed version check leaves no
		// socket open.
		int protocolVersion = lowLevelAPI.getProtocolVersion();
		
		if (protocolVersion != lowLevelAPI.PROTOCOL_VERSION)
		{
			lowLevelAPI.disconnect();
			throw new ObreRaException("unsupport protocol version " + protocolVersion);
		}
		
		boolean setSucc = true;
		
		/* Setup electrode config */
		for (int configId = 0; configId < configs.length; configId++)
		{
			ElectrodeRef [] electrodeRefArr = lowLevelAPI.readElectrodeConfig((byte)configId);
			// The set is rebuilt from scratch, so its enabled flags come only from the device and
			// all local colors reset to black.
			configs[configId] = new ElectrodeSet((byte)configId);
			for (int refIdx = 0; refIdx < electrodeRefArr.length; refIdx++)
			{
				setSucc &= configs[configId].enable(electrodeRefArr[refIdx].name());
			}
		}
		
		// The device's selected set id becomes the local index, so later edits go to that set.
		currentConfigId = lowLevelAPI.getElectrodeConfig();
		
		return setSucc;
	}
	

	public boolean disconnect() throws ObreRaException
	{
		lowLevelAPI.disconnect();
		return true;
	}
	
	
	public boolean start() throws ObreRaException
	{
		return lowLevelAPI.start();
	}
	
	
	public boolean standby() throws ObreRaException
	{
		return lowLevelAPI.standby();
	}


	public Mode getMode() throws ObreRaException
	{
		return lowLevelAPI.getMode();
	}


	public boolean setHighPowerMode() throws ObreRaException
	{
		return lowLevelAPI.setLightingMode(LightingMode.HIGH_POWER);
	}


	public boolean setPowerSavingMode() throws ObreRaException
	{
		return lowLevelAPI.setLightingMode(LightingMode.POWER_SAVING);
	}


	public LightingMode getLightingMode() throws ObreRaException
	{
		return lowLevelAPI.getLightingMode();
	}


	public double getBatteryLevel() throws ObreRaException
	{
		return lowLevelAPI.getBatt();
	}
	
	
	/*---------- Electrode Set ----------*/
	
	public void setCurrentConfigId(int configId)
	{
		// Only the local index changes; the device keeps its own selection until writeAllConfig
		// sends this one.
		this.currentConfigId = configId;
	}
	

	public int getCurrentConfigId() 
	{
		return currentConfigId;
	}


	public boolean enableElectrode(String electrodeName)
	{
		return configs[currentConfigId].enable(electrodeName);
	}


	public boolean disableElectrode(String electrodeName)
	{
		return configs[currentConfigId].disable(electrodeName);
	}


	public ElectrodeRef [] getEnabledElectrodeList()
	{
		return configs[currentConfigId].getEnabledElectrodes();
	}
	
	
	public void printEnabledElectrodeList()
	{
		ElectrodeRef [] electrodeRefArray = getEnabledElectrodeList();
		
		System.out.println("===== ENABLED ELECTRODE =====");
		
		for (int i = 0; i < electrodeRefArray.length; i++)
		{
			System.out.println(electrodeRefArray[i].name());
		}	
	}
	
	
	public boolean writeAllConfig() throws ObreRaException
	{
		boolean setSucc = true;
		
		for (int i = 0; i < configs.length; i++)
		{
			// &= does not short-circuit, so all five sets are written even after one of them
			// reports failure.
			setSucc &= lowLevelAPI.writeElectrodeConfig((byte)i, configs[i].getEnabledElectrodes());
		}
		
		// The selection is sent after the five writes, so it refers to lists already sent in this
		// call.
		setSucc &= lowLevelAPI.setElectrodeConfig((byte)currentConfigId);
		
		return setSucc;
	}
	
	
	public boolean setElectrodeColor(String electrodeName, byte r, byte g, byte b)
	{
		return configs[currentConfigId].setColor(electrodeName, r, g, b);
	}
	
	
	public LedColor [] getEnabledElectrodeColorList()
	{
		return configs[currentConfigId].getEnabledColors();
	}
	
	
	public void printEnabledElectrodeColor()
	{
		LedColor [] ledColorArray = getEnabledElectrodeColorList();
		ElectrodeRef [] electrodeRefArray = getEnabledElectrodeList();
		
		System.out.println("===== ENABLED ELECTRODE COLOR =====");
		
		// Both arrays come from the same walk in ElectrodeRef order, so index i names the
		// electrode whose color is printed.
		for (int i = 0; i < ledColorArray.length; i++)
		{
			System.out.printf("%s > %s\n", electrodeRefArray[i].name(), ledColorArray[i].toString());
		}
	}
	
	public boolean updateObreRaColor() throws ObreRaException
	{
		// Colors go out in ElectrodeRef order, one per enabled electrode of the current set, and
		// the packet carries no electrode ids.
		return lowLevelAPI.setLed(configs[currentConfigId].getEnabledColors());		
	}
}
