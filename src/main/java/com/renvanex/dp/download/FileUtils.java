/*
 * Static file helpers acting on a Request's tempPath, finalPath and baseName folder.
 * renameConflict and moveToFinal are synchronized on the class, so two calls to them never
 * interleave; createFile and deleteFile are not.
 */
package com.renvanex.dp.download;

import java.io.File;
import java.io.IOException;

public class FileUtils {

  // 判断文件是否存在 若存在返回文件大小，不存在返回-1
  public static long fileLength(String s){
    File file = new File(s);
    return file.exists() ? file.length() : -1L;

  }

  // 当操作文件时保证线程同步安全
  public static synchronized void renameConflict(Request fgdmtask, boolean ifRename) {
    File tempFile = new File(fgdmtask.tempPath);
    File finalFile = new File(fgdmtask.finalPath);
    // Adds _1, _2 and so on until neither path exists, rebuilding both from baseName plus the
    // current file name. Suffixes build on the previous try: with baseName /dl/, song.mp3 becomes
    // song_1.mp3, then song_1_2.mp3. baseName must end with a separator for the join to form a
    // path.
    if (tempFile.exists() || finalFile.exists()) {
      int i = 1;
      for (; tempFile.exists() || finalFile.exists(); ) {
        fgdmtask.tempPath = fgdmtask.baseName + StringUtils.stripExtension(StringUtils.getFileName(fgdmtask.tempPath))
                + "_" + i + StringUtils.getExtension(StringUtils.getFileName(fgdmtask.tempPath));
        fgdmtask.finalPath = fgdmtask.baseName + StringUtils.stripExtension(StringUtils.getFileName(fgdmtask.finalPath))
                + "_" + i + StringUtils.getExtension(StringUtils.getFileName(fgdmtask.finalPath));
        tempFile = new File(fgdmtask.tempPath);
        finalFile = new File(fgdmtask.finalPath);
        i++;
      }
      fgdmtask.updateFinalPath();
    }
  }

  // 生成存储文件及存储文件夹
  public static boolean createFile(Request fgdmtask) {
    File file = new File(fgdmtask.tempPath);
    File folder = new File(fgdmtask.baseName);
    // Returns false when the temp file already exists or creation throws; true after creating it
    // and any missing folders.
    if (!file.exists())
      try {
        folder.mkdirs();
        file.createNewFile();
        return true;
      } catch (IOException ioexception) {
        ioexception.printStackTrace();
      }
    return false;
  }

  // 下载结束后将存储文件重命名为最终文件
  public static synchronized void moveToFinal(Request fgdmtask) {
    File file = new File(fgdmtask.tempPath);
    File file1 = new File(fgdmtask.finalPath);
    if (file.exists())
      file.renameTo(file1);
  }

  // 当文件异常时候删除异常文件
  public static void deleteFile(Request fgdmtask) {
    File file = new File(fgdmtask.tempPath);
    if (file.exists())
      file.delete();
  }

}
