package ObreRa;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ObreRaAPITest extends DeviceStandInRunner
{
	private final ObreRaAPI api = new ObreRaAPI();

	/**
	 * Also runs after tests that never connected, so disconnect must not throw without a
	 * connection.
	 */
	@AfterEach
	void disconnect() throws ObreRaException
	{
		api.disconnect();
	}

	@Test
	void failsWithoutDevice() throws Exception
	{
		assertThrows(ObreRaException.class, api::isConnected);
		int freePort;
		// Binding port 0 takes a free port from the OS; closing the server at once leaves nothing
		// listening there, so connect must fail.
		try (ServerSocket server = new ServerSocket(0))
		{
			freePort = server.getLocalPort();
		}
		assertThrows(ObreRaException.class, () -> api.connect(IP, freePort));
		ObreRaException e = assertThrows(ObreRaException.class, () -> api.setElectrodeConfig((byte)5));
		assertEquals("Invalid config ID", e.getMessage());
	}

	@Test
	void connectsAndDisconnects() throws ObreRaException
	{
		api.connect(IP, 1000);
		assertTrue(api.isConnected());
		api.disconnect();
		api.connect(IP);
		assertTrue(api.isConnected());
		api.disconnect();
		// A second disconnect in a row must not throw.
		api.disconnect();
		assertThrows(ObreRaException.class, api::isConnected);
	}

	@Test
	void readsProtocolVersion() throws ObreRaException
	{
		api.connect(IP);
		assertEquals(api.PROTOCOL_VERSION, api.getProtocolVersion());
	}

	@Test
	void setsMode() throws ObreRaException
	{
		api.connect(IP);
		assertTrue(api.start());
		assertEquals(Mode.RUNNING, api.getMode());
		assertTrue(api.standby());
		assertEquals(Mode.STANDBY, api.getMode());
		assertTrue(api.setMode(Mode.RUNNING));
		assertEquals(Mode.RUNNING, api.getMode());
	}

	@Test
	void setsLightingMode() throws ObreRaException
	{
		api.connect(IP);
		assertTrue(api.setLightingMode(LightingMode.HIGH_POWER));
		assertEquals(LightingMode.HIGH_POWER, api.getLightingMode());
		assertTrue(api.setLightingMode(LightingMode.POWER_SAVING));
		assertEquals(LightingMode.POWER_SAVING, api.getLightingMode());
	}

	@Test
	void selectsElectrodeConfig() throws ObreRaException
	{
		api.connect(IP);
		assertTrue(api.setElectrodeConfig((byte)4));
		assertEquals(4, api.getElectrodeConfig());
		assertTrue(api.setElectrodeConfig((byte)1));
		assertEquals(1, api.getElectrodeConfig());
	}

	@Test
	void storesElectrodeLists() throws ObreRaException
	{
		api.connect(IP);
		ElectrodeRef[] list = { ElectrodeRef.Cz, ElectrodeRef.T4, ElectrodeRef.O2 };
		assertTrue(api.writeElectrodeConfig((byte)2, list));
		assertTrue(api.writeElectrodeConfig((byte)3, new ElectrodeRef[0]));
		assertArrayEquals(list, api.readElectrodeConfig((byte)2));
		assertEquals(0, api.readElectrodeConfig((byte)3).length);
	}

	@Test
	void refusesUnknownConfigId() throws ObreRaException
	{
		api.connect(IP);
		assertFalse(api.writeElectrodeConfig((byte)7, new ElectrodeRef[] { ElectrodeRef.T4 }));
		assertThrows(ObreRaException.class, () -> api.readElectrodeConfig((byte)7));
	}

	@Test
	void setsLeds() throws ObreRaException
	{
		api.connect(IP);
		assertTrue(api.setLed(new LedColor[] { new LedColor((byte)0xFF, (byte)1, (byte)2), new LedColor((byte)3, (byte)0x80, (byte)0xFF) }));
		LedColor[] leds = api.getLed();
		assertEquals(2, leds.length);
		assertEquals("R:255 G:1 B:2", leds[0].toString());
		assertEquals("R:3 G:128 B:255", leds[1].toString());
	}

	@Test
	void readsBattery() throws ObreRaException
	{
		api.connect(IP);
		assertEquals(292.96875, api.getBatt(), "ADC " + BATTERY_ADC);
	}
}
