/*
 * Talks to the device over one TCP socket with a request-response protocol. Each request is an
 * opcode byte plus arguments, which sendPacket frames with a two-byte length. Each reply starts
 * with a status byte, where 0 means success. Setters return whether the status was 0, while
 * getters throw ObreRaException on a nonzero status and then read their payload. connect must
 * succeed before any command, and calls must not overlap, because replies are read in sequence
 * from the one shared input stream.
 */
package ObreRa;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class ObreRaAPI
{
	/**
	 * ObreRaHighLevelAPI.connect compares this against the value that getProtocolVersion reports.
	 */
	final public int PROTOCOL_VERSION = 1;
	private Socket socket = null;
	private DataOutputStream output = null;
	private DataInputStream input = null;
	
	public void connect(String remoteIP, int remotePort) throws ObreRaException
	{
		try
		{
			/* connect socket */
			socket = new Socket();
		    // The connect timeout is 1500 ms. Any failure here is reported as a ObreRaException.
		    socket.connect(new InetSocketAddress(remoteIP, remotePort), 1500);
			output = new DataOutputStream(socket.getOutputStream());
			input = new DataInputStream(socket.getInputStream());
		}
		catch (Exception e)
		{
			throw new ObreRaException("Fail to connect");
		}
	}
	
	public void connect(String remoteIP) throws ObreRaException
	{
		// Defaults to port 1000; the 1500 ms connect timeout still applies.
		connect(remoteIP, 1000);
	}
	
	public void disconnect() throws ObreRaException
	{
		try
		{
			// Each field is nulled after closing, so a second disconnect does nothing; afterwards
			// isConnected throws, just as it does before connect.
			if (output != null)
			{
				output.close();
				output = null;			
			}
			if (input != null)
			{
				input.close();
				input = null;
			}
			if (socket != null)
			{
				socket.close();
				socket = null;
			}
		}
		catch (Exception e)
		{
			throw new ObreRaException("Fail to disconnect");
		}			
	}
	
	public boolean isConnected() throws ObreRaException
	{
		try
		{
			// Before connect the socket is null, so the lookup throws and the caller gets a
			// ObreRaException.
			if (socket.isConnected() && !socket.isClosed())
			{
				return true;
			}
			else
			{
				return false;
			}			
		}
		catch (Exception e)
		{
			throw new ObreRaException("Connection fail");
		}
	}
	
	private void sendPacket(byte [] pkt) throws ObreRaException
	{
		try
		{
			// The frame is a big-endian 16-bit payload length followed by the payload; a RUNNING
			// setMode request goes out as 00 02 10 02.
			byte [] buffer = new byte[2 + pkt.length];
			
			buffer[0] = (byte)((pkt.length >> 8) & 0xFF);
			buffer[1] = (byte)((pkt.length >> 0) & 0xFF);
			System.arraycopy(pkt, 0, buffer, 2, pkt.length);
			
			output.write(buffer);
			output.flush();
		}
		catch (Exception e)
		{
			throw new ObreRaException("Fail to write");
		}
	}
	
	/**
	 * Blocks until exactly length bytes have arrived. Hitting end of stream first raises a
	 * ObreRaException.
	 */
	private byte [] read(int length) throws ObreRaException
	{
		try
		{
			byte [] buffer = new byte[length];
			
			Arrays.fill(buffer, (byte)-1);
			input.readFully(buffer);
			
			return buffer;
		}
		catch (Exception e)
		{
			throw new ObreRaException("Fail to read");
		}
	}
	
	public boolean setMode(Mode _mode) throws ObreRaException
	{
		byte[] pkt = new byte[2]; 
		pkt[0] = (byte) 0x10; 
		pkt[1] = _mode.getMode();
		sendPacket(pkt);
		byte[] readData = read(1);
		// Any nonzero status byte is reported as false rather than as an exception.
		if (readData[0] == 0x00) return true;
		return false;
	}
	
	public boolean standby() throws ObreRaException
	{
		return setMode(Mode.STANDBY);
	}
	
	public boolean start() throws ObreRaException
	{
		return setMode(Mode.RUNNING);
	}
	
	public Mode getMode() throws ObreRaException
	{		
		byte[] pkt = new byte[1];
		pkt[0] = (byte) 0x11; 
		sendPacket(pkt);
		// The status byte comes first, and the mode byte is read only when the status is 0.
		byte readData = read(1)[0];
		if (readData != 0) throw new ObreRaException("Get mode response error");
				
		readData = read(1)[0];
		
		// Returns null if the device reports a code that Mode does not define.
		return Mode.valueOf(readData);
	}
	
	public boolean setLightingMode(LightingMode _lightMode) throws ObreRaException
	{
		byte[] pkt = new byte[2]; 
		pkt[0] = (byte) 0x30; 
		pkt[1] = _lightMode.getMode();
		sendPacket(pkt);
		byte[] readData = read(1);
		if (readData[0] == 0x00) return true;
		return false;
	}
	
	public LightingMode getLightingMode() throws ObreRaException
	{
		byte[] pkt = new byte[1]; 
		pkt[0] = (byte) 0x31; 
		sendPacket(pkt);		
		
		byte readData = read(1)[0];
		if (readData != 0) throw new ObreRaException("Get lighting mode response error");
		
		readData = read(1)[0];
		
		return LightingMode.valueOf(readData);
	}
	
	public boolean setElectrodeConfig(byte _electrodeConfig) throws ObreRaException
	{
		// Ids 0 to 4 match the five electrode sets kept by ObreRaHighLevelAPI.
		if (_electrodeConfig >= 5) throw new ObreRaException("Invalid config ID");
		byte[] pkt = new byte[2]; 
		pkt[0] = (byte) 0x40; 
		pkt[1] = _electrodeConfig;
		sendPacket(pkt);
		byte[] readData = read(1);
		if (readData[0] == 0x00) return true;
		return false;
	}
	
	public byte getElectrodeConfig() throws ObreRaException
	{
		byte[] pkt = new byte[1]; 
		pkt[0] = (byte) 0x41; 
		sendPacket(pkt);	
		
		byte readData = read(1)[0];
		if (readData != 0) throw new ObreRaException("Get electrode response error");
		
		// Returned as a signed byte; ObreRaHighLevelAPI stores it as its current set index.
		return read(1)[0];
	}
	
	public boolean setLed(LedColor[] _colorArr) throws ObreRaException
	{
		// The payload is the opcode, the LED count, then an R, G, B triple per color, so two
		// colors make 8 bytes.
		byte[] pkt = new byte[2 + (3 * _colorArr.length)];
		pkt[0] = (byte)0x50;
		pkt[1] = (byte)_colorArr.length;
		
		for (int i = 0; i < _colorArr.length; i++)
		{
			pkt[2 + (3 * i) + 0] = _colorArr[i].getR();
			pkt[2 + (3 * i) + 1] = _colorArr[i].getG();
			pkt[2 + (3 * i) + 2] = _colorArr[i].getB();
		}
		
		sendPacket(pkt);
		byte [] readData = read(1);
		if (readData[0] == 0x00) return true;
		return false;
	}
	
	public LedColor [] getLed() throws ObreRaException
	{
		byte[] pkt = new byte[1]; 
		pkt[0] = (byte) 0x51; 
		sendPacket(pkt);
		
		byte readData = read(1)[0];		
		if (readData != 0) throw new ObreRaException("Get led response error");
		
		// The count byte sets how many RGB triples follow; 3 means 9 more bytes.
		int ledNum = read(1)[0];	
		LedColor [] retArr = new LedColor [ledNum];
		
		byte [] readArr = read(ledNum * 3);
		for (int i = 0; i < ledNum; i++)
		{
			retArr[i] = new LedColor(readArr[i * 3 + 0], readArr[i * 3 + 1], readArr[i * 3 + 2]);
		}
		
		return retArr;
	}
	
	public double getBatt() throws ObreRaException
	{
		byte[] pkt = new byte[1]; 
		pkt[0] = (byte) 0x61; 
		sendPacket(pkt);
		
		byte readData = read(1)[0];		
		if (readData != 0) throw new ObreRaException("Get batt response error");
		
		byte [] readArr = read(2);
		
		int adcVal = 0x0000;
		// Two unsigned bytes form a big-endian value, which is scaled by 1000/1024: 0x02 0x00
		// gives 512 and returns 500.0.
		adcVal |= ((readArr[0] & 0xFF) << 8);
		adcVal |= ((readArr[1] & 0xFF) << 0);			
		
		return adcVal*1000.0/1024;
	}
	
	public boolean writeElectrodeConfig(byte _configId, ElectrodeRef []  _electrodeRefArr) throws ObreRaException
	{
		// The payload is the opcode, the set id, the count, then one ElectrodeRef code per
		// electrode in array order.
		byte [] pkt = new byte[3 + _electrodeRefArr.length];
		pkt[0] = (byte)0xF0;
		pkt[1] = _configId;
		pkt[2] = (byte)_electrodeRefArr.length;
		
		for (int i = 0; i < _electrodeRefArr.length; i++) pkt[3 + i] = _electrodeRefArr[i].getElectrodeRef();
		
		sendPacket(pkt);
		byte [] readData = read(1);
		if (readData[0] == 0x00) return true;
		return false;
	}
	
	public ElectrodeRef [] readElectrodeConfig(byte _configId) throws ObreRaException
	{
		byte [] pkt = new byte[2];
		pkt[0] = (byte)0xF1;
		pkt[1] = _configId;
		sendPacket(pkt);
		
		byte [] readData = read(1);
		if (readData[0] != 0x00) throw new ObreRaException("Read electrode config response error");
		
		readData = read(1);
		int electrodeRefNum = readData[0];
				
		ElectrodeRef [] electrodeRefArr = new ElectrodeRef[electrodeRefNum];
		readData = read(electrodeRefNum);
		for (int i = 0; i < electrodeRefNum; i++)
		{
			// Each returned byte is used as an ordinal, which equals the constant's code because
			// ElectrodeRef declares its constants in code order from 0x00 to 0x12.
			electrodeRefArr[i] = ElectrodeRef.values()[readData[i]];
		}
		
		return electrodeRefArr;
	}
	
	public int getProtocolVersion() throws ObreRaException
	{
		byte [] pkt = new byte[1];
		pkt[0] = (byte)0xFF;
		sendPacket(pkt);
		
		byte [] readData = read(1);
		if (readData[0] != 0x00) throw new ObreRaException("Get protocol version response error");
		
		readData = read(2);
		
		int ver = 0;
		// The version is a big-endian 16-bit value; 00 01 gives 1.
		ver |= ((readData[0] & 0xFF) << 8);
		ver |= ((readData[1] & 0xFF) << 0);
		
		return ver;
	}
	
}
