/*
 * One whole outgoing buffer queued by BleConnection.check; length is the caller's value, later
 * reported back as the packet context.
 */
package com.renvanex.nb.ble;

class SendCache {
	final BleConnection bleConnection;
	public byte[] data;
	public int length;

	public SendCache(BleConnection bleConnection, byte[] data, int length) {
		this.bleConnection = bleConnection;
		this.data = data;
		this.length = length;
	}
}
