/*
 * Connects to the device at the IP address given as the only argument, reads its battery and
 * lighting mode, and enables Fp1, Fp2 and Cz in red, green and blue. It prints that state, sends
 * the sets and colours, and switches to high power. It then starts, reads the mode, goes to
 * standby and disconnects.
 */
import ObreRa.ObreRaException;
import ObreRa.ObreRaHighLevelAPI;

/**
 * Drives the device with ObreRaHighLevelAPI. Run after `mvn -q compile` as
 * java -cp target/classes example/Example.java <device-ip>
 */
public class Example
{
	public static void main(String[] args) throws ObreRaException
	{
		if (args.length != 1)
		{
			System.err.println("usage: java -cp target/classes example/Example.java <device-ip>");
			// Status 2 flags a usage error, and exiting here keeps main from reading args[0] when
			// no argument was given.
			System.exit(2);
		}
		ObreRaHighLevelAPI device = new ObreRaHighLevelAPI();
		System.out.println("connect: " + device.connect(args[0]));
		System.out.println("battery: " + device.getBatteryLevel());
		System.out.println("lighting mode: " + device.getLightingMode());

		device.enableElectrode("Fp1");
		device.enableElectrode("Fp2");
		device.enableElectrode("Cz");
		// (byte)255 is -1 as a signed Java byte; the library's colour tests read such a byte back
		// as 255.
		device.setElectrodeColor("Fp1", (byte)255, (byte)0, (byte)0);
		device.setElectrodeColor("Fp2", (byte)0, (byte)255, (byte)0);
		device.setElectrodeColor("Cz", (byte)0, (byte)0, (byte)255);
		device.printEnabledElectrodeList();
		device.printEnabledElectrodeColor();

		System.out.println("writeAllConfig: " + device.writeAllConfig());
		System.out.println("updateObreRaColor: " + device.updateObreRaColor());
		System.out.println("setHighPowerMode: " + device.setHighPowerMode());
		System.out.println("start: " + device.start());
		System.out.println("mode: " + device.getMode());
		System.out.println("standby: " + device.standby());
		System.out.println("disconnect: " + device.disconnect());
	}
}
