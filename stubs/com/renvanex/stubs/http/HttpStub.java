/*
 * Stand-in for all the HTTP services the app calls (addresses in src/main/assets/config.properties):
 *   /webapi/<call>        the web API (WebApiService)
 *   /map/...              the map web service: geocoder, place suggestion, place search (MapService)
 *   /update/check         the update check (nb/update/UpdateCheckTask), answered from the version
 *                         offered with offerUpdate; the package itself under /update/package/ and
 *                         /download/NB.apk (nb/update/ApkDownloader)
 *   /crash, /stat/*       crash reports and usage statistics: recorded, answered {"result":0}
 *   /face/upload|download avatars (dp/user/UploadPicManager, dp/avatar/loader/AvatarLoader)
 *   /msgpic/check|upload|download  chat pictures (dp/chat/module/send/PictureSendController,
 *                         dp/chat/module/ChatPicDownloader)
 * A plain Java program on the loopback interface, state in memory.
 */
package com.renvanex.stubs.http;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpStub {
    /** Each request is printed (method, address, body size) unless -Dhttpstub.quiet=true. */
    private static final boolean LOG = !Boolean.getBoolean("httpstub.quiet");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new Gson();

    public final WebApiService webApi = new WebApiService();
    public final MapService map = new MapService();

    private final Map<String, List<String>> requests = new ConcurrentHashMap<>();
    private final Map<String, byte[]> faces = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger faceCount = new java.util.concurrent.atomic.AtomicInteger();

    private volatile int updateVersion;
    private volatile String updateInfo;
    private volatile byte[] updatePackage;
    private volatile String updateMd5;

    private HttpStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "http-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Serves on port; while another process holds the port, tries again for up to a minute. */
    public static HttpStub start(int port) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            try {
                return new HttpStub(port);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw new java.io.UncheckedIOException("port " + port + " stays in use", e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw new java.io.UncheckedIOException("interrupted waiting for port " + port, e);
                }
            } catch (IOException e) {
                throw new java.io.UncheckedIOException("cannot serve on port " + port, e);
            }
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Offers a newer version to the update check: its version code, its description and the
     * package, served with its md5.
     */
    public void offerUpdate(int versionCode, String info, byte[] apk) {
        updatePackage = apk;
        updateMd5 = md5Hex(apk);
        updateInfo = info;
        updateVersion = versionCode;
    }

    /**
     * The bodies of the requests received at a path such as "/crash", "/stat/open" or
     * "/webapi/getGroup", oldest first.
     */
    public List<String> received(String path) {
        List<String> list = requests.get(path);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    /**
     * Runs the server until the process ends. Arguments: [port] [versionCode info package-file],
     * the last three offering that package to the update check.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9180;
        HttpStub stub = start(port);
        if (args.length >= 4) {
            stub.offerUpdate(Integer.parseInt(args[1]), args[2], Files.readAllBytes(Paths.get(args[3])));
        }
        System.out.println("http stub on 127.0.0.1:" + stub.port());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (LOG) {
                System.out.println("http-stub: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.length + " bytes");
            }
            requests.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>()))
                    .add(new String(body, StandardCharsets.UTF_8));
            if (path.startsWith("/webapi/")) {
                json(ex, webApi.handle(path.substring("/webapi/".length()), new String(body, StandardCharsets.UTF_8)));
            } else if (path.startsWith("/map/geocoder")) {
                json(ex, map.geocode(query));
            } else if (path.startsWith("/map/place/v2/suggestion")) {
                json(ex, map.suggest(query));
            } else if (path.startsWith("/map/place/v2/search")) {
                json(ex, map.search(query));
            } else if (path.equals("/update/check")) {
                updateCheck(ex, query);
            } else if (path.equals("/update/package/" + updateMd5 + ".apk") || path.equals("/download/NB.apk")) {
                byte[] apk = updatePackage;
                send(ex, apk != null ? 200 : 404, apk != null ? apk : new byte[0], "application/vnd.android.package-archive");
            } else if (path.equals("/crash") || path.startsWith("/stat/")) {
                // Recorded above, like every request.
                json(ex, result(0));
            } else if (path.equals("/face/upload")) {
                faceUpload(ex, query, body);
            } else if (path.equals("/face/download")) {
                byte[] face = query.get("filename") != null ? faces.get(query.get("filename")) : null;
                send(ex, face != null ? 200 : 404, face != null ? face : new byte[0], "image/jpeg");
            } else if (path.equals("/msgpic/check")) {
                json(ex, result(pictures.containsKey(pictureKey(query)) ? 1 : 0));
            } else if (path.equals("/msgpic/upload")) {
                pictureUpload(ex, query, body, ex.getRequestHeaders().getFirst("Content-Type"));
            } else if (path.equals("/msgpic/download")) {
                byte[] picture = pictures.get(pictureKey(query));
                if (picture != null) {
                    // ChatPicDownloader's DownloadTask accepts a picture only with this cookie.
                    ex.getResponseHeaders().add("Set-Cookie", "result=1; path=/");
                }
                send(ex, picture != null ? 200 : 404, picture != null ? picture : new byte[0], "image/jpeg");
            } else {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        } finally {
            ex.close();
        }
    }

    /** result 0 and the offered version when it is newer than "curver", else result 1. */
    private void updateCheck(HttpExchange ex, Map<String, String> query) throws IOException {
        int current;
        try {
            current = Integer.parseInt(query.get("curver"));
        } catch (RuntimeException e) {
            json(ex, result(-1));
            return;
        }
        if (updatePackage == null || updateVersion <= current) {
            json(ex, result(1));
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Fver", updateVersion);
        data.put("Finfo", updateInfo);
        data.put("Flink", "http://" + ex.getRequestHeaders().getFirst("Host") + "/update/package/" + updateMd5 + ".apk");
        data.put("Fmd5", updateMd5);
        Map<String, Object> answer = result(0);
        answer.put("data", data);
        json(ex, answer);
    }

    /** Stores the raw body as the user's avatar; the stored name comes back in result_msg. */
    private void faceUpload(HttpExchange ex, Map<String, String> query, byte[] body) throws IOException {
        Map<String, Object> answer;
        if (body.length == 0 || !String.valueOf(body.length).equals(query.get("filelen"))) {
            answer = result(1);
            answer.put("result_msg", "length does not match filelen");
        } else {
            String name = "face_" + query.get("u") + "_" + faceCount.incrementAndGet() + ".jpg";
            faces.put(name, body);
            FaceOwners.uploaded(query.get("u"), name);
            answer = result(0);
            answer.put("result_msg", name);
        }
        json(ex, answer);
    }

    /**
     * Stores the "userfile" part of a multipart post under the app's own digest of its bytes
     * (PictureSendController.calcFileCustomMd5), the file1/file2 pair its messages carry.
     */
    private void pictureUpload(HttpExchange ex, Map<String, String> query, byte[] body, String contentType)
            throws IOException {
        byte[] file = multipartFile(body, contentType);
        boolean ok = file != null && String.valueOf(file.length).equals(query.get("len"));
        if (ok) {
            String md5 = customMd5(file);
            pictures.put(new java.math.BigInteger(md5.substring(0, 16), 16) + "/"
                    + new java.math.BigInteger(md5.substring(16, 32), 16), file);
        }
        send(ex, 200, ("result=" + (ok ? 1 : 0)).getBytes(StandardCharsets.US_ASCII), "text/plain");
    }

    private static String pictureKey(Map<String, String> query) {
        return query.get("file1") + "/" + query.get("file2");
    }

    /** The bytes of the first file part of a multipart/form-data body. */
    static byte[] multipartFile(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("filename=\"");
        if (part < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", part);
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0) {
            return null;
        }
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * The app's picture digest: md5 of the whole file (up to 16 KB) or of four 4 KB samples, then
     * the length as 4 little-endian bytes.
     */
    static String customMd5(byte[] file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            int len = file.length;
            if (len > 16 * 1024) {
                int offset = len / 4;
                int[] starts = {0, offset, offset * 2, len - 4 * 1024};
                for (int s : starts) {
                    md.update(file, s, 4 * 1024);
                }
            } else {
                md.update(file);
            }
            md.update(new byte[] {(byte) len, (byte) (len >> 8), (byte) (len >> 16), (byte) (len >> 24)});
            return hex(md.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static Map<String, Object> result(int result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("msg", "");
        return answer;
    }

    private void json(HttpExchange ex, Object answer) throws IOException {
        send(ex, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
