/*
 * Runs its own looper thread and routes every message to handleMessage through a Handler bound to
 * that looper; the send and post wrappers drop work silently when the handler is null. A heartbeat
 * message with code 65535 fires every 500 ms for as long as TimerManager.checkTimeouts keeps
 * returning true. scheduleHeartbeat never queues a second heartbeat while one is pending.
 */
package com.renvanex.nb.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.renvanex.nb.log.Localizer;

public class ChangeListener extends HandlerThread implements Handler.Callback {
  protected Handler handler;
  protected TimerManager heartbeat;
  private final int intervalMs=500;
  public ChangeListener(String threadName) {
    super(Localizer.getInstance().translate(threadName));
    // start must come before getLooper, because getLooper waits for a started thread's looper and
    // returns null for a thread that was never started.
    this.start();
    handler = new Handler(this.getLooper(),this);
    heartbeat=new TimerManager(this);
  }
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public void stopThread()
	  {
			// On API 18 and later, quitSafely lets messages that are already due run before the
			// looper ends; quit discards everything still queued.
			if (Build.VERSION.SDK_INT >=18) {
			    try {
					quitSafely();
				} catch (Exception e) {
					quit();
				}
			}
			else
			{
				quit();
			}
	  }
 public  void sendEmpty(int what)
  {
	    if(handler!=null) handler.sendEmptyMessage(what);
  }
 public void sendEmptyDelayed(int what,long delay)
 {
	 if(handler!=null) handler.sendEmptyMessageDelayed(what, delay);
 }
 public void sendDelayed(int what,long delay,Bundle data)
 {
	if(handler!=null)
	 {
		 Message msg=new Message();
		 msg.what=what;
		 msg.setData(data);
	 handler.sendMessageDelayed(msg, delay);
	 }
 }
 public void send(int what,Bundle data)
 {
	if(handler!=null)
	 {
		 Message msg=new Message();
		 msg.what=what;
		 msg.setData(data);
	 handler.sendMessage(msg);
	 }
 }
 public void post(Runnable runnable)
 {
	    if(handler!=null) handler.post(runnable);
 }
 public final void postDelayed(Runnable runnable, long delay)
 {
	    if(handler!=null) handler.postDelayed(runnable, delay);
 }
 public TimerManager getHeartbeat()
 {
	 return heartbeat;
 }

public void removeMessages(int what) {
	if(handler!=null) handler.removeMessages(what);
}
public final void runOnThread(Runnable runnable)
{
	// When called on this thread, the runnable runs inline, so it runs ahead of any queued
	// messages instead of after them.
	if(Thread.currentThread().getId()!=super.getThreadId())
	{
		post(runnable);
	}
	else
	{
		runnable.run();
	}
}
// 65535 为心跳定时消息
public void scheduleHeartbeat() {
    if (handler != null
            && !handler.hasMessages(65535)) {
        handler.sendEmptyMessageDelayed(65535, intervalMs);
    }
}
public final boolean hasMessages(int what)
{
	return handler!=null?handler.hasMessages(what):false;
}

@Override
public boolean handleMessage(Message msg) {
	 switch (msg.what) {
	  case 65535:{
		    if (heartbeat.checkTimeouts())
		    	scheduleHeartbeat();
	  }break;
	 }
	return false;
}
}
