package com.solbero.qrcode.barcode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android's part, played under Robolectric: it launches the activity that the manifest names as
 * launcher, starts each activity that the app starts, destroys the ones that finished, answers
 * permission requests as a user would and creates SurfaceView surfaces.
 */
final class Host {

  final Application app = RuntimeEnvironment.getApplication();
  // The back stack: the last is on top.
  final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

  Activity current() {
    return stack.isEmpty() ? null : stack.peekLast().get();
  }

  /** Starts the app from its launcher entry. */
  Activity launch() {
    return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
  }

  Activity start(Intent intent) {
    if (!stack.isEmpty()) {
      stack.peekLast().pause().stop();
      if (current().isFinishing()) {
        stack.removeLast().destroy();
      }
    }
    try {
      Class<? extends Activity> type =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      stack.addLast(Robolectric.buildActivity(type, intent).setup());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    createSurfaces(current().getWindow().getDecorView());
    idle();
    return current();
  }

  /** Runs what the main thread has queued. */
  void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Follows the app: starts, in order, the activities of its own that it started, and returns the
   * top one; with none started, a finished top is destroyed and the one below it resumes. Null
   * when no screen is left. Intents for other apps are dropped.
   */
  Activity next() {
    idle();
    List<Intent> started = new ArrayList<>();
    for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
      started.add(0, intent);
    }
    boolean any = false;
    for (Intent intent : started) {
      if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
        start(intent);
        any = true;
      }
    }
    if (!any && current() != null && current().isFinishing()) {
      stack.removeLast().pause().stop().destroy();
      if (!stack.isEmpty()) {
        stack.peekLast().restart().resume();
        idle();
      }
    }
    return current();
  }

  /** Answers the current screen's last permission request, then returns to it as Android does. */
  void answerPermissions(boolean grant) {
    ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
    int[] results = new int[request.requestedPermissions.length];
    for (int i = 0; i < results.length; i++) {
      results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }
    if (grant) {
      shadowOf(app).grantPermissions(request.requestedPermissions);
    }
    current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    stack.peekLast().pause().resume();
    idle();
  }

  /** Waits, with the main thread running, until the condition holds. */
  boolean waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(25);
      idle();
    }
    return condition.getAsBoolean();
  }

  // The camera's part: the scanner, and NV21 preview frames handed to the app's own camera.

  /** From the app's start, with the camera granted, to the scanner with its frame request armed. */
  DecoderActivity openScanner() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    launch();
    return armed((DecoderActivity) next());
  }

  DecoderActivity armed(DecoderActivity scanner) throws Exception {
    assertTrue(waitFor(() -> frameRequested(scanner)));
    return scanner;
  }

  static boolean frameRequested(DecoderActivity scanner) {
    return ReflectionHelpers.getField(scanner.getCameraManager(), "previewHandler") != null;
  }

  /**
   * A 640x480 NV21 frame holding the code in its middle, dark on light unless inverted. A 1D code
   * lies across the frame, as the landscape sensor sees one that stands level on a portrait screen.
   */
  static byte[] frame(String text, BarcodeFormat format, boolean inverted) throws Exception {
    int width = 640;
    int height = 480;
    boolean sideways = format != BarcodeFormat.QR_CODE;
    BitMatrix code = new MultiFormatWriter().encode(text, format, 300, sideways ? 150 : 300);
    int codeWidth = sideways ? code.getHeight() : code.getWidth();
    int codeHeight = sideways ? code.getWidth() : code.getHeight();
    byte[] data = new byte[width * height * 3 / 2];
    Arrays.fill(data, (byte) 128);
    int left = (width - codeWidth) / 2;
    int top = (height - codeHeight) / 2;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        boolean inside = x >= left && y >= top && x < left + codeWidth && y < top + codeHeight;
        boolean dark = inside && (sideways ? code.get(y - top, x - left) : code.get(x - left, y - top));
        data[y * width + x] = (byte) (dark != inverted ? 16 : 235);
      }
    }
    return data;
  }

  void feed(DecoderActivity scanner, byte[] frame) {
    Camera camera = ReflectionHelpers.getField(scanner.getCameraManager(), "camera");
    shadowOf(camera).invokePreviewCallback(frame);
  }

  private static void createSurfaces(View view) {
    if (view instanceof SurfaceView) {
      ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
      for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
        callback.surfaceCreated(holder);
      }
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        createSurfaces(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
