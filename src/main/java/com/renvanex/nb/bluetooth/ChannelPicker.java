/*
 * Hands out RFCOMM channels 1 to 30 in random order, each at most once per picker, and returns -1
 * once all have been used.
 */
package com.renvanex.nb.bluetooth;

import java.util.LinkedList;
import java.util.Random;

public class ChannelPicker {

	private final LinkedList<Integer> availableChannels;
	private static Random random;

	public ChannelPicker() {
		// The random field is static, so each new picker reseeds it for every picker.
		random = new Random(System.currentTimeMillis());
		availableChannels = new LinkedList<Integer>();
		for (int i = 1; i <= 30; i++) {
			availableChannels.add(i);
		}
	}

	public int nextChannel() {
		if (availableChannels.size() == 0) {
			return -1;
		} else {
			int index = random.nextInt(availableChannels.size());
			int c = availableChannels.remove(index);
			return c;
		}
	}
}
