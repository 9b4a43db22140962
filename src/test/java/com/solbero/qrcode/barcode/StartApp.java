/*
 * Runs the app under Robolectric as a test and walks the screens it opens. Host launches the first
 * activity. Each pass prints the screen's visible texts, saves a PNG of its decor view, grants the
 * camera if a request is pending, and moves to the next activity. The loop ends when the next
 * activity is null or the same one, or after ten screens.
 */
package com.solbero.qrcode.barcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: launches the launcher activity and follows each
 * screen that the app opens, granting the camera when the app asks, as a user would. Each screen
 * is printed and saved as target/screens/N-Name.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    Host host = new Host();
    Activity activity = host.launch();
    for (int screen = 1; activity != null && screen <= 10; screen++) {
      show(screen, activity);
      // 0 is PERMISSION_GRANTED. The request is answered only if the camera is not yet granted and
      // the app has actually asked for it.
      if (activity.checkSelfPermission(android.Manifest.permission.CAMERA) != 0
          && org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission() != null) {
        System.out.println("    asks for the camera: granted");
        host.answerPermissions(true);
      }
      Activity next = host.next();
      // Getting the same instance back means no new screen opened, so the loop ends.
      activity = next == activity ? null : next;
    }
    System.out.println("the app opened no other screen: the start ends on "
        + host.current().getClass().getSimpleName());
  }

  private static void show(int screen, Activity activity) throws Exception {
    View root = activity.getWindow().getDecorView();
    StringBuilder texts = new StringBuilder();
    collectTexts(root, texts);
    System.out.println("screen " + screen + ": " + activity.getClass().getSimpleName()
        + (activity.isFinishing() ? " (finishing)" : "") + texts);
    File dir = new File("target/screens");
    dir.mkdirs();
    // Bitmap.createBitmap rejects a zero width or height, so a 0x0 view not yet laid out becomes a
    // 1x1 image.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("    saved " + file);
  }

  private static void collectTexts(View view, StringBuilder texts) {
    // A hidden or gone view is skipped along with its whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.append(" [").append(((TextView) view).getText()).append(']');
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
    // Any other leaf is shown by its class name, e.g. " <ImageView>". An empty TextView adds
    // nothing.
    if (!(view instanceof TextView) && !(view instanceof ViewGroup)) {
      texts.append(" <").append(view.getClass().getSimpleName()).append('>');
    }
  }
}
