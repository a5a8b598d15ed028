// Stand-in for the air between phones for Wi-Fi Direct DNS-SD service discovery (Robolectric has
// none): the Bonjour records that phones in this JVM advertise, which a phone's service discovery
// then hears (all but its own).
package com.renvanex.stubs.wifip2p;

import android.net.wifi.p2p.nsd.WifiP2pServiceInfo;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WifiDirectAir {

    /** One advertised DNS-SD service: its full domain name and TXT record, and who sends it. */
    public static final class Record {
        public final Object owner;
        public final String fullDomainName;
        public final Map<String, String> txt;
        public final String deviceAddress;

        Record(Object owner, String fullDomainName, Map<String, String> txt, String deviceAddress) {
            this.owner = owner;
            this.fullDomainName = fullDomainName;
            this.txt = txt;
            this.deviceAddress = deviceAddress;
        }
    }

    private static final List<Record> records = new CopyOnWriteArrayList<>();

    private WifiDirectAir() {
    }

    public static void advertise(Object owner, String fullDomainName, Map<String, String> txt, String deviceAddress) {
        records.add(new Record(owner, fullDomainName, txt, deviceAddress));
    }

    /** A service given as the framework's WifiP2pServiceInfo (its Bonjour query/response list). */
    public static void advertise(Object owner, WifiP2pServiceInfo info, String deviceAddress) {
        List<String> queries = ReflectionHelpers.getField(info, "mQueryList");
        for (String q : queries) {
            String[] parts = q.split(" ");
            if (parts.length != 3 || !"bonjour".equals(parts[0])) continue;
            byte[] query = hex(parts[1]);
            // the query ends with the record type (2 bytes) and the version (1 byte); 16 is TXT
            int type = ((query[query.length - 3] & 0xff) << 8) | (query[query.length - 2] & 0xff);
            if (type == 16) advertise(owner, dnsName(query), txt(hex(parts[2])), deviceAddress);
        }
    }

    public static void withdraw(Object owner) {
        for (Record r : records) if (r.owner == owner) records.remove(r);
    }

    /** What a phone's service discovery hears: every record but its own. */
    public static List<Record> heardBy(Object listener) {
        List<Record> heard = new ArrayList<>();
        for (Record r : records) if (r.owner != listener) heard.add(r);
        return heard;
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** Labels up to the end or a compression pointer (0xc00c "_tcp.local.", 0xc01c "_udp.local."). */
    private static String dnsName(byte[] q) {
        StringBuilder name = new StringBuilder();
        int i = 0;
        while (i < q.length && q[i] != 0) {
            int len = q[i] & 0xff;
            if ((len & 0xc0) == 0xc0) {
                name.append((q[i + 1] & 0xff) == 0x1c ? "_udp.local." : "_tcp.local.");
                break;
            }
            name.append(new String(q, i + 1, len, java.nio.charset.StandardCharsets.UTF_8)).append('.');
            i += 1 + len;
        }
        return name.toString();
    }

    private static Map<String, String> txt(byte[] r) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < r.length; ) {
            int len = r[i] & 0xff;
            String kv = new String(r, i + 1, Math.min(len, r.length - i - 1), java.nio.charset.StandardCharsets.UTF_8);
            int eq = kv.indexOf('=');
            if (eq > 0) map.put(kv.substring(0, eq), kv.substring(eq + 1));
            i += 1 + len;
        }
        return map;
    }
}
