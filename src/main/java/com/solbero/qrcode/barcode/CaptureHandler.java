/*
 * Drives the capture loop between the camera and DecodeThread. The constructor starts the decode
 * thread and the first preview. Each decode_failed asks the camera for one more frame for the
 * decode thread's handler, while decode_succeeded ends that loop in SUCCESS and hands the result
 * and its thumbnail to the activity. returnToPreview and startPreviewAndDecode act only in
 * SUCCESS, which is why the constructor sets SUCCESS first. quitSynchronously moves to DONE, which
 * also stops the auto-focus loop.
 */
package com.solbero.qrcode.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Collection;

import camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureHandler extends Handler {

  private static final String TAG = CaptureHandler.class.getSimpleName();

  private final DecoderActivity activity;
  private final DecodeThread decodeThread;
  private State state;
  private final CameraManager cameraManager;

  /**
   * PREVIEW means frames are being requested and auto-focus repeats, SUCCESS means a result is
   * shown and no new frame is requested, and DONE means the handler has been shut down.
   */
  private enum State {
    PREVIEW,
    SUCCESS,
    DONE
  }

  CaptureHandler(DecoderActivity activity,
                 Collection<BarcodeFormat> decodeFormats,
                 String characterSet,
                 CameraManager cameraManager) {
    this.activity = activity;
    decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
        new ViewfinderResultCallback(activity.getViewfinderView()));
    decodeThread.start();
    // Set to SUCCESS rather than PREVIEW so the guard in startPreviewAndDecode passes and the
    // first frame request starts.
    state = State.SUCCESS;

    // Start ourselves capturing previews and decoding.
    this.cameraManager = cameraManager;
    startPreviewAndDecode();
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case R.id.auto_focus:
        // When one auto focus pass finishes, start another.
          if (state == State.PREVIEW) {
          cameraManager.requestAutoFocus(this, R.id.auto_focus);
        }
        break;
      case R.id.decode_succeeded:
          state = State.SUCCESS;
          Bundle bundle = message.getData();
          Bitmap barcode = null;
          if (bundle != null) {
            // The key matches the one DecodeHandler.storeBitmap writes, holding a JPEG-compressed
            // thumbnail.
            byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
            if (compressedBitmap != null) {
              barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
              // Mutable copy:
              barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
            }
          }
          activity.handleDecodeResult((Result) message.obj, barcode);
        break;
      case R.id.decode_failed:
        // We're decoding as fast as possible, so when one decode fails, start another.
          state = State.PREVIEW;
          // decodeThread.getHandler blocks until the decode thread has built its handler.
          cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        break;
      case R.id.return_scan_result:
        if (activity instanceof Activity) {
          activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
          activity.finish();
        } else {
          Log.e(TAG, "Scan result message, activity is not Activity. Doing nothing.");
        }
        break;
      case R.id.return_to_preview:
    	  returnToPreview();
    	  break;
    }
  }

  public void quitSynchronously() {
    state = State.DONE;
    cameraManager.stopPreview();
    // Sent to the decode thread, whose handler then ignores later messages and quits its looper;
    // the join waits at most 500 ms for that thread to end.
    Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
    quit.sendToTarget();
    try {
      decodeThread.join(500L);
    } catch (InterruptedException e) {
      // continue
    }

    // Be absolutely sure we don't send any queued up messages
    removeMessages(R.id.decode_succeeded);
    removeMessages(R.id.decode_failed);
  }
  
  void returnToPreview(){
	  if (state == State.SUCCESS) {
      // Moving to PREVIEW before the worker thread runs makes a second call a no-op until the next
      // success. The frame and auto-focus requests run on that thread with exceptions dropped,
      // while the result bitmap is cleared at once.
      state = State.PREVIEW;    
      (new Thread(new Runnable()
      {

    	  @Override
    	  public void run(){
    		  try {
    			  cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    			  cameraManager.requestAutoFocus(CaptureHandler.this, R.id.auto_focus);
    	      } catch(Exception exError){
    	    	 // Ignore 
    	      }
    	  }
      })).start();
      activity.getViewfinderView().clearResultBitmap();
	  }
  }
  
  /**
   * Same guard as returnToPreview, with startPreview() called before the first frame request.
   */
  void startPreviewAndDecode(){
	  if (state == State.SUCCESS) {
      state = State.PREVIEW;
      (new Thread(new Runnable()
      {

    	  @Override
    	  public void run(){
    		  try {
    			  cameraManager.startPreview();
    			  cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    			  cameraManager.requestAutoFocus(CaptureHandler.this, R.id.auto_focus);
    	      } catch(Exception exError){
    	    	 // Ignore 
    	      }
    	  }
      })).start();
      activity.getViewfinderView().clearResultBitmap();
	  }
  }
}
