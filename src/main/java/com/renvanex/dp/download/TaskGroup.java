/*
 * Group of DownloadTask2 records that also acts as their DownloadListener. Status and message
 * callbacks are rebroadcast through MessageDispatcher as event 2 and type 0, and progress goes to
 * CallbackHub. The three-argument constructor creates the group with a single task.
 */
package com.renvanex.dp.download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskGroup implements DownloadListener{

    public List tasks = new ArrayList();

    public TaskGroup() {
    }

    public TaskGroup(int flag,String pathName , String sourceUrl) {
            DownloadTask2 oDownloader = new DownloadTask2(flag,pathName, sourceUrl);
            tasks.add(oDownloader);
   }

  @Override
  public void onStatus(int iEvent, Object oToken){
          MessageDispatcher.broadcast(2, oToken);
  }

 @Override
 public void onMessage(int iType, String msg){
          MessageDispatcher.broadcast(msg, 0);
 }

 @Override
 public void onProgress(String message, long downloadedBytes, long totalBytes){
         CallbackHub.notifyProgress(message,downloadedBytes, totalBytes);
 }

 public String[] getTaskIds() {
         // Ids come out in list order; the list must hold only DownloadTask2 entries or the cast
         // fails.
         String[] ret = new String[tasks.size()];
         int i = 0;
         for (Iterator it = tasks.iterator(); it.hasNext(); ) {
                 DownloadTask2 task = (DownloadTask2)it.next();
                 ret[i ++] = task.uuid;
         }
         return ret;

  }

  public List getTasks() {
         // The live list, not a copy, so changes made through it affect the group.
         return tasks;
  }

}
