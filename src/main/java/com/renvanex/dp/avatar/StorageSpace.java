/*
 * Reports the free bytes on external storage as block size times available block count.
 */
package com.renvanex.dp.avatar;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageSpace {
	
	public static long getAvailableBytes() {
		File exDir = Environment.getExternalStorageDirectory();
		String exDirPath = exDir.getPath();

		StatFs statFs = new StatFs(exDirPath);
		long blockSize = statFs.getBlockSize();
		long blockCount = statFs.getAvailableBlocks();
		// For example, 4096-byte blocks times 1000 free blocks gives 4,096,000 bytes.
		return blockSize * blockCount;
	}
}
