/*
 * Computes lowercase hex MD5 strings of files. The file is memory-mapped read-only and fed to one
 * shared MessageDigest whose use is synchronized, and the 16-byte result becomes 32 hex
 * characters. pathMd5 returns null for a missing file, and md5Matches compares a given checksum
 * against a file's digest.
 */
package com.renvanex.dp.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigest {

    protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5',
                                          '6', '7', '8', '9', 'a', 'b',
                                          'c', 'd','e', 'f' };
    protected static MessageDigest digest = null;
    static {
        try {
            digest = MessageDigest.getInstance("MD5");

        }
        catch (NoSuchAlgorithmException ex) {
        }
    }



    public static String fileMd5(File file) throws IOException{
        FileInputStream in = new FileInputStream(file);
        try {
            FileChannel ch = in.getChannel();
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0,
                                                 file.length());
            // The digest is shared by all threads, and digest() both returns the result and resets
            // it, so update and digest must run under one lock.
            synchronized (digest) {
                digest.update(byteBuffer);
                return bytesToHex(digest.digest());
            }
        } finally {
            in.close();
        }
    }

    public static String pathMd5(String path) throws IOException {
      File f = new File(path);
      if (!f.exists())return null;
      return fileMd5(f);
    }

    private static String bytesToHex(byte[] bytes) {
             return bytesToHex(bytes,0,bytes.length);
    }

    private static String bytesToHex(byte[] bytes, int m, int n) {
             StringBuffer stringbuffer = new StringBuffer(2 * n);
             int k = m + n;
             for (int l = m; l < k; l++)
               appendHex(bytes[l], stringbuffer);
             return stringbuffer.toString();
    }

    private static void appendHex(byte b, StringBuffer sb) {
      // Masking before the shift drops sign extension: byte 0xAB is -85, (b & 0xf0) >> 4 gives 10
      // and b & 0xf gives 11, appending "ab".
      char c0 = hexDigits[(b & 0xf0) >> 4];
      char c1 = hexDigits[b & 0xf];
      sb.append(c0);
      sb.append(c1);
    }

    public static boolean md5Matches(String s,String path){
        String m = safePathMd5(path);
        // Also true when no expected value is given or the file is missing, so only a computed
        // mismatch gives false.
        return s==null||m==null||s.equalsIgnoreCase(m);
    }

    public static String safePathMd5(String path){
        String csum = "";
        try {
            csum = FileDigest.pathMd5(path);
        }
        catch (IOException e) {
           // The failure is only printed, and the initial value of csum is returned instead of a
           // digest.
           e.printStackTrace();
        }
        return csum;
    }

}
