/*
 * Groups Request objects for one DownloadTask run and relays listener callbacks to CallbackHub.
 * Each constructor adds exactly one Request; DownloadTask walks the list in order, and getFirstUrl
 * and getAllUrls return request uuids, not addresses.
 */
package com.renvanex.dp.download;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadBatch implements DownloadListener {

  /**
   * Returned as-is by getTasks, so callers share this list; every reader casts entries to Request.
   */
  public List tasks = new ArrayList();

  public DownloadBatch(String s, String s1, int i) {
    Request request = new Request(s, s1, i);
    tasks.add(request);
  }

  public DownloadBatch(String s, String s1, long l, BigInteger biginteger, BigInteger biginteger1,
                       long l1, int i, long l2, int j, int k, String s2, String s3, String s4) {
    // Passes 3 as the third argument where the short constructor passes its own int, then fills
    // the query fields.
    Request request = new Request(s, s1, 3);
    request.buildQuery(l, biginteger, biginteger1, l1, i, l2, j, k, s2, s3, s4);
    tasks.add(request);
  }

  public int getTaskCount() {
    return tasks.size();
  }

  @Override
  public void onStatus(int i, Object obj) {
    CallbackHub.notifyEvent(2, obj);
  }

  @Override
  public void onMessage(int i, String s) {
    CallbackHub.notifyMessage(s, 0);
  }

  @Override
  public void onProgress(String s, long l, long l1) {
    CallbackHub.notifyProgress(s, l, l1);
  }

  public String getFirstUrl() {
    return ((Request) tasks.get(0)).uuid;
  }

  public String[] getAllUrls() {
    String as[] = new String[tasks.size()];
    int i = 0;
    for (Iterator iterator = tasks.iterator(); iterator.hasNext(); ) {
      Request FGDMTask = (Request) iterator.next();
      as[i] = FGDMTask.uuid;
      i++;
    }

    return as;
  }

  public List getTasks() {
    return tasks;
  }
}
