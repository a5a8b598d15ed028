/*
 * Holds one reusable byte buffer for download data and tracks how much of it is filled. Allocation
 * starts at 256KB and steps down when memory is short.
 */
package com.renvanex.dp.download;

import com.renvanex.nb.log.Log2;

public class BufferUtil {
    public byte[] buffer = null;
    public int usedBytes = 0;
    public static int allocSize = 0;

    public void addUsed(int size) {
        usedBytes = size + usedBytes;
    }

    public boolean isNearlyFull() {
        // True once fewer than 8192 bytes remain free; with a 256KB buffer, that is any usedBytes
        // above 253952.
        return usedBytes > buffer.length - 8192;
    }

    public void allocate() {
        usedBytes = 0;
        buffer = null;
        allocSize = 0;
        int size = 0x40000; // 256KB
        // Halve the size on each allocation failure, giving up below 16KB
        while (true) {
            try {
                buffer = new byte[size];
                allocSize = size;
                break;
            } catch (OutOfMemoryError e) {
                // Sizes tried run 256KB, 128KB, 64KB, 32KB, 16KB; a failure at 16KB drops size to
                // 8KB, which ends the loop and leads to the throw below.
                size = size >> 1;
                if (size < 0x4000) {
                    break;
                }
            }
        }
        if (size < 0x4000) {
            Log2.warn("BufferUtil", "BufferUtil alloc fail");
            throw new OutOfMemoryError("BufferUtil alloc fail");
        }
    }

    public BufferUtil() {
        allocate();
    }
}
