/*
 * Keeps resume positions in ConfigFile, one map per baseName folder from tempPath to bytes
 * written. All methods synchronize on the class. saveRecord changes only the in-memory map;
 * clearRecord writes the folder's map through ConfigFile.saveConfig, and removeRecord deletes an
 * entry, then writes.
 */
package com.renvanex.dp.download;

import java.io.File;
import java.util.HashMap;

/**
 * 断点记录工具类
 */
public class ResumeRecords {

  //获取资源文件停止位置
  public static synchronized long getRecordedLength(Request fgdmtask) {
    HashMap hashmap = ConfigFile.getConfig(fgdmtask.baseName);
    // -1 when the folder or path has no record.
    if (hashmap != null && hashmap.containsKey(fgdmtask.tempPath))
      return ((Long) hashmap.get(fgdmtask.tempPath)).longValue();
    else
      return -1L;
  }

  //判断存储文件大小是否与记录的位置一致
  public static synchronized boolean isComplete(Request fgdmtask, long l) {
    boolean flag = false;
    File file = new File(fgdmtask.tempPath);
    // False when the file is missing or its length differs from the recorded position.
    if (file.exists() && file.length() == l)
      flag = true;
    return flag;
  }

  //记录存储文件当前的下载位置
  public static synchronized void saveRecord(Request fgdmtask) {
    HashMap hashmap = ConfigFile.getConfig(fgdmtask.baseName);
    HashMap hashmap1 = ConfigFile.cache;
    // With no map for the folder yet, a new one is stored in ConfigFile.cache under baseName.
    if (hashmap == null) {
      hashmap = new HashMap();
      hashmap.put(fgdmtask.tempPath, Long.valueOf(fgdmtask.endOffset));
      hashmap1.put(fgdmtask.baseName, hashmap);
    } else {
      hashmap.put(fgdmtask.tempPath, Long.valueOf(fgdmtask.endOffset));
    }
  }

  public static synchronized void clearRecord(Request fgdmtask) {
    if (ConfigFile.getConfig(fgdmtask.baseName) != null) {
      ConfigFile.saveConfig(fgdmtask.baseName);
    }
  }

  //移除某个下载单元的记录
  public static synchronized void removeRecord(Request fgdmtask) {
    HashMap hashmap = ConfigFile.getConfig(fgdmtask.baseName);
    if (hashmap != null && hashmap.containsKey(fgdmtask.tempPath)) {
      hashmap.remove(fgdmtask.tempPath);
      clearRecord(fgdmtask);
    }
  }
}
