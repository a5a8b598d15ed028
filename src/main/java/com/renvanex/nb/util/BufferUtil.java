/*
 * Holds one byte buffer with a running fill count. allocate tries 256K and halves on
 * OutOfMemoryError down to 16K, and isNearlyFull is true once fewer than 8192 bytes remain.
 */
package com.renvanex.nb.util;

public class BufferUtil {
	public int used=0;
	public byte[] buffer=null;
	public static int capacity=0;
	public BufferUtil()
	{
		allocate();
	}
	public void addUsed(int readLen)
	{
		used+=readLen;
	}
	public boolean isNearlyFull()
	{
		return used>buffer.length-8192;
	}
	// 从256K开始分配，内存不足时减半，低于16K则失败
	public void allocate()
	{
		used=0;
		buffer=null;
		capacity=0;
		int re=262144;
		while(true)
		{
		try
		{
			buffer = new byte[re];
			capacity=re;
			return;
		}
		catch (OutOfMemoryError e) {
			re/=2;
		}
		if(re<16384)
			throw new OutOfMemoryError("BufferUtil alloc fail");
		}
	}
}
