/*
 * Stores bytes passed to write in a growable buffer and returns them through read, which moves a
 * cursor forward so each stored byte is read at most once.
 */
package org.io.buffer;

import org.common.io.GrowableByteBuffer;

public class BufferStream extends ByteStream {
    private GrowableByteBuffer buffer;
    /**
     * Index of the next byte read returns; it starts at zero and only read moves it.
     */
    private int position;
    
    public BufferStream(int capacity) {
        buffer = new GrowableByteBuffer(capacity);
    }
    
    @Override
    public int read(byte[] output, int offset, int length) {
        byte[] buf = buffer.getBuffer();
        int len = length;
        // never read past the bytes written so far
        if (len > buffer.getCount() - position) {
            // With 10 bytes written, position 8 and length 5, len becomes 2.
            len = buffer.getCount() - position;
        }
        // A zero or negative len skips the copy and is returned unchanged.
        if (len > 0) {
            System.arraycopy(buf, position, output, offset, len);
            position += len;
        }
        return len;
    }

    @Override
    public void write(byte[] data, int offset, int length) {
        buffer.write(data, offset, length);
    }

    public int size() {
        return buffer.size();
    }
    
}
