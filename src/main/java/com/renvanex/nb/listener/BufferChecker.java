/*
 * Single-method callback contract that tests a byte array at a given position.
 */
package com.renvanex.nb.listener;

public interface BufferChecker {

    boolean check(byte[] src, int pos);

}
