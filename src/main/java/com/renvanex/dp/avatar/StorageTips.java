/*
 * Shows short toasts and checks external storage before writes, toasting a tip and returning false
 * when the card is missing or nearly full.
 */
package com.renvanex.dp.avatar;

import android.content.Context;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.util.CommonUtils;

public class StorageTips {
	
	public static void showToastRes(Context context, int resId) {
		showToastWithDuration(context, context.getString(resId), Toast.LENGTH_SHORT);
	}
	
	public static void showToast(Context context, String tip) {
		showToastWithDuration(context, tip, Toast.LENGTH_SHORT);
	}
	
	public static void showToastWithDuration(Context context, String tip, int duration) {
		Toast.makeText(context, tip, duration).show();
	}
	
	public static boolean checkSdCard(Context context) {
		if (!CommonUtils.isExternalStorageMounted()) {
			showToastRes(context, R.string.tip_no_sdcard);
			return false;
		}
		return true;
	}
	
	public static boolean checkFreeSpace(Context context) {		
		// The mount check runs first, so StatFs is never queried on unmounted storage.
		if (!CommonUtils.isExternalStorageMounted()
			|| StorageSpace.getAvailableBytes() <= (10 * 1024 *1024)) { 
			showToastRes(context, R.string.tip_no_spaces);
			return false;
		}
		return true;
	}
}
