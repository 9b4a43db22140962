/*
 * Runs the camera scanner screen: without the camera permission it hands off to
 * PermissionActivity, else it builds a CameraManager on each resume, opens the camera once the
 * preview surface exists and starts a CaptureHandler over it. A decoded result reaches
 * handleDecodeResult, which either replies to a SCAN intent through the handler or records the
 * scan and opens DecoderResultActivity. activityTimeout marks that setup ran, and hasSurface
 * carries the surface state from the SurfaceHolder callbacks to resume.
 */
package com.solbero.qrcode.barcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import camera.CameraManager;
import com.google.zxing.Result;

/**
 * The camera scanner. It shows the preview under the viewfinder and hands the frames to the
 * CaptureHandler, which decodes them on its DecodeThread.
 */
public final class DecoderActivity extends Activity implements SurfaceHolder.Callback {

  private static final String TAG = "DecoderActivity";
  private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";

  private CameraManager cameraManager;
  private CaptureHandler captureHandler;
  private ViewfinderView viewfinderView;
  private ActivityTimeout activityTimeout;
  /**
   * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to choose between
   * opening the camera now and waiting for the callback.
   */
  private boolean hasSurface;

  ViewfinderView getViewfinderView() {
    return viewfinderView;
  }

  CameraManager getCameraManager() {
    return cameraManager;
  }

  CaptureHandler getCaptureHandler() {
    return captureHandler;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Finishing here leaves activityTimeout null, and the later lifecycle methods test that to
    // skip all camera work.
    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      startActivity(new Intent(this, PermissionActivity.class));
      finish();
      return;
    }

    setContentView(R.layout.capture);
    viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    activityTimeout = new ActivityTimeout(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (activityTimeout == null) {
      return;
    }

    // A new CameraManager on each resume, since onPause closes the driver of the old one.
    cameraManager = new CameraManager(getApplication());
    viewfinderView.setCameraManager(cameraManager);
    SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
    // A surface that outlived the pause gets no new surfaceCreated, so the camera opens here;
    // otherwise surfaceCreated opens it.
    if (hasSurface) {
      initCamera(surfaceHolder);
    } else {
      surfaceHolder.addCallback(this);
    }
    activityTimeout.restart();
  }

  @Override
  protected void onPause() {
    // The handler is dropped before the camera is closed, so initCamera builds a fresh one on the
    // next resume.
    if (captureHandler != null) {
      captureHandler.quitSynchronously();
      captureHandler = null;
    }
    if (activityTimeout != null) {
      activityTimeout.suspend();
      cameraManager.closeDriver();
      // Removing the callback still waiting from onResume keeps a late surfaceCreated from opening
      // the camera while paused.
      if (!hasSurface) {
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
      }
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    if (activityTimeout != null) {
      activityTimeout.stop();
    }
    super.onDestroy();
  }

  private void initCamera(SurfaceHolder surfaceHolder) {
    try {
      // openDriver does nothing on an open camera and throws IOException when none opens; the
      // failure is then only logged and no CaptureHandler is made.
      cameraManager.openDriver(surfaceHolder);
      if (captureHandler == null) {
        // Null formats: every format that the decoder reads.
        captureHandler = new CaptureHandler(this, null, null, cameraManager);
      }
    } catch (IOException e) {
      Log.w(TAG, "The camera could not be opened", e);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (!hasSurface) {
      hasSurface = true;
      initCamera(holder);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Only the flag changes; the camera is closed in onPause.
    hasSurface = false;
  }

  /**
   * A barcode was decoded: its image is shown in the viewfinder. Started for a result, the scan
   * goes back to the caller; else it is recorded and the result screen opens.
   */
  void handleDecodeResult(Result rawResult, Bitmap barcode) {
    viewfinderView.drawResultBitmap(barcode);

    // The reply carries the text as SCAN_RESULT and the format name, for example QR_CODE, as
    // SCAN_RESULT_FORMAT, and goes to the CaptureHandler as a return_scan_result message.
    if (SCAN_ACTION.equals(getIntent().getAction())) {
      Intent intent = new Intent(getIntent().getAction());
      intent.putExtra("SCAN_RESULT", rawResult.getText());
      intent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
      Message message = Message.obtain(captureHandler, R.id.return_scan_result, intent);
      captureHandler.sendMessage(message);
      return;
    }

    ((QRApplication) getApplication()).setLastScan(rawResult, "CAMERA");
    // The source CAMERA is not HISTORY, so DecoderResultActivity saves this scan to the history
    // database.
    startActivity(new Intent(this, DecoderResultActivity.class));
    finish();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.decoder, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_history:
        startActivity(new Intent(this, HistoryView.class));
        finish();
        return true;
      case R.id.menu_scan_image:
        startActivity(new Intent(this, DecoderImageActivity.class));
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back opens NativeAdvanceExitAd and finishes the scanner instead of the default back
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      startActivity(new Intent(this, NativeAdvanceExitAd.class));
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
