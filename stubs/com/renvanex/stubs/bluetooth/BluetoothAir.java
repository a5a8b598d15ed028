// Stand-in for the radio between phones for Bluetooth RFCOMM (Robolectric has none): the phones in
// range, by Bluetooth address, that answer a dial; a dial to any other address fails as it does on
// a phone. Dials are counted per address.
package com.renvanex.stubs.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BluetoothAir {

    /** A phone in range: it takes the far end of a socket that dialled it. */
    public interface Answerer {
        void answer(BluetoothSocket dialled);
    }

    private static final Map<String, Answerer> inRange = new ConcurrentHashMap<>();
    private static final Map<String, Integer> dials = new ConcurrentHashMap<>();

    private BluetoothAir() {
    }

    public static void comeNear(String address, Answerer phone) {
        inRange.put(address.toUpperCase(Locale.ROOT), phone);
    }

    public static void goAway(String address) {
        inRange.remove(address.toUpperCase(Locale.ROOT));
    }

    /** A dial to address: the phone that answers, or null when none is in range. */
    public static Answerer dial(String address) {
        String key = address.toUpperCase(Locale.ROOT);
        dials.merge(key, 1, Integer::sum);
        return inRange.get(key);
    }

    public static int dials(String address) {
        Integer n = dials.get(address.toUpperCase(Locale.ROOT));
        return n == null ? 0 : n;
    }
}
