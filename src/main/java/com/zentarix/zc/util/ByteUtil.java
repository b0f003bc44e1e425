/*
 * Small byte helpers for building and checking binary data: conversions between bytes and bit
 * strings, an 8-bit sum, a CRC32, a big-endian split of an int and a search for a run of bytes.
 */
package com.zentarix.zc.util;

import java.util.Arrays;
import java.util.zip.CRC32;

public class ByteUtil {

    /**
     * A bit string, highest bit first, as a byte; "" gives 0.
     */
    public static byte BitToByte(String bit) {
        if (bit == null || bit.isEmpty()) {
            return 0;
        }
        // Parsing as an int and then casting keeps only the low eight bits, so "11111111" gives -1
        // and "100000000" gives 0.
        return (byte) Integer.parseInt(bit, 2);
    }

    /**
     * The byte as eight bit characters, highest bit first.
     */
    public static String byteToBit(byte b) {
        StringBuilder sb = new StringBuilder(8);
        for (int i = 7; i >= 0; i--) {
            // The shift keeps the sign, but & 1 keeps only bit i, so negative bytes still give
            // their true bits.
            sb.append((b >> i) & 1);
        }
        return sb.toString();
    }

    /**
     * The low byte of the sum of all bytes.
     */
    public static byte SumCheck(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            // & 0xFF counts each byte as 0 to 255, so 0xFF adds 255, not -1. The final cast keeps
            // the sum modulo 256: 200 + 100 = 300 gives 44.
            sum += b & 0xFF;
        }
        return (byte) sum;
    }

    public static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // getValue gives the unsigned 32-bit checksum in the low bits of a long, so the result is
        // never negative.
        return crc.getValue();
    }

    /**
     * Four bytes, highest first.
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * The bytes as text for the log.
     */
    public static String toByteArray(byte[] data) {
        return Arrays.toString(data);
    }

    /**
     * Whether part occurs in data as a run of consecutive bytes.
     */
    public static boolean contains(byte[] data, byte[] part) {
        // An empty part matches at index 0 and returns true; a part longer than data never enters
        // the loop and returns false.
        for (int i = 0; i + part.length <= data.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return true;
            }
        }
        return false;
    }
}
