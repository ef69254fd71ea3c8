/*
 * Holds a reference to a byte array together with an offset and a length that mark a region inside
 * it.
 */
package com.a.a.pool;

final class ByteSlice {
    final byte[] data;
    final int offset;
    final int length;

    public ByteSlice(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
