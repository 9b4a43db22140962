/*
 * Finishes the given activity once a background task has slept for 240000 ms (four minutes)
 * without being cancelled. start replaces any pending task, so each call to start or restart
 * begins a new full wait, while stop and suspend only cancel it.
 */
package com.solbero.qrcode.barcode;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Finishes an activity after a period of inactivity.
 */
final class ActivityTimeout
{
  private final Activity activity;
  private TimeoutTask timeoutTask;
  
  // Task used to call finish in the activity
  private final class TimeoutTask extends AsyncTask<Object, Object, Object>{
	  @Override
	  protected Object doInBackground(Object... params) {
		  try {
		      // cancel(true) interrupts this sleep, and the InterruptedException then skips
		      // finish.
		      Thread.sleep(240000);
		      activity.finish();
		  } catch (InterruptedException ie) {
			  // Ignore
		  }
          return null;
	  }
  };
  
  private synchronized void cancelTimeout() {
    if (timeoutTask != null) {
      timeoutTask.cancel(true);
      timeoutTask = null;
    }
  }

  synchronized void start() {
    cancelTimeout();
    timeoutTask = new TimeoutTask();
    timeoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  synchronized void stop() {
    cancelTimeout();
  }

  synchronized void restart() {
    start();
  }

  void suspend() {
    cancelTimeout();
  }
  
  ActivityTimeout(Activity activity) {
    this.activity = activity;
    start();
  }

}
