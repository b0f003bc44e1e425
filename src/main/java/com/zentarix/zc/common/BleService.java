/*
 * Builds command frames for a device and hands them to BleScan.mbleManager for sending. Each
 * command method writes a leading command byte and its fields into an IoBuffer. toBody then wraps
 * that payload into a frame with a length prefix and a checksum, and write sends it. Identity data
 * comes from the config preferences (getBleid) and the user map (getTel), and getfdqId packs it
 * into fixed 17-byte, zero-padded fields. The payloads built here are at most 18 bytes, which
 * exactly fills toBody's 20-byte buffer.
 */
package com.zentarix.zc.common;

import com.zentarix.zc.util.ByteUtil;
import com.zentarix.zc.util.IoBuffer;
import com.zentarix.zc.util.LogUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.UserUtil;

import java.util.Calendar;

public class BleService {
    /**
     * Computes 10^((|rssi| - 52) / 18), so the sign of rssi is ignored. Example: rssi -70 gives
     * (70 - 52) / 18 = 1, so 10.0; -52 gives 10^0 = 1.0; -34 gives 10^-1 = 0.1.
     */
    public static double getMilleage(int rssi) {
        rssi = Math.abs(rssi);
        float f = (rssi - 52) / (18.0f);
        System.out.println(f);
        return Math.pow(10, f);
    }

    //Gets the device ID
    public static String getBleid() {
        // Reads the id stored under key bleId in the config preferences; register hashes this
        // value into two of its bytes.
        SharePreUtil sp = SharePreUtil.getPreferences("config");
        String bleid = sp.getString("bleId");
        LogUtil.d("bleid==" + bleid);
        return bleid;
    }

    public static String getTel() {
        // Both register and login depend on this value; a missing tel entry makes toString throw
        // NullPointerException.
        return UserUtil.getUserMap().get("tel").toString();
    }

    //Device registration
    public static boolean register() {
        // The payload is command byte 0x82, 11 phone bytes, 2 CRC bytes and a zero int, 18 bytes
        // in all, which toBody turns into a 20-byte frame.
        IoBuffer ioBuffer = IoBuffer.allocate(20);
        ioBuffer.writeByte((byte) 0x82);
        String tel = getTel();
        byte[] bb = new byte[11];
        // Each char is cast to its low 8 bits. A shorter number leaves trailing zeros in bb, and
        // one longer than 11 characters throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tel.length(); i++) {
            char ch = tel.charAt(i);
            bb[i] = (byte) ch;
        }
        ioBuffer.writeBytes(bb);

        // Takes the CRC32 of the 17-byte padded device id, cuts it to an int, and folds it to two
        // bytes by XORing array element 0 with 3 and element 1 with 2.
        long crc = ByteUtil.crc32(getfdqId(getBleid()));
        byte[] cc = ByteUtil.intToByteArray((int) crc);
        ioBuffer.writeByte(cc[0] ^ cc[3]);
        ioBuffer.writeByte(cc[1] ^ cc[2]);
        ioBuffer.writeInt(0);
        // toBody returns an IoBuffer, so this call binds to the private write(IoBuffer) overload,
        // which returns true whatever the manager does.
        return write(toBody(ioBuffer.readableBytes()));
    }

    public static boolean handshake() {

        return write(new byte[]{});
    }

    //logout
    public static boolean logout() {
        return write(new byte[]{});
    }

    //log in
    public static boolean login() {
        IoBuffer ioBuffer = IoBuffer.allocate(20);
        ioBuffer.writeByte((byte) 0x83);

        // The payload is 0x83 plus the trimmed, upper-cased phone number in a 17-byte zero-padded
        // field, 18 bytes in all.
        byte[] cc = getfdqId(getTel().trim().toUpperCase());
        ioBuffer.writeBytes(cc);
        //Save userTel
        SharePreUtil.getPreferences("").putString("", getTel().trim().toUpperCase());
        return write(toBody(ioBuffer.readableBytes()));
    }

    //Gets the status
    public static boolean getState() {
        IoBuffer ioBuffer = IoBuffer.allocate(20);
        // Both flag bytes come from all-zero bit strings, giving the five-byte 0xA1 body with no
        // bits set.
        byte[] cmd = sendCmd("00000000", "00000000");
        ioBuffer.writeBytes(cmd);
        return write(toBody(ioBuffer.readableBytes()));
    }

    //Start
    public static boolean start() {
        IoBuffer ioBuffer = IoBuffer.allocate(20);

        byte[] cmd = sendCmd("", "00000000");
        ioBuffer.writeBytes(cmd);
        return write(toBody(ioBuffer.readableBytes()));
    }

    //Shut down
    public static boolean close() {
        IoBuffer ioBuffer = IoBuffer.allocate(20);

        byte[] cmd = sendCmd("", "00000000");
        ioBuffer.writeBytes(cmd);
        return write(toBody(ioBuffer.readableBytes()));
    }

    /**
     * Start the alarm
     */
    public static boolean alert() {
        IoBuffer ioBuffer = IoBuffer.allocate(20);

        byte[] cmd = sendCmd("", "00000000");
        ioBuffer.writeBytes(cmd);
        return write(toBody(ioBuffer.readableBytes()));
    }

    /**
     * End the alarm
     */
    public static boolean noalert() {
        IoBuffer ioBuffer = IoBuffer.allocate(20);

        byte[] cmd = sendCmd("", "00000000");
        ioBuffer.writeBytes(cmd);
        return write(toBody(ioBuffer.readableBytes()));
    }

    /**
     * Open the seat cushion
     */
    public static boolean openSeat() {
        IoBuffer ioBuffer = IoBuffer.allocate(20);

        byte[] cmd = sendCmd("00000000", "");
        ioBuffer.writeBytes(cmd);
        return write(toBody(ioBuffer.readableBytes()));
    }

    //Sync time
    public static boolean synchTime() {
        IoBuffer ioBuffer = IoBuffer.allocate(20);
        // The payload is 0xAB, a flag byte, a zero int, then six one-byte date and time fields.
        ioBuffer.writeByte(0xAB);
        ioBuffer.writeByte(ByteUtil.BitToByte(""));
        ioBuffer.writeInt(0);

        Calendar c = Calendar.getInstance();
        // The year is sent as an offset from 2000 so that it fits in one byte.
        ioBuffer.writeByte(c.get(Calendar.YEAR) - 2000);
        // Calendar months start at 0, so 1 is added to send 1 to 12.
        ioBuffer.writeByte(c.get(Calendar.MONTH) + 1);
        ioBuffer.writeByte(c.get(Calendar.DAY_OF_MONTH));
        ioBuffer.writeByte(c.get(Calendar.HOUR_OF_DAY));
        ioBuffer.writeByte(c.get(Calendar.MINUTE));
        ioBuffer.writeByte(c.get(Calendar.SECOND));
        return write(toBody(ioBuffer.readableBytes()));
    }

    //Gets the device voltage
    public static boolean getvolt() {
        return write(new byte[]{});
    }

    public static boolean speedStart() {
        return write(new byte[]{});
    }

    public static boolean speedStop() {
        return write(new byte[]{});
    }

    public static boolean bindYS(String ysid) {
        // The first frame is the two-byte command 0x85, 1; only the second write's result is
        // returned.
        write(toBody(new byte[]{(byte) 0x85, 1}));
        // Pauses 200 ms between the two writes.
        sleep(200);
        IoBuffer ioBuffer = IoBuffer.allocate(20);
        ioBuffer.writeByte((byte) 0x84);
        // The id is trimmed, upper-cased and packed into 17 zero-padded bytes, so the second
        // payload is 18 bytes.
        byte[] cc = getfdqId(ysid.trim().toUpperCase());
        ioBuffer.writeBytes(cc);

        return write(toBody(ioBuffer.readableBytes()));
    }

    /**
     * The Settings
     */
    public static boolean deviceSet(String silent_mode, String police_stat, int maxan, int max_charge_volt,
                                    int max_nouse_volt, int volt, int full_volt, int bjan, int mincan, int max_use_volt) {
        // The payload is 17 bytes: 0xA5, four flag and mode bytes, four zeros, then the eight int
        // settings, each passed to writeByte.
        IoBuffer iobuffer = IoBuffer.allocate(25);
        iobuffer.writeByte(0xA5);
        // silent_mode and police_stat are hex strings, so "1A" becomes 26; a non-hex string throws
        // NumberFormatException.
        iobuffer.writeByte(Integer.parseInt(silent_mode, 16));
        iobuffer.writeByte(ByteUtil.BitToByte(""));
        iobuffer.writeByte(0);
        iobuffer.writeByte(Integer.parseInt(police_stat, 16));

        iobuffer.writeByte(0);
        iobuffer.writeByte(0);
        iobuffer.writeByte(0);
        iobuffer.writeByte(0);
        iobuffer.writeByte(maxan);
        iobuffer.writeByte(max_charge_volt);
        iobuffer.writeByte(max_nouse_volt);
        iobuffer.writeByte(volt);
        iobuffer.writeByte(full_volt);
        iobuffer.writeByte(bjan);
        iobuffer.writeByte(mincan);
        iobuffer.writeByte(max_use_volt);
        return write(toBody(iobuffer.readableBytes()));
    }

    /**
     * @param autostart Hands-free
     * @param action_distance   automatic locking distance
     * @param liveaction automatic alert
     */
    public static boolean telSet(String autostart, int action_distance, String liveaction) {

        // Uses the same 17-byte 0xA5 layout as deviceSet, with only the hands-free bit,
        // action_distance and liveaction filled in and every other byte zero.
        IoBuffer iobuffer = IoBuffer.allocate(25);
        iobuffer.writeByte(0xA5);
        // autostart fills the middle of the bit string. With autostart "10" the string is
        // "00001000", and it has eight characters only when autostart has two.
        iobuffer.writeByte(ByteUtil.BitToByte("0000" + autostart + "00"));
        iobuffer.writeByte(ByteUtil.BitToByte(""));
        iobuffer.writeByte(0);
        iobuffer.writeByte(0);
        iobuffer.writeByte(0);
        iobuffer.writeByte(action_distance);
        iobuffer.writeByte(0);
        iobuffer.writeByte(Integer.parseInt(liveaction, 16));
        iobuffer.writeByte(0);
        iobuffer.writeByte(0);
        iobuffer.writeByte(0);
        iobuffer.writeByte(0);
        iobuffer.writeByte(0);
        iobuffer.writeByte(0);
        iobuffer.writeByte(0);
        iobuffer.writeByte(0);

        return write(toBody(iobuffer.readableBytes()));
    }

    public static byte[] strToBytes(String content) {
        // Packs the same way as getfdqId: each char's low byte goes into a 17-byte buffer whose
        // array is returned.
        IoBuffer ioBuffer = IoBuffer.allocate(17);
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            ioBuffer.writeByte((byte) ch);
        }
        return ioBuffer.array();
    }

    public static void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
    }

    public static boolean write(byte[] parms) {
        // Returns whatever the manager's write reports. Within this class, only the empty-array
        // commands reach this overload.
        return BleScan.mbleManager.write(parms);
    }

    /**
     * Every toBody frame comes through here; the manager's result is ignored and true is returned.
     */
    private static boolean write(IoBuffer parms) {
        BleScan.mbleManager.write(parms);
        return true;
    }

    public static IoBuffer sendCmd2(String bit1, String bit2) {
        // Six bytes: 0xb1, two flag bytes, two zeros and a sum check. SumCheck reads the whole
        // array before the last byte is written, so that slot counts as zero.
        IoBuffer ioBuffer = IoBuffer.allocate(6);
        ioBuffer.writeByte((byte) 0xb1);
        ioBuffer.writeByte(ByteUtil.BitToByte(bit1));
        ioBuffer.writeByte(ByteUtil.BitToByte(bit2));
        ioBuffer.writeByte((byte) 0);
        ioBuffer.writeByte((byte) 0);
        ioBuffer.writeByte(ByteUtil.SumCheck(ioBuffer.array()));
        return ioBuffer;
    }

    public IoBuffer sendCmd(String bits1, String bits2, String bits3) {
        IoBuffer ioBuffer = IoBuffer.allocate(25);
        ioBuffer.writeByte((byte) 0xb1);
        // The length byte 23 counts what follows: three flag bytes, 19 zero bytes (two longs, a
        // short and a byte) and the sum byte, filling the 25-byte buffer.
        ioBuffer.writeByte((byte) 23);
        ioBuffer.writeByte(ByteUtil.BitToByte(bits1));
        ioBuffer.writeByte(ByteUtil.BitToByte(bits2));
        ioBuffer.writeByte(ByteUtil.BitToByte(bits3));
        ioBuffer.writeLong(0L);
        ioBuffer.writeLong(0L);
        ioBuffer.writeShort((short) 0);
        ioBuffer.writeByte((byte) 0);
        ioBuffer.writeByte(ByteUtil.SumCheck(ioBuffer.array()));
        return ioBuffer.flip();
    }

    private static byte[] sendCmd(String bits1, String bits2) {
        // A five-byte body: 0xA1, two flag bytes from bit strings and two zero bytes; toBody adds
        // the length and checksum.
        IoBuffer ioBuffer = IoBuffer.allocate(5);
        ioBuffer.writeByte(0xA1);
        ioBuffer.writeByte(ByteUtil.BitToByte(bits1));
        ioBuffer.writeByte(ByteUtil.BitToByte(bits2));
        ioBuffer.writeByte(0);
        ioBuffer.writeByte(0);
        return ioBuffer.array();
    }

    private static IoBuffer toBody(byte[] bb) {
        IoBuffer buffer = IoBuffer.allocate(20);

        // The length counts the payload plus the checksum byte. A 5-byte sendCmd body gives length
        // 6 and a 7-byte frame, and an 18-byte payload fills all 20 bytes.
        buffer.writeByte(bb.length + 1);
        buffer.writeBytes(bb);
        buffer.writeByte(ByteUtil.SumCheck(bb));

        return buffer;
    }

    private static byte[] getfdqId(String content) {
        // Each char is cast to its low 8 bits and written into a 17-byte buffer. The buffer's
        // array is returned, so shorter strings end in zero bytes.
        IoBuffer ioBuffer = IoBuffer.allocate(17);
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            ioBuffer.writeByte((byte) ch);
        }
        return ioBuffer.array();
    }
}
