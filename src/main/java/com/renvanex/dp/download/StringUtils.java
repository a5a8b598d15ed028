/*
 * String helpers for Range headers, file-name parts used in renaming, and cookie parsing.
 */
package com.renvanex.dp.download;

public class StringUtils {

    // 返回"bytes=x-"
    public static String buildRangeHeader(long startOffset) {
        return (new StringBuilder()).append("bytes=").append(String.valueOf(startOffset)).append("-").toString();
    }

    // 获取文件名
    public static String getFileName(String s) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned.
        return s.substring(1 + s.lastIndexOf('/'));
    }

    // 返回最后一个字符c之后的部分，不存在字符c时返回null
    public static String substringAfterLast(String s, char c) {
        int i = s.lastIndexOf(c);
        return i != -1 ? s.substring(i + 1, s.length()) : null;
    }

    // 如果后缀名字符串在文件名字符串最后部分，去除后缀名
    public static String stripExtension(String s) {
        int i = s.lastIndexOf('.');
        // A dot at index 0 is kept, so .nomedia stays whole; archive.tar.gz gives archive.tar.
        return i > 0 ? s.substring(0, i) : s;
    }

    public static String getExtension(String s) {
        // The result includes the dot. A name without a dot has no extension.
        int dot = s.lastIndexOf('.');
        return dot < 0 ? "" : s.substring(dot);
    }

}
