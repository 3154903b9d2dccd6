package ObreRa;

import java.io.File;
import java.net.Socket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts stubs/DeviceStandIn.java on port 1000 before a test class and ends it after.
 */
abstract class DeviceStandInRunner
{
	static final String IP = "127.0.0.1";
	static final int BATTERY_ADC = 300;
	private static Process standIn;

	@BeforeAll
	static void startStandIn() throws Exception
	{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		standIn = new ProcessBuilder(java, "stubs/DeviceStandIn.java", "1000", String.valueOf(BATTERY_ADC))
				.redirectErrorStream(true).redirectOutput(new File("target/device-stand-in.log")).start();
		// Probes every 100 ms for up to 30 s, and fails early if the process has already exited.
		for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100))
		{
			try (Socket probe = new Socket(IP, 1000))
			{
				return;
			}
			catch (Exception e)
			{
				if (!standIn.isAlive() || System.currentTimeMillis() > end) throw new IllegalStateException("device stand-in did not start", e);
			}
		}
	}

	@AfterAll
	static void stopStandIn() throws Exception
	{
		standIn.destroy();
		standIn.waitFor();
	}
}
