package ObreRa;

/**
 * The codes equal the declaration positions. readElectrodeConfig indexes values() by the code, so
 * reordering or renumbering breaks decoding.
 */
public enum ElectrodeRef
{
	/* 
	 * Electrode name and its set number:
	 * 
	 * 		   	00 - T4
	 * 		   	01 - F8  
	 * 		   	02 - Fp2 
	 * 		   	03 - Fp1 
	 * 		   	04 - F7  
	 * 		   	05 - T3  
	 * 		   	06 - T5  
	 * 		   	07 - O1  
	 * 		   	08 - O2  
	 * 		   	09 - T6  
	 * 		   	10 - F4  
	 * 		   	11 - F3  
	 * 		   	12 - P3  
	 * 		   	13 - Pz  
	 * 		   	14 - P4  
	 * 		   	15 - Fz  
	 * 		   	16 - C4  
	 * 		   	17 - C3  
	 * 		   	18 - Cz  
	 */
	
	T4((byte)0x00),
	F8((byte)0x01),
	Fp2((byte)0x02),
	Fp1((byte)0x03),
	F7((byte)0x04),
	T3((byte)0x05),
	T5((byte)0x06),
	O1((byte)0x07),
	O2((byte)0x08),
	T6((byte)0x09),
	F4((byte)0x0A),
	F3((byte)0x0B),
	P3((byte)0x0C),
	Pz((byte)0x0D),
	P4((byte)0x0E),
	Fz((byte)0x0F),
	C4((byte)0x10),
	C3((byte)0x11),
	Cz((byte)0x12);	
	
	private final byte code;
	
	ElectrodeRef(byte code)
	{
		this.code = code;
	}
	
	public final byte getElectrodeRef()
	{
		return this.code;
	}
}
