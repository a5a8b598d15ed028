/*
 * Reads the app's version name and code from the package manager, and adds helpers for CJK
 * character detection and epoch seconds. The version name is computed once and kept in a static
 * cache, fallback included, so a failed lookup is not retried. The version code is looked up again
 * on every call.
 */
package com.renvanex.nb.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renvanex.nb.app.AppEnvironment;

/**
 * 获取当前版本
 */
public class AppInfo
{
	private static String versionNameCache=null;
	public static String getVersionName()
	{
		if(versionNameCache!=null) return versionNameCache;
		PackageManager packageManager =AppEnvironment.application.getPackageManager();
		try
		{
			PackageInfo packInfo=packageManager.getPackageInfo(AppEnvironment.application.getPackageName(), 0);
			if(packInfo!=null)
			{
				versionNameCache=packInfo.versionName;
				String[] parts=versionNameCache.split("\\.");
				if(parts!=null&&parts.length>=3)
					versionNameCache=parts[0] + "." + parts[1] + "." + parts[2] + ".0";
			}
		}
		catch(Exception e)
		{	
		}
		finally
		{
			// This covers a missing package, a null PackageInfo and a null versionName, where
			// split throws and the exception is swallowed.
			if(versionNameCache==null) versionNameCache="0.0.0";
		}
		return versionNameCache;
	}
	
	public static boolean isChineseChar(char c) {  
	    Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);  
	    // General punctuation, CJK symbols and half/full-width forms count as well as ideographs,
	    // so a curly quote or a full-width comma also returns true.
	    if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS   
            || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS  
            || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A  
            || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B  
            || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION  
            || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION  
            || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {  
	        return true;  
	    }  
	      
	    return false;  
	}  
	
	public static int getVersionCode()
	{
		int versionCode=0;
		PackageManager packageManager=AppEnvironment.application.getPackageManager();
		try {
			PackageInfo packInfo=packageManager.getPackageInfo(AppEnvironment.application.getPackageName(), 0);
			versionCode=packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	public static int currentTimeSeconds()
	{
		return (int)(System.currentTimeMillis()/1000);
	}
}
