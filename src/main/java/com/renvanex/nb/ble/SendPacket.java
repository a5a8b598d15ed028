/*
 * One frame of at most 20 bytes including the header; last marks the final frame of a buffer, and
 * context is what onResult reports once that buffer is sent.
 */
package com.renvanex.nb.ble;

class SendPacket {
	public byte[] data;
	public boolean last;
	public int context;
	final BleConnection bleConnection;

	public SendPacket(BleConnection bleConnection, byte[] value,
			boolean lastPackage, int context) {
		this.bleConnection = bleConnection;
		this.data = value;
		this.last = lastPackage;
		this.context = context;
	}
}
