/*
 * Splits length-prefixed frames out of an IoBuffer and turns each one into a UserEvent posted on
 * RxBus. On each call, read takes one length byte and, if the whole payload is present, copies and
 * compacts it, then passes it to parseCmd. parseCmd dispatches on the payload's first byte to one
 * parse method per command code. Each parse method reads a status or values from the bytes that
 * follow and posts an event, and codes not listed are ignored.
 */
package com.zentarix.zc.util;

import com.zentarix.zc.event.UserEvent;

import java.nio.Buffer;
import java.nio.ByteOrder;

public class CmdUtil {

	private static byte lastByte = 0x30;
	public static void read(IoBuffer readBuffer){
		// The write index is marked before the flip so that an incomplete frame can restore it and
		// return without parsing.
		readBuffer.markWriteIndex();
		byte[] data = null;
		readBuffer.flip();
		// The first byte gives the payload length, which does not count the length byte itself.
		int bytesize = readBuffer.readByte();
		if(readBuffer.remaining()<bytesize){
			readBuffer.resetWriteIndex();
		}else{
			data= new byte[bytesize];
			try {
				// If copying fails, the catch clears the whole underlying buffer and drops the
				// frame without parsing.
				readBuffer.readBytes(data, 0, bytesize);
				readBuffer.compact();
			} catch (Exception e) {
				((Buffer) readBuffer.buf).clear();
				return;
			}
			parseCmd(data);

		}
	}

	/**
	 * data must hold at least one byte, and most handlers also read data[1].
	 */
	public static void parseCmd(final byte[] data){
		byte cmd = data[0];
		switch (cmd) {
			case (byte)0x91:
				parse91(data);
				break;
			case (byte)0x92:
				parse92(data);
				break;
			case (byte)0x93:
				parse93(data);
				break;
			case (byte)0x94:
				parse94(data);
				break;
			case (byte)0x95:
				parse95(data);
				break;
			case (byte)0x96:
				parse96(data);
				break;
			case (byte)0x97:
				parse97(data);
				break;
			case (byte)0xAC:
				parseAC(data);
				break;
			case (byte)0xB1:
				parseB1(data);
				break;
				case (byte)0xB4:
					parseB4(data);
					break;
			case (byte)0xB2:
				parseB2(data);
				break;
			case (byte)0xB3:
				parseB3(data);
				break;

			case (byte)0xB5:
				parseB5(data);
				break;
			case (byte)0xBB:
				parseBB(data);
				break;
			case (byte)0xBD:
				parseBD(data);
				break;

		}
	}

	/**
	 * 91锁车
	 */
	public static void parse91(byte[] data) {
		// Status 0x01 posts NEED_CONN and 0x02 posts NEED_REG; any other status posts nothing.
		byte status = data[1];
		if(status==0x01){//锁
			postUserEvent(new UserEvent(UserEvent.NEED_CONN,""));

		}else if(status==0x02){ //解锁成功
			postUserEvent(new UserEvent(UserEvent.NEED_REG, ""));
		}
    }

    /** 
     * 92
     */
    private static void parse92(byte[] data) {
		// Unlike 0x91, every status other than 0x02 posts NEED_CONN.
		byte status = data[1];
		if(status==0x01){//锁
			postUserEvent(new UserEvent(UserEvent.NEED_CONN,""));

		}else if(status==0x02){ //解锁成功
			postUserEvent(new UserEvent(UserEvent.NEED_REG, ""));
		}else{
			postUserEvent(new UserEvent(UserEvent.NEED_CONN, ""));
		}
    }
    
	/**
	 * 93 蓝牙
	 */
	private static void parse93(byte[] data) {
		// Status 0x01 posts CONNECTED with a message and 0x02 posts NEED_CONN; any other status
		// posts nothing.
		byte status = data[1];
		if(status==0x01){//连接
			postUserEvent(new UserEvent(UserEvent.CONNECTED, "蓝牙已连接"));

		}else if(status==0x02){ //断开连接
			postUserEvent(new UserEvent(UserEvent.NEED_CONN, ""));
		}
	}
	private static void parse94(byte[] data) {
		byte status = data[1];
		if(status==0x01){//打开
			postUserEvent(new UserEvent(UserEvent.REG_YS_SUC, ""));
		}else if(status==0x02){
			postUserEvent(new UserEvent(UserEvent.REG_YS_FAL, ""));
		}
	}

	/**
	 * Handled exactly like 0x94.
	 */
	private static void parse95(byte[] data) {
		parse94(data);
	}
	private static void parse96(byte[] data) {
		byte status = data[1];
		if(status==0x01){//开始点火
			postUserEvent(new UserEvent(5, ""));

		}
	}
	private static void parse97(byte[] data) {
	}

	private static void parseB4(byte[] data){
	}
	
	public static void parseB1(byte[] b) {
		String bit = ByteUtil.byteToBit(b[1]);
		// Posts the bit string of byte 1 from its fifth character on as event B1.
		String b1 = bit.substring(4);
		postUserEvent(new UserEvent(UserEvent.B1, b1));
	}
	private static void parseB2(byte[] b) {
	}
	private static void parseB3(byte[] b) {
	}

	private static void parseB5(byte[] b) {
		//车辆解锁
		postUserEvent(new UserEvent(UserEvent.B5, ""));
	}
	private static void parseBB(byte[] b) {
		if(b[1]==ByteUtil.BitToByte("00001000")){
		}
	}
	private static void parseAC(byte[] data) {
	}
	/**
	 * Byte 0 is the command, followed by two signed little-endian 16-bit values. The second value
	 * is multiplied by 0.1 and posted first, as "voc,speedc". For example, BD 10 00 7B 00 gives
	 * speedc 16 and rawVoc 123, which is posted as "12.3,16".
	 */
	private static void parseBD(byte[] data) {
		IoBuffer ioBuffer = IoBuffer.wrap(data);
		ioBuffer.buf.order(ByteOrder.LITTLE_ENDIAN);
		ioBuffer.readByte();
		int speedc = ioBuffer.readShort();
		int rawVoc =  ioBuffer.readShort() ;
		double voc = rawVoc * 0.1;
		postUserEvent(new UserEvent(UserEvent.BD,voc+","+speedc));
	}
    
	
	/**
	 * Every event decoded in this class is posted through here to the default RxBus.
	 */
	public static void postUserEvent(UserEvent user){
		RxBus.getDefault().post(user);
	}


}
