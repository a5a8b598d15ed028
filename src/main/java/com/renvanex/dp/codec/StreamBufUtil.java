/*
 * Reads, writes and sizes two string encodings used by the packet classes: a short form with a
 * one-byte length and a long form with a two-byte length, where each length also counts a trailing
 * zero byte. Byte counts come from String.getBytes, so the platform default charset decides them.
 * The get*Len methods give the size the matching write method emits, which is how packet classes
 * size their buffers.
 */
package com.renvanex.dp.codec;

import com.renvanex.nb.log.Log2;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class StreamBufUtil {



	/**
	 * For "ab": 1 length byte + 2 data bytes + 1 zero byte = 4; null counts as the single zero
	 * length byte that writeShortString emits.
	 */
	public static int getShortStringLen2(String value) {
		int len = 0;
		if( value != null ) { 
			len += 1;  // 长度Byte存储2进制表示的value编码后的长度+1。
			len += value.getBytes().length;
			len += 1;  //最后一个BYTE一定是\0
		} else {
			Log2.warn( "StreamBuf"," getShortStringLen()");
			len = 1; // value能够为空，所以长度为1。 
		}
		return len; 
	}
	
	/**
	 * Counts at most max_len data bytes; with max_len 127 a 200-byte value sizes to 1 + 127 + 1 =
	 * 129.
	 */
	public static int getShortStringLenLimited(String value, int max_len) {
		int len = 0;
		if( value != null ) {
			len += 1;  // 长度Byte存储2进制表示的value编码后的长度+1。
			len += (value.getBytes().length <= max_len ? value.getBytes().length : max_len);
			len += 1;  //最后一个BYTE一定是\0
		} else {
			Log2.warn( "StreamBuf","getShortStringLen()");
			len = 1; // value能够为空，所以长度为1。 
		}
		return len; 
	}

	/** 从StreamBuf中获取短String 
	 * 包括长度Byte以及最后一个Byte \0
	 */
	public static String readShortString(ByteBuffer buf) {
		String strReturn ;
		Log2.verbose( "StreamBuf", "getShortString() Length " + buf.position() );
		try {	
			// The length byte is read unsigned, so it ranges up to 255; it includes the trailing
			// zero, which is read and then dropped by building the string from len-1 bytes.
			int len = buf.get() & 0xff;		
			if( len > 0 ) {
				byte []data = new byte[len];
				buf.get( data, 0, len );
				strReturn = new String( data, 0, len-1 ); 
			} else {
				Log2.warn( "StreamBuf","getShortString() Length " + len );
				strReturn = new String("");
			}
		} catch (BufferUnderflowException e) {
			strReturn = new String("");
		}
		return strReturn;
	}

	/** 向StreamBuf中存储短String 
	 * 包括长度Byte以及最后一个Byte \0
	 */
	public static void writeShortString(ByteBuffer buf, String value) {
		if( value != null ) {
			// For example "ab" is written as 3, 'a', 'b', 0.
			byte len = (byte) (value.getBytes().length + 1);
			buf.put(len);
			buf.put(value.getBytes());
			buf.put((byte) 0);
		} else {
			buf.put((byte) 0);
		}
	}
	
	/** 向StreamBuf中存储短String 
	 * 包括长度Byte以及最后一个Byte \0
	 */
	public static void writeShortStringLimited(ByteBuffer buf, String value, int max_len) {
		if( value != null ) {
			String temp = "";
			//前max_len个字节完整保留, 后面的舍弃
			int tem_len = 0;
			// Walks whole code points and stops before the first one that would push the byte
			// total past max_len, so no multi-byte character is split; with UTF-8 and max_len 4,
			// "aé中" keeps "aé" (1+2 bytes) because adding 中 would reach 6.
			for( int i = 0; i < value.length(); i = value.offsetByCodePoints(i, 1) ) {
				String ss = value.substring(i, value.offsetByCodePoints(i, 1));
				tem_len += ss.getBytes().length;
				if( tem_len > max_len ) break;
				temp += ss;
			}
			// With max_len at most 254 the prefix, byte count plus one, stays within the unsigned
			// range readShortString reads.
			byte len = (byte) (temp.getBytes().length + 1);
			buf.put(len);
			buf.put(temp.getBytes());
			buf.put((byte) 0);
		} else {
			buf.put((byte) 0);				
		}
	}
	
	/**
	 * Long form: 2 length bytes + data + zero byte, so "ab" sizes to 5, and null to 2 for the zero
	 * length short alone.
	 */
	public static int getStringLen2(String value) {
		int len = 0;
		if( value != null ) { 
			len += 2;  // 长度Short存储2进制表示的value编码后的长度+1。
			len += value.getBytes().length;
			len += 1;  //最后一个BYTE一定是\0
		} else {
			Log2.warn( "StreamBuf","getStringLen()");
			len = 2; // value能够为空，所以长度为2。 
		}
		return len; 
	}
	
	public static int getStringLenLimited(String value, int max_len) {
		int len = 0;
		if( value != null ) {
			len += 2;  // 长度Short存储2进制表示的value编码后的长度+1。
			len += (value.getBytes().length <= max_len ? value.getBytes().length : max_len);
			len += 1;  //最后一个BYTE一定是\0
		} else {
			Log2.warn( "StreamBuf","getStringLen()");
			len = 2; // value能够为空，所以长度为2。 
		}
		return len;
	}
	

	/** 从StreamBuf中获取String 
	 * 包括长度Short以及最后一个Byte \0
	 */
	public static String readString(ByteBuffer buf) {
		String strReturn ;
		Log2.verbose( "StreamBuf", "getString() Length " + buf.position() );
		try {	
			// The length is read as a signed short, so a prefix with its high bit set is negative
			// and gives an empty string without reading any data bytes.
			int len = buf.getShort();		
			if( len > 0 ) {
				byte []data = new byte[len];
				buf.get( data, 0, len );
				strReturn = new String( data, 0, len-1 ); 
			} else {
				Log2.warn( "StreamBuf","getString() Length " + len );
				strReturn = new String("");
			}
		} catch (BufferUnderflowException e) {
			strReturn = new String("");
		}
		return strReturn;
	}

	/** 向StreamBuf中存储String 
	 * 包括长度Short以及最后一个Byte \0
	 */
	public static void writeString(ByteBuffer buf, String value) {
		if( value != null ) {
			short len = (short) (value.getBytes().length + 1);
			buf.putShort(len);
			buf.put(value.getBytes());
			buf.put((byte) 0);
		} else {
			buf.putShort((short)0);
		}
	}
	
	/** 向StreamBuf中存储String 
	 * 包括长度Short以及最后一个Byte \0
	 */
	public static void writeStringLimited(ByteBuffer buf, String value, int max_len) {
		if( value != null ) {
			String temp = "";
			//前max_len个字节完整保留, 后面的舍弃
			int tem_len = 0;
			for( int i = 0; i < value.length(); i = value.offsetByCodePoints(i, 1) ) {
				String ss = value.substring(i, value.offsetByCodePoints(i, 1));
				tem_len += ss.getBytes().length;
				if( tem_len > max_len ) break;
				temp += ss;
			}
			// The two-byte prefix again counts the trailing zero; "ab" gives a prefix of 3.
			short len = (short) (temp.getBytes().length + 1);
			buf.putShort(len);
			buf.put(temp.getBytes());
			buf.put((byte) 0);
		} else {
			buf.putShort((short)0);				
		}
	}
}
