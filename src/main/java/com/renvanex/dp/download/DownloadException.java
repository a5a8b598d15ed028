/*
 * Checked exception carrying the outcome code that processAll copies into request.retryCount.
 */
package com.renvanex.dp.download;

public class DownloadException extends Exception {
  private int errorCode;
  private String message;

  public DownloadException(int i, String s) {
    errorCode = i;
    message = s;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
