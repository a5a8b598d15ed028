/*
 * Static helpers for decoding, rotating and saving bitmaps, copying and writing files, MD5
 * hashing, reading device and app state, and launching system intents. Several methods build on
 * one another: saveBitmap encodes with bitmapToPngBytes and writes with writeBytesToFile, which
 * first calls createParentDirectories; md5, md5Hex and the two MD5 bit helpers all format digests
 * through bytesToHex. Methods that read AppEnvironment.application need that field set before they
 * are called. Most failures come back as false, null, 0 or an empty string rather than as an
 * exception.
 */
package com.renvanex.nb.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.settings.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CommonUtils {
	/**
	 * Decodes in two passes. The first reads only the size, and the second decodes with a sample
	 * size taken from the larger of the width and height ratios. For example, 4000x3000 with a
	 * 1000x1000 limit gives ratios 4 and 3, so inSampleSize is 4 and the result is about 1000x750.
	 * An image inside the limits keeps both ratios at 0, which BitmapFactory treats as 1. Any
	 * exception, including a file that cannot be decoded, returns null.
	 */
	public final static Bitmap loadScaledBitmap(String path, int maxWidth,
			int maxHeight) {
		Bitmap decodedBitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
			// allocates no pixels.
			BitmapFactory.decodeFile(path, options);
			int bmpWidth = options.outWidth;
			int bmpHeight = options.outHeight;
			float widthRatio = 0, heightRatio = 0;
			if (bmpWidth > maxWidth || bmpHeight > maxHeight) {
				widthRatio = (float) bmpWidth / (float) maxWidth;
				heightRatio = (float) bmpHeight / (float) maxHeight;
			}
			options.inJustDecodeBounds = false;
			// The cast truncates, so ratios of 2.5 and 1.2 give a sample size of 2.
			options.inSampleSize = (int) Math.max(widthRatio, heightRatio);
			WeakReference<Bitmap> decodedBitmapRef = new WeakReference<Bitmap>(
					BitmapFactory.decodeFile(path, options));
			decodedBitmap = Bitmap.createBitmap(decodedBitmapRef.get(), 0, 0,
					decodedBitmapRef.get().getWidth(), decodedBitmapRef.get()
							.getHeight(), null, true);
			// The EXIF orientation stored in the file is applied only after a bitmap was produced.
			if (decodedBitmap != null) {
				int rotation = ImageHelper.getExifRotation(path);
				decodedBitmap = ImageHelper.rotateBitmap(rotation,
						decodedBitmap);
			}
		} catch (Exception e) {
			// If load bitmap failed, just return null
			e.printStackTrace();
			decodedBitmap = null;
		}
		return decodedBitmap;
	}

	public static String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
	
	/**
	 * Matches this process's pid against the running processes. It returns null when no entry
	 * matches.
	 */
	public static String getProcessName(Context context) {  
        int pid = android.os.Process.myPid();  
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {  
            if (appProcess != null && appProcess.pid == pid) {  
                return appProcess.processName;  
            }  
        }  
        return null;  
    } 

	/**
	 * Feeds every chunk into one digest in the given order, so calling it with (a, b) hashes the
	 * two arrays joined end to end. The result is 32 lowercase hex characters.
	 */
	public static String md5(byte[]... chunks) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			for (byte[] chunk : chunks)
				md.update(chunk);
			return bytesToHex(md.digest(), "");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e); // $codepro.audit.disable
		}
	}

	/**
	 * 复制文本到粘贴版
	 * 
	 * @param str
	 */
	public static void copyToClipboard(Context context, String str) {
		// A null context or text does nothing. Any failure is swallowed, and the toast appears
		// only after the clip was set.
		if (context != null && str != null) {
			try {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText(null, str);
				cmb.setPrimaryClip(clipData);
				Toast.makeText(context, R.string.info_copy_result, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only the MEDIA_MOUNTED state counts, so a read-only mount returns false.
	 */
	public static boolean isExternalStorageMounted() {
		boolean ret = false;
		String state = Environment.getExternalStorageState();
		if (state != null) {
			ret = state.equals(Environment.MEDIA_MOUNTED);
		}
		return ret;
	}

	/**
	 * 把assets里面的文件拷贝到文件
	 * 
	 * @param context
	 * @param assetsPath
	 * @param destFilepath
	 * @return
	 */
	public static boolean copyAssetToFile(Context context, String assetsPath,
			String destFilepath) {
		boolean ret = false;
		// The parent folders must exist before FileOutputStream can create the target.
		CommonUtils.createParentDirectories(destFilepath);
		try {
			InputStream is = context.getResources().getAssets().open(assetsPath);
			File file = new File(destFilepath);
			OutputStream myOutput = new FileOutputStream(file);

			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			is.close();
			myOutput.close();
			// True is reached only after the whole asset was copied and both streams were closed;
			// any exception leaves it false.
			ret = true;
		} catch (Exception ex) {
		}
		return ret;
	}

	/**
	 * 保存图片
	 *
	 * @param bm
	 * @param strPath
	 * @return
	 */
	public static boolean saveBitmap(Bitmap bm, String strPath) {

		// Passing false leaves the caller's bitmap usable after encoding.
		byte[] bt = bitmapToPngBytes(bm, false);
		// Return write result.
		return writeBytesToFile(bt, strPath);
	}

	/**
	 * Returns true only after every byte was written and flushed. An IOException, including a
	 * missing source, is logged with both paths when both files are non-null, and the method then
	 * returns false.
	 */
	public static boolean copyFile(File srFile, File destFile) {
		boolean result = false;
		try {
			InputStream in = new FileInputStream(srFile);
			BufferedInputStream inBuff = new BufferedInputStream(in);
			// 新建文件输出流并对它进行缓冲
			FileOutputStream out = new FileOutputStream(destFile);

			BufferedOutputStream outBuff = new BufferedOutputStream(out);

			// 缓冲数组
			byte[] b = new byte[1024 * 5];
			int len;

			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
			// 关闭流
			inBuff.close();
			outBuff.close();
			out.close();
			in.close();
			result = true;
		} catch (IOException e) {
			if (srFile != null && destFile != null) {
				Logger.error(
						"eyWAhCUMsbbDyvZn2aia8A==",
						"copyFile fail source = " + srFile.getAbsolutePath()
								+ " target = " + destFile.getAbsolutePath()
								+ " error = " + e.getMessage());
			} else {
				Logger.error("eyWAhCUMsbbDyvZn2aia8A==", "copyFile fail error = "
						+ e.getMessage());
			}
		}
		return result;
	}

	public static boolean copyFileCreatingDirs(String sourceFilePath,
			String targetFilePath) {
		boolean result = false;
		if (!TextUtils.isEmpty(sourceFilePath)
				&& !TextUtils.isEmpty(targetFilePath)) {
			// Identical paths count as success without touching the disk.
			if (sourceFilePath.equals(targetFilePath)) {
				result = true;
			} else {
				File fileSource = new File(sourceFilePath);
				File fileDest = new File(targetFilePath);
				String path = targetFilePath;
				String parentPath = null;
				// Rebuilds every segment except the last as the parent path. "/sdcard/a/b.png"
				// gives "//sdcard//a", which File collapses to "/sdcard/a".
				String[] patharr = path.split("/");
				for (int i = 0; i < patharr.length; i++) {
					if (i == patharr.length - 1) {
						break;
					}
					if (parentPath == null) {
						parentPath = patharr[i];
					} else {
						parentPath += "//" + patharr[i];
					}
				}
				if (parentPath != null) {
					File parentFile = new File(parentPath);
					if (!parentFile.exists()) {
						try {
							parentFile.mkdirs();
						} catch (Exception ex) {
						}
					}
				}
				// The copy runs even if mkdirs failed; copyFile then reports the failure.
				result = copyFile(fileSource, fileDest);
			}
		}
		return result;
	}

	/**
	 * Creates the parent folders, then writes the whole array. It returns false on any
	 * IOException, and the stream is closed in every case.
	 */
	public static boolean writeBytesToFile(byte[] bt, String filePath) {
		createParentDirectories(filePath);
		boolean result = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			fos.write(bt);
			result = true;
		} catch (Resources.NotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * bitmap 转PNG 字节
	 *
	 * @param bitmap
	 * @param recycle
	 * @return
	 */
	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
		// PNG is lossless, so the quality value 100 has no effect. The bytes are taken before the
		// stream is closed, so a failed close still returns the data.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		if (recycle) {
			bitmap.recycle();
		}
		byte[] result = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 读文件
	 *
	 * @param fileName
	 * @return
	 */
	public static byte[] readFileBytes(String fileName) {
		// Reads the whole file into memory in 1000-byte chunks. It returns null if the file is
		// missing or a read fails.
		byte[] data = null;
		try {
			File file = new File(fileName);
			FileInputStream input = new FileInputStream(file);
			ByteArrayOutputStream output = new ByteArrayOutputStream(1000);
			byte[] buffer = new byte[1000];
			int n = 0;
			while (-1 != (n = input.read(buffer))) {
				output.write(buffer, 0, n);
			}
			input.close();
			output.close();
			data = output.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 把list 的 byte数组拼为一个数组
	 *
	 * @param bytesList
	 * @return
	 */
	public static byte[] concatBytes(List<byte[]> bytesList) {
		// Takes two passes: the first sums the lengths, the second copies each array at the
		// running offset. A null element anywhere makes the result null, and an empty list gives a
		// zero-length array.
		if (bytesList != null) {
			int sum = 0;
			for (byte[] bytes : bytesList) {
				if (bytes == null) {
					return null;
				} else {
					sum += bytes.length;
				}
			}
			byte[] result = new byte[sum];
			int startPos = 0;
			for (byte[] bytes : bytesList) {
				System.arraycopy(bytes, 0, result, startPos, bytes.length);
				startPos += bytes.length;
			}
			return result;
		}
		return null;
	}

	/**
	 * 截取byte数组
	 *
	 * @param b
	 *            原数组
	 * @param off
	 *            偏差值（索引）
	 * @param length
	 *            长度
	 * @return 截取后的数组
	 */
	public static byte[] subBytes(byte[] b, int off, int length) {
		// Throws when length is negative or off plus length runs past the end of b.
		byte[] b1 = new byte[length];
		System.arraycopy(b, off, b1, 0, length);
		return b1;
	}

	/**
	 * The mask turns negative bytes into 0..255, so -1 becomes "ff". A single digit is padded, so
	 * 10 becomes "0a". The separator follows every byte, including the last.
	 */
	private static String bytesToHex(byte[] bytes, String separator) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			String hex = Integer.toHexString(b & 0xFF);
			if (hex.length() == 1)
				builder.append('0');
			builder.append(hex).append(separator);
		}
		return builder.toString();
	}

	/**
	 * The models picked by isSpecialModel get an explicit launcher component; all others get a
	 * generic HOME intent. Both need NEW_TASK because the context may not be an activity.
	 */
	public static void goToLauncher(Context context) {
		if (null == context) {
			return;
		}
		if(CommonUtils.isSpecialModel()){
			final Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.putExtra("GOHOME", "GOHOME");
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName("com.android.launcher", "com.android.launcher.HomeScreen");
			context.startActivity(intent);
		}else {
			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(mHomeIntent);
		}
	}

	public static void scanMediaFile(Context context, String fileName) {
		// Devices whose model contains that string are skipped, and no scan broadcast is sent for
		// them.
		if (!Build.MODEL.contains("GT-I9000")) {
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(Uri.fromFile(new File(fileName)));
			context.sendBroadcast(scanIntent);
		}
	}

	public static void shareText(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Always wraps the intent in a chooser with the given title.
		context.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * 创建文件的上层目录
	 *
	 * @param filePath
	 */
	public static void createParentDirectories(String filePath) {
		String path = filePath;
		String parentPath = null;

		// Uses the same parent-path building as copyFileCreatingDirs. A name with no "/" produces
		// an empty parent path, which File treats as nonexistent, so mkdirs is attempted on it.
		String[] patharr = path.split("/");
		for (int i = 0; i < patharr.length; i++) {
			if (i == patharr.length - 1) {
				break;
			}
			if (parentPath == null) {
				parentPath = patharr[i];
			} else {
				parentPath += "//" + patharr[i];
			}
		}
		if (parentPath != null) {
			File file = new File(parentPath);
			if (!file.exists()) {
				try {
					file.mkdirs();
				} catch (Exception ex) {
				}
			}
		}
	}

	public static boolean isSpecialModel() {
		String model = Build.MODEL;
		// True for three model strings or when the manufacturer string equals "lenovo" exactly.
		return model.equals("qsd8250_surf") || model.equals("3GW100") || model.equals("3GW101") || Build.MANUFACTURER.equals("lenovo");
	}

	public static boolean renameFile(String srcPath, String destPath) {
		boolean result = false;
		if (!TextUtils.isEmpty(srcPath)) {
			File file = new File(srcPath);
			try {
				// The assignment stores the existence check, so a missing source returns false
				// without an attempt to rename.
				if (result = file.exists()) {
					result = file.renameTo(new File(destPath));
				}
			} catch (SecurityException e) {
				Logger.error("eyWAhCUMsbbDyvZn2aia8A==", "fileReName source = "
						+ srcPath + " target = " + destPath + " error = "
						+ e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Parses the raw data resource as XML and takes the channel attribute of a data tag. A read
	 * failure, a missing attribute or a non-numeric value all give 0.
	 */
	public static int getChannelId() {
		InputStream is = null;
		XmlPullParser xmlPullParser = null;
		String result = null;
		try {
			xmlPullParser = Xml.newPullParser();
			is = AppEnvironment.application.getResources().openRawResource(R.raw.data);
			if (is == null) {
				return 0;
			}

			xmlPullParser.setInput(is, "UTF-8");
			int event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Each data tag overwrites result, so the last one in the document wins.
						if (xmlPullParser.getName().equalsIgnoreCase("data")) {
							result = xmlPullParser.getAttributeValue(null,
									"channel");
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
				}
				event = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(result == null) {
			// An empty string makes Integer.valueOf throw, so the catch below leaves channelId at
			// 0.
			result = "";
		}
		int channelId = 0;
		try {
			channelId = Integer.valueOf(result);
		}catch (Exception e){

		}
		return channelId;
	}

	/**
	 * Needs exactly one "?" in the url. It returns the rest of the first query pair that starts
	 * with param, so the caller includes the "=": for "a?id=5&x=1" and "id=" the result is "5".
	 */
	public static String getQueryParam(String url, String param) {
		String ret = null;
		if (url != null && param != null) {
			try {
				String[] strArr = null;
				String regex = "\\?";
				strArr = url.split(regex);
				if (strArr != null && strArr.length == 2) {
					strArr = strArr[1].split("&");
					if (strArr != null) {
						for (String str : strArr) {
							if (str != null && str.startsWith(param)) {
								ret = str.substring(param.length(), str.length());
								break;
							}
						}
					}
				}
			} catch (Exception ex) {
			}
		}
		return ret;
	}

	public static void installApk(Context context, String apkFilePath) {
		try {
			// 通过Intent安装APK文件
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// A file:// uri may not leave the app (API 24+): the installer reads it through the
			// app's FileProvider (res/xml/file_paths covers the download folder).
			i.setDataAndType(android.support.v4.content.FileProvider.getUriForFile(context,
					context.getPackageName() + ".fileprovider", new File(apkFilePath)),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	 public static final boolean isWeChatInstalled(Context context) {
		 boolean bRet = false;  
		 try {
			 // A missing package throws NameNotFoundException, which leaves the result false.
			 PackageInfo packageinfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);  
			 if (packageinfo != null) {  
				 bRet = true;  
			 }  
		 } catch (PackageManager.NameNotFoundException e) {  			   
		 }  
		 return bRet;  
	}	

	/**
	 * Empty or null names and denied access all return false.
	 */
	public static boolean fileExists(String fullFileName) {
		boolean result = false;
		if (!TextUtils.isEmpty(fullFileName)) {
			File file = new File(fullFileName);
			try {
				result = file.exists();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static int getNotifyIconRes() {
		// API levels below 19 get the low-version icon.
		return Build.VERSION.SDK_INT < 19 ? R.drawable.icon_notify_low_osversion
				: R.drawable.icon_notify_high_osversion;
	}
	
	public static String md5Hex(String str) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			// getBytes uses the platform default charset. A null str throws here, and the catch
			// returns "".
			md.update(str.getBytes());
			result = bytesToHex(md.digest(), "");
		} catch (Exception e) {

		}
		return result;
	}

	public static final boolean openWeChat(Context context) {
		boolean bRet = false;  
		  
        if (isWeChatInstalled(context)) {  
        	try
        	{
        		// A launch failure is swallowed and reported as false.
        		context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));  
        		bRet = true;  
        	}
        	catch(Exception e)
        	{        		        		  
        	}             
        }  
        return bRet;
	}
	
	/**
	 * Returns null when the telephony service is unavailable or the call throws; the error is
	 * logged.
	 */
	public static String getDeviceId() {
		String deviceId = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) AppEnvironment.application
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				deviceId = telephonyManager.getDeviceId();
			}
		} catch (Exception ex) {
			Logger.error("eyWAhCUMsbbDyvZn2aia8A==",
					"getMachineCode err = " + ex.getMessage());
		}
		return deviceId;
	}
	
	public static void deleteFile(String fullFileName) {
		if (!TextUtils.isEmpty(fullFileName)) {
			try {
				File file = new File(fullFileName);
				// Nothing happens for a missing file, and the delete result is not reported.
				if (file.exists())
				{
					file.delete();
				}
				
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts from "" so a missing WifiManager or connection info yields an empty string.
	 */
	public static String getWifiMacAddress() {
		String macAddress = "";

		try {
			WifiManager wifiManager = (WifiManager) AppEnvironment.application
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					macAddress = wifiInfo.getMacAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}
	
	/**
	 * Returns null for null or any text that BigInteger cannot parse.
	 */
	public static BigInteger parseBigInteger(String value) {
	    BigInteger result = null;
	    if (value != null)
	    {
	    	try {
				result = new BigInteger(value);
			} catch (Exception ex) {
			}
	    }	    
	    return result;
	}
	
	/**
	 * Left-pads to 16 characters, so "ab" becomes 14 zeros followed by "ab". Null, or text of 16
	 * characters or more, comes back unchanged.
	 */
	public static String padLeftZeros(String value) {
		String result = "";
		if (value != null && value.length() < 16) {
			int needLen = 16 - value.length();
			for (int k = 0; k < needLen; k++) {
				result += "0";
			}
			result += value;
		} else {
			result = value;
		}
		return result;
	}	
	
	/**
	 * True only when a process named exactly like the package has foreground importance; a null
	 * process list gives false.
	 */
	public static boolean isAppForeground() {
		ActivityManager activityManager = (ActivityManager) AppEnvironment.application.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = AppEnvironment.application.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static String getWifiMac(){
		String macAddress = "";
		try {
			WifiManager wifiManager = (WifiManager) AppEnvironment.application
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					macAddress = wifiInfo.getMacAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}

	/**
	 * Joins fields with "|" in a fixed order: manufacturer, model, release, device id, channel id,
	 * line number, three zeros, screen "w*h" and Wi-Fi MAC. The line number is always null here,
	 * so its field reads "null". Without telephony the whole result is "".
	 */
	public static String getDeviceInfo() {
		TelephonyManager tm = (TelephonyManager) AppEnvironment.application
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		StringBuffer sb = new StringBuffer();
		String lineNumber = null;
		if (tm != null) {
			deviceId = tm.getDeviceId();
			sb.append(Build.MANUFACTURER);
			sb.append("|");
			sb.append(Build.MODEL);
			sb.append("|");
			sb.append(Build.VERSION.RELEASE);
			sb.append("|");
			sb.append(deviceId);
			sb.append("|");
			sb.append(String.valueOf(AppConfig.getInstance().getChannelId()));
			sb.append("|");
			sb.append(lineNumber);
			sb.append("|");
			sb.append(0);
			sb.append("|");
			sb.append(0);
			sb.append("|");
			sb.append(0);
			DisplayMetrics dm = AppEnvironment.application.getResources()
					.getDisplayMetrics();
			if (dm != null) {
				sb.append("|");
				sb.append(dm.widthPixels + "*" + dm.heightPixels);
			}
			String wifi = CommonUtils.getWifiMac();
			// An empty MAC still adds a trailing separator; only null is skipped.
			if (wifi != null) {
				sb.append("|");
				sb.append(wifi);
			}

		} else {
			return "";
		}
		return sb.toString();
	}

	/**
	 * Takes the first 16 hex digits of the device id's MD5 and keeps the low 64 bits of their
	 * value, so digits starting at 8 or above give a negative long. A null device id makes md5Hex
	 * return "", so substring throws and the result is 0.
	 */
	public static long getMd5HighBits() {
		long result = 0;
		try {
			String hex = md5Hex(getDeviceId()).substring(0, 16);
			BigInteger bigInteger = new BigInteger(hex, 16);
			result = bigInteger.longValue();
		} catch (IndexOutOfBoundsException e) {

		} catch (Exception e) {

		}
		return result;
	}

	public static long getMd5LowBits() {
		long result = 0;
		try {
			// Uses the same steps as getMd5HighBits, applied to hex digits 16 to 31.
			String hex = md5Hex(getDeviceId()).substring(16, 32);
			BigInteger bigInteger = new BigInteger(hex, 16);
			result = bigInteger.longValue();
		} catch (IndexOutOfBoundsException e) {
		} catch (Exception e) {

		}

		return result;
	}

}
