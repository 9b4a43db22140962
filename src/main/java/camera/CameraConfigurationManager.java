package camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

/**
 * The sizes the camera works with: the screen's and the preview frames'.
 */
public final class CameraConfigurationManager {

  private final Context context;
  private Point screenResolution;
  private Point cameraResolution;

  CameraConfigurationManager(Context context) {
    this.context = context;
  }

  void initFromCameraParameters(Camera camera) {
    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    screenResolution = new Point();
    manager.getDefaultDisplay().getSize(screenResolution);
    Camera.Size previewSize = camera.getParameters().getPreviewSize();
    cameraResolution = new Point(previewSize.width, previewSize.height);
    // The sensor is landscape: on a portrait screen the preview is turned a quarter.
    if (screenResolution.x < screenResolution.y) {
      camera.setDisplayOrientation(90);
    }
  }

  /**
   * The screen resolution.
   */
  public Point getScreenResolution() {
    return screenResolution;
  }

  Point getCameraResolution() {
    return cameraResolution;
  }
}
