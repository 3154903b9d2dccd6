/*
 * Exercises ObreRaHighLevelAPI, which keeps an electrode set per config id plus colours locally
 * and sends them through an ObreRaAPI. The offline tests edit sets and colours with no connection.
 * The others check several things: that connect loads the device's sets and active id, that
 * writeAllConfig writes every set and selects the current one, and that updateObreRaColor sends
 * colours of enabled electrodes only. Results are read back through getLowLevelAPI.
 */
package ObreRa;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static ObreRa.ElectrodeRef.*;

class ObreRaHighLevelAPITest extends DeviceStandInRunner
{
	private final ObreRaHighLevelAPI api = new ObreRaHighLevelAPI();

	@AfterEach
	void disconnect() throws ObreRaException
	{
		api.disconnect();
	}

	/**
	 * Enabling and disabling act on the set of the current config id, unknown names return false,
	 * and each id keeps its own set.
	 */
	@Test
	void editsElectrodeSetsOffline()
	{
		api.setCurrentConfigId(2);
		assertTrue(api.enableElectrode("Cz"));
		assertTrue(api.enableElectrode("F8"));
		assertTrue(api.enableElectrode("T4"));
		assertFalse(api.enableElectrode("X9"));
		assertFalse(api.disableElectrode("X9"));
		assertTrue(api.disableElectrode("F8"));
		// The list follows ElectrodeRef order, not enabling order, so T4 comes before Cz.
		assertArrayEquals(new ElectrodeRef[] { T4, Cz }, api.getEnabledElectrodeList());

		api.setCurrentConfigId(0);
		assertEquals(0, api.getEnabledElectrodeList().length);
		api.enableElectrode("O1");
		assertArrayEquals(new ElectrodeRef[] { O1 }, api.getEnabledElectrodeList());
		api.setCurrentConfigId(2);
		assertArrayEquals(new ElectrodeRef[] { T4, Cz }, api.getEnabledElectrodeList());
	}

	@Test
	void pairsColorsWithElectrodes()
	{
		api.enableElectrode("Cz");
		api.enableElectrode("T4");
		assertTrue(api.setElectrodeColor("Cz", (byte)0, (byte)0, (byte)9));
		assertTrue(api.setElectrodeColor("T4", (byte)0xFF, (byte)0, (byte)0));
		assertFalse(api.setElectrodeColor("X9", (byte)1, (byte)1, (byte)1));
		LedColor[] colors = api.getEnabledElectrodeColorList();
		assertEquals("R:255 G:0 B:0", colors[0].toString());
		assertEquals("R:0 G:0 B:9", colors[1].toString());

		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// The finally restores System.out even if printing throws, so later output is not lost.
		System.setOut(new PrintStream(printed, true));
		try
		{
			api.printEnabledElectrodeColor();
		}
		finally
		{
			System.setOut(out);
		}
		// Each line pairs an enabled electrode with its colour, in the same order as
		// getEnabledElectrodeList.
		assertTrue(printed.toString().contains("T4 > R:255 G:0 B:0\nCz > R:0 G:0 B:9\n"), printed.toString());
	}

	@Test
	void connectLoadsDeviceSets() throws ObreRaException
	{
		ObreRaAPI device = new ObreRaAPI();
		device.connect(IP);
		for (int id = 0; id < 5; id++) device.writeElectrodeConfig((byte)id, new ElectrodeRef[0]);
		device.writeElectrodeConfig((byte)1, new ElectrodeRef[] { Cz, F8 });
		device.writeElectrodeConfig((byte)4, new ElectrodeRef[] { P3 });
		device.setElectrodeConfig((byte)4);
		device.disconnect();

		// T4 is enabled locally before connecting; the checks below require connect to replace
		// local sets with the device's, dropping T4.
		api.enableElectrode("T4");
		assertTrue(api.connect(IP));
		assertEquals(4, api.getCurrentConfigId());
		assertArrayEquals(new ElectrodeRef[] { P3 }, api.getEnabledElectrodeList());
		api.setCurrentConfigId(1);
		// Set 1 was written as Cz, F8 but comes back in ElectrodeRef order.
		assertArrayEquals(new ElectrodeRef[] { F8, Cz }, api.getEnabledElectrodeList());
		api.setCurrentConfigId(0);
		assertEquals(0, api.getEnabledElectrodeList().length);
	}

	@Test
	void drivesModesAndReadsBattery() throws ObreRaException
	{
		api.connect(IP);
		assertTrue(api.start());
		assertEquals(Mode.RUNNING, api.getMode());
		assertTrue(api.standby());
		assertEquals(Mode.STANDBY, api.getMode());
		assertTrue(api.setHighPowerMode());
		assertEquals(LightingMode.HIGH_POWER, api.getLightingMode());
		assertTrue(api.setPowerSavingMode());
		assertEquals(LightingMode.POWER_SAVING, api.getLightingMode());
		assertEquals(292.96875, api.getBatteryLevel(), "ADC " + BATTERY_ADC);
	}

	@Test
	void writesAllSetsThenSelectsCurrent() throws ObreRaException
	{
		api.connect(IP);
		for (int id = 0; id < 5; id++)
		{
			api.setCurrentConfigId(id);
			// Clearing every name and enabling values()[id] leaves set id holding exactly one
			// electrode, different for each id.
			for (ElectrodeRef e : ElectrodeRef.values()) api.disableElectrode(e.name());
			api.enableElectrode(ElectrodeRef.values()[id].name());
		}
		// The current id is still 4 after the loop, so Cz joins set 4 before id 3 is selected.
		api.enableElectrode("Cz");
		api.setCurrentConfigId(3);
		assertTrue(api.writeAllConfig());

		ObreRaAPI device = api.getLowLevelAPI();
		for (int id = 0; id < 4; id++) assertArrayEquals(new ElectrodeRef[] { ElectrodeRef.values()[id] }, device.readElectrodeConfig((byte)id));
		assertArrayEquals(new ElectrodeRef[] { F7, Cz }, device.readElectrodeConfig((byte)4));
		// writeAllConfig also makes the current id 3 the device's active config.
		assertEquals(3, device.getElectrodeConfig());
	}

	@Test
	void sendsEnabledColorsInEnumOrder() throws ObreRaException
	{
		api.connect(IP);
		api.setCurrentConfigId(0);
		for (ElectrodeRef e : ElectrodeRef.values()) api.disableElectrode(e.name());
		api.enableElectrode("Cz");
		api.enableElectrode("F8");
		api.setElectrodeColor("Cz", (byte)0, (byte)0xFF, (byte)0);
		api.setElectrodeColor("F8", (byte)7, (byte)8, (byte)9);
		// T4 gets a colour but is not enabled, so only two LEDs are sent, F8 before Cz.
		api.setElectrodeColor("T4", (byte)1, (byte)1, (byte)1);
		assertTrue(api.updateObreRaColor());

		LedColor[] leds = api.getLowLevelAPI().getLed();
		assertEquals(2, leds.length);
		assertEquals("R:7 G:8 B:9", leds[0].toString());
		assertEquals("R:0 G:255 B:0", leds[1].toString());
	}
}
