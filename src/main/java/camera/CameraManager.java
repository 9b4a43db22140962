package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * Opens the camera, runs its preview and hands single preview frames and auto-focus passes to
 * the handlers that ask for them.
 */
public final class CameraManager {

  // Wait between the end of one auto-focus pass and the message that asks for the next one.
  private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

  private final CameraConfigurationManager configManager;
  private Camera camera;
  private Rect framingRect;
  private boolean previewing;
  private Handler previewHandler;
  private int previewMessage;
  private Handler autoFocusHandler;
  private int autoFocusMessage;

  // Each request gets one frame: the handler is dropped once the frame is sent.
  private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
      synchronized (CameraManager.this) {
        Point resolution = configManager.getCameraResolution();
        if (previewHandler != null) {
          previewHandler.obtainMessage(previewMessage, resolution.x, resolution.y, data).sendToTarget();
          previewHandler = null;
        }
      }
    }
  };

  private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
      synchronized (CameraManager.this) {
        if (autoFocusHandler != null) {
          autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success),
              AUTO_FOCUS_INTERVAL_MS);
          autoFocusHandler = null;
        }
      }
    }
  };

  public CameraManager(Context context) {
    configManager = new CameraConfigurationManager(context);
  }

  /**
   * Opens the camera and shows its preview on the given surface.
   */
  public synchronized void openDriver(SurfaceHolder holder) throws IOException {
    if (camera == null) {
      camera = Camera.open();
      if (camera == null) {
        throw new IOException("No camera");
      }
      camera.setPreviewDisplay(holder);
      configManager.initFromCameraParameters(camera);
    }
  }

  public synchronized void closeDriver() {
    if (camera != null) {
      camera.release();
      camera = null;
      previewing = false;
      framingRect = null;
    }
  }

  public CameraConfigurationManager getConfigManager() {
    return configManager;
  }

  /**
   * Starts the preview.
   */
  public synchronized void startPreview() {
    if (camera != null && !previewing) {
      camera.startPreview();
      previewing = true;
    }
  }

  /**
   * Stops the preview; frames and auto-focus passes already asked for are not delivered.
   */
  public synchronized void stopPreview() {
    if (camera != null && previewing) {
      camera.stopPreview();
      previewing = false;
    }
    previewHandler = null;
    autoFocusHandler = null;
  }

  /**
   * Asks for one preview frame, sent to the handler as message what with arg1 the frame's width,
   * arg2 its height and obj its bytes.
   */
  public synchronized void requestPreviewFrame(Handler handler, int message) {
    if (camera != null && previewing) {
      previewHandler = handler;
      previewMessage = message;
      camera.setOneShotPreviewCallback(previewCallback);
    }
  }

  /**
   * Asks for one auto-focus pass, whose end is sent to the handler as message what.
   */
  public synchronized void requestAutoFocus(Handler handler, int message) {
    if (camera != null && previewing) {
      autoFocusHandler = handler;
      autoFocusMessage = message;
      camera.autoFocus(autoFocusCallback);
    }
  }

  /**
   * The rectangle on the screen where a barcode is looked for: a centred square of three quarters
   * of the screen's shorter side. Null until the camera is open.
   */
  public synchronized Rect getFramingRect() {
    if (framingRect == null) {
      Point screen = configManager.getScreenResolution();
      if (camera == null || screen == null) {
        return null;
      }
      int side = Math.min(screen.x, screen.y) * 3 / 4;
      int left = (screen.x - side) / 2;
      int top = (screen.y - side) / 2;
      framingRect = new Rect(left, top, left + side, top + side);
    }
    return framingRect;
  }

  /**
   * A luminance source over the part of a width x height frame that the framing rect covers.
   */
  public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
    Rect rect = getFramingRect();
    Point screen = configManager.getScreenResolution();
    if (rect == null) {
      return null;
    }
    int left = rect.left * width / screen.x;
    int top = rect.top * height / screen.y;
    int right = rect.right * width / screen.x;
    int bottom = rect.bottom * height / screen.y;
    return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
  }

  /**
   * A luminance source over the whole width x height frame.
   */
  public PlanarYUVLuminanceSource buildFullLuminanceSource(byte[] data, int width, int height) {
    return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
  }
}
