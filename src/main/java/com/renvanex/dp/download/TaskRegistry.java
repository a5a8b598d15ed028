/*
 * Static registry of in-progress downloads keyed by tempPath, which DownloadTask checks so two
 * tasks do not share a temp file. Every method synchronizes on the class; after a rename,
 * replaceTask needs the old path because keys come from request.tempPath.
 */
package com.renvanex.dp.download;

import java.util.HashMap;

public class TaskRegistry {

  public static HashMap activeTasks = new HashMap();

  // synchronized 在多线程操作时解决数据同步问题
  public static synchronized void addTask(Request fgdmtask) {
    activeTasks.put(fgdmtask.tempPath, fgdmtask);
  }

  public static synchronized void replaceTask(String s, Request fgdmtask) {
    activeTasks.remove(s);
    activeTasks.put(fgdmtask.tempPath, fgdmtask);
  }

  public static synchronized void removeTask(Request fgdmtask) {
    activeTasks.remove(fgdmtask.tempPath);
  }

  public static synchronized boolean containsTask(Request fgdmtask) {
    return activeTasks.containsKey(fgdmtask.tempPath);
  }

}
