/*
 * Stand-in for the electrode cap device, which is not here. It is not the device: it only speaks
 * the framed TCP protocol as src/main/java/ObreRa/ObreRaAPI.java writes and reads it, and keeps
 * the device's state in memory, so that the library's code can run.
 *
 * Start: java stubs/DeviceStandIn.java [port] [batteryAdc]
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class DeviceStandIn
{
	private static final int CONFIG_COUNT = 5;
	private static final int MAX_ELECTRODE_CODE = 0x12;

	// Shared by every connection, and kept when a connection ends.
	private static byte mode = 0x01;
	private static byte lightingMode = 0x01;
	private static byte activeConfig = 0;
	private static final byte[][] electrodeLists = new byte[CONFIG_COUNT][0];
	private static byte[] leds = { 0 };
	private static int batteryAdc = 800;

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1000;
		if (args.length > 1) batteryAdc = Integer.parseInt(args[1]);
		ServerSocket server = new ServerSocket(port);
		System.out.println("Device stand-in listening on port " + port);
		while (true)
		{
			Socket client = server.accept();
			new Thread(() -> serve(client)).start();
		}
	}

	/** Each request is a 16-bit big-endian length, then the payload; each reply a status, then data. */
	private static void serve(Socket client)
	{
		try (Socket socket = client)
		{
			DataInputStream input = new DataInputStream(socket.getInputStream());
			DataOutputStream output = new DataOutputStream(socket.getOutputStream());
			while (true)
			{
				byte[] request = new byte[input.readUnsignedShort()];
				input.readFully(request);
				byte[] data = answer(request);
				output.writeByte(data == null ? 1 : 0);
				if (data != null) output.write(data);
				output.flush();
			}
		}
		catch (IOException e)
		{
			// The client closed its connection.
		}
	}

	/** Carries out one request and returns its reply data, or null to refuse it. */
	private static synchronized byte[] answer(byte[] request)
	{
		byte[] none = new byte[0];
		try
		{
			switch (request[0] & 0xFF)
			{
				case 0x10:
					if (!isModeCode(request[1])) return null;
					mode = request[1];
					return none;
				case 0x11:
					return new byte[] { mode };
				case 0x30:
					if (!isModeCode(request[1])) return null;
					lightingMode = request[1];
					return none;
				case 0x31:
					return new byte[] { lightingMode };
				case 0x40:
					if (!isConfigId(request[1])) return null;
					activeConfig = request[1];
					return none;
				case 0x41:
					return new byte[] { activeConfig };
				case 0x50:
					leds = new byte[1 + 3 * (request[1] & 0xFF)];
					System.arraycopy(request, 1, leds, 0, leds.length);
					return none;
				case 0x51:
					return leds;
				case 0x61:
					return new byte[] { (byte)(batteryAdc >> 8), (byte)batteryAdc };
				case 0xF0:
					byte[] codes = new byte[request[2] & 0xFF];
					System.arraycopy(request, 3, codes, 0, codes.length);
					for (byte code : codes) if ((code & 0xFF) > MAX_ELECTRODE_CODE) return null;
					if (!isConfigId(request[1])) return null;
					electrodeLists[request[1]] = codes;
					return none;
				case 0xF1:
					if (!isConfigId(request[1])) return null;
					byte[] list = electrodeLists[request[1]];
					byte[] reply = new byte[1 + list.length];
					reply[0] = (byte)list.length;
					System.arraycopy(list, 0, reply, 1, list.length);
					return reply;
				case 0xFF:
					return new byte[] { 0, 1 };
				default:
					return null;
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// A request shorter than its code needs.
			return null;
		}
	}

	private static boolean isModeCode(byte code)
	{
		return code == 0x01 || code == 0x02;
	}

	private static boolean isConfigId(byte id)
	{
		return id >= 0 && id < CONFIG_COUNT;
	}
}
