/*
 * Wraps a ByteBuffer and records in mReading whether it is being filled or drained, because
 * ByteBuffer does not keep that state. Writes append at the position; flip switches to reading,
 * and compact switches back to writing. readableBytes chooses its range from mReading, so every
 * mode change must go through these methods rather than through buf directly. A write mark taken
 * before reading lets resetWriteIndex restore both the write position and the full-capacity limit.
 */
package com.zentarix.zc.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A byte buffer over java.nio: written from the start, flip() turns it to reading what was
 * written, compact() keeps the unread bytes and turns it back to writing after them.
 */
public class IoBuffer {
    public final ByteBuffer buf;
    /**
     * True after wrap or flip, false after allocate, compact or resetWriteIndex.
     */
    private boolean mReading;
    /**
     * The write position saved by markWriteIndex; it is 0 until a mark is taken.
     */
    private int mWriteMark;

    private IoBuffer(ByteBuffer buf, boolean reading) {
        this.buf = buf;
        this.mReading = reading;
    }

    public static IoBuffer allocate(int capacity) {
        return new IoBuffer(ByteBuffer.allocate(capacity), false);
    }

    /**
     * A buffer for reading the given bytes.
     */
    public static IoBuffer wrap(byte[] data) {
        return new IoBuffer(ByteBuffer.wrap(data), true);
    }

    /**
     * The bytes as hex text, e.g. "02 91 01".
     */
    public static String toHexArray(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // & 0xFF passes 0 to 255, so every byte prints as exactly two digits, with -1 as FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public IoBuffer writeByte(int value) {
        // Only the low eight bits of value are stored.
        buf.put((byte) value);
        return this;
    }

    public IoBuffer writeBytes(byte[] data) {
        buf.put(data);
        return this;
    }

    public IoBuffer writeShort(int value) {
        // ByteBuffer is big-endian by default, so the high byte is written first; only the low 16
        // bits of value are kept.
        buf.putShort((short) value);
        return this;
    }

    public IoBuffer writeInt(int value) {
        buf.putInt(value);
        return this;
    }

    public IoBuffer writeLong(long value) {
        buf.putLong(value);
        return this;
    }

    public byte readByte() {
        // Reads throw BufferUnderflowException when too few bytes remain.
        return buf.get();
    }

    public short readShort() {
        return buf.getShort();
    }

    public IoBuffer readBytes(byte[] dst) {
        buf.get(dst);
        return this;
    }

    public IoBuffer readBytes(byte[] dst, int offset, int length) {
        buf.get(dst, offset, length);
        return this;
    }

    /**
     * While reading: the bytes left to read; while writing: the room left.
     */
    public int remaining() {
        return buf.remaining();
    }

    /**
     * A copy of the bytes there to read, without consuming them: what was written so far, or
     * after flip() what is left to read.
     */
    public byte[] readableBytes() {
        // Example: after writing 5 bytes, the position is 5, so bytes 0 to 4 are copied. After
        // flip and reading 2, position 2 and limit 5 give the last 3.
        int from = mReading ? buf.position() : 0;
        int to = mReading ? buf.limit() : buf.position();
        byte[] out = new byte[to - from];
        // arrayOffset is 0 for buffers made by allocate and wrap here; it matters only for a
        // buffer over part of a larger array.
        System.arraycopy(buf.array(), buf.arrayOffset() + from, out, 0, out.length);
        return out;
    }

    /**
     * The whole backing array, unwritten bytes as 0.
     */
    public byte[] array() {
        return buf.array();
    }

    public IoBuffer flip() {
        ((Buffer) buf).flip();
        // Set after flipping, so readableBytes switches to the range from position to limit.
        mReading = true;
        return this;
    }

    public IoBuffer compact() {
        // compact moves the bytes between position and limit to the front and leaves the position
        // after them, ready for more writes.
        buf.compact();
        mReading = false;
        return this;
    }

    /**
     * Remembers where writing stands, for resetWriteIndex after a read that has to wait.
     */
    public void markWriteIndex() {
        // Meant to be called while writing, when the position is the write index.
        mWriteMark = buf.position();
    }

    /**
     * Back to writing at the marked place; bytes read since then count as unread again.
     */
    public void resetWriteIndex() {
        ((Buffer) buf).limit(buf.capacity());
        ((Buffer) buf).position(mWriteMark);
        // Clearing mReading makes readableBytes again cover everything from 0 up to the restored
        // position, including the bytes read since the mark.
        mReading = false;
    }
}
