/*
 * Drives the photo-decoding screen from end to end under Robolectric with native graphics, with
 * the test acting as the gallery app. Each test opens the photo screen from the scanner's menu.
 * pick() checks that a pick for external images was started, then answers it with a fixed content
 * URI. The Media provider answers that URI's query with whatever path is stored in its static
 * field. picture() writes a QR-code PNG, or a blank one, to a temporary file whose path the
 * provider hands back. The tests then press the decode button and check either the result screen
 * or the dialog that was shown.
 */
package com.solbero.qrcode.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Decoding a photo: the gallery is another app, played here by the test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

  /** The gallery's media store: one row, whose DATA column is the picked file's path. */
  public static class Media extends ContentProvider {
    /**
     * The path every query returns, set by pick() before the result is delivered. Null leaves the
     * cursor empty, which is how a pick that no media row answers is made. It is static because
     * Robolectric creates the provider instance itself from the class.
     */
    static String path;

    @Override
    public boolean onCreate() {
      // Returning true marks the provider as loaded; it needs no setup.
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // The cursor has only the DATA column, whatever projection the caller asks for, so the
      // screen must read the path from that column.
      MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
      if (path != null) {
        cursor.addRow(new Object[] {path});
      }
      return cursor;
    }

    /**
     * Only query carries data here; type, insert, delete and update answer null or zero without
     * touching anything.
     */
    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  /**
   * JUnit builds a new test instance for each test method, so every test gets its own Host.
   */
  private final Host host = new Host();

  /** A 120x120 PNG holding a QR code of the text, or plain white for null. */
  private File picture(String text) throws Exception {
    // ARGB_8888 keeps setPixel's black and white exact. The encode call asks for the same 120x120
    // size, so the loops below read the matrix within its bounds.
    Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
    // Erasing to white first leaves a blank image when text is null, and that image holds no code.
    bitmap.eraseColor(Color.WHITE);
    if (text != null) {
      BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
      for (int y = 0; y < 120; y++) {
        for (int x = 0; x < 120; x++) {
          // Set cells of the matrix are dark modules, drawn black on white.
          bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        }
      }
    }
    // A real temporary file is needed because the provider gives the screen a filesystem path, not
    // a stream.
    File file = File.createTempFile("photo", ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless and ignores the quality value, so the modules keep their sharp edges.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /** From the app's start to the photo screen, through the scanner's menu. */
  private DecoderImageActivity open() throws Exception {
    // Registers the gallery provider under the authority "media", which is the authority of the
    // URI that pick() returns. It has to be in place before the screen resolves that URI.
    Robolectric.setupContentProvider(Media.class, "media");
    DecoderActivity scanner = host.openScanner();
    // performIdentifierAction returns true only when the scan-image menu item was handled.
    assertTrue(shadowOf(scanner).getOptionsMenu().performIdentifierAction(R.id.menu_scan_image, 0));
    return (DecoderImageActivity) host.next();
  }

  /** The gallery answers the pick. */
  private void pick(Activity screen, int resultCode, String path) {
    // Takes the activity that was started for a result and checks that it is a pick over external
    // images before answering it.
    ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, request.intent.getAction());
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
    // Clearing the started-activity queue means later peeks see only what the answer itself
    // causes.
    shadowOf(host.app).clearNextStartedActivities();
    // Set before receiveResult, so the provider query made while handling the result sees this
    // path.
    Media.path = path;
    // The reply always carries the same content URI; resultCode and path decide the case. For
    // example, RESULT_OK with a null path yields an empty cursor.
    shadowOf(screen).receiveResult(request.intent, resultCode,
        new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    // host.idle() runs here so that work posted while handling the result is done before the
    // caller asserts.
    host.idle();
  }

  private static String dialogMessage() {
    // Reads the platform message view of the newest alert dialog. It throws a NullPointerException
    // if no dialog was shown.
    return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
  }

  @Test
  public void pickedPhotoIsShownAndItsCodeDecoded() throws Exception {
    // Storage permission is granted first, so open() reaches the pick instead of a permission
    // request.
    shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    DecoderImageActivity screen = open();
    pick(screen, Activity.RESULT_OK, picture("from a photo").getPath());
    // A drawable on the scale view shows that the picked photo was loaded.
    assertNotNull(((ImageScale) screen.findViewById(R.id.scale_image)).getDrawable());

    screen.findViewById(R.id.imageDecodeScan).performClick();
    // Decoding does not finish within the click, so the test waits until some activity has been
    // started.
    assertTrue(host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null));
    Activity result = host.next();
    assertTrue(result instanceof DecoderResultActivity);
    assertEquals("from a photo", ((TextView) result.findViewById(R.id.result_text)).getText().toString());
    // A decode from a photo is recorded with the source tag IMAGE.
    assertEquals("IMAGE", ((QRApplication) host.app).getLastSource());
  }

  /**
   * At this screen size the test expects a crop window exactly 259 pixels wide, an odd width, and
   * checks that decoding still works under it.
   */
  @Test
  @Config(qualifiers = "w324dp-h470dp")
  public void photoDecodesUnderAnOddWidthMask() throws Exception {
    shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    DecoderImageActivity screen = open();
    pick(screen, Activity.RESULT_OK, picture("odd mask 259").getPath());
    // The mask width is cropRight minus cropLeft.
    assertEquals(259, screen.cropRight - screen.cropLeft);

    screen.findViewById(R.id.imageDecodeScan).performClick();
    assertTrue(host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null));
    assertEquals("odd mask 259", ((TextView) host.next().findViewById(R.id.result_text)).getText().toString());
  }

  @Test
  public void noCodeCancelledPickAndBadPickShowTheirDialogs() throws Exception {
    shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    DecoderImageActivity screen = open();
    // A blank white picture loads fine but holds no code.
    pick(screen, Activity.RESULT_OK, picture(null).getPath());
    screen.findViewById(R.id.imageDecodeScan).performClick();
    // With nothing found, the test waits for a dialog instead of a started activity.
    assertTrue(host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
    assertEquals(screen.getString(R.string.msg_decode_fail), dialogMessage());
    assertNull(shadowOf(host.app).peekNextStartedActivity());

    // A fresh photo screen, started directly rather than through the menu.
    screen = (DecoderImageActivity) host.start(new Intent(host.app, DecoderImageActivity.class));
    // A cancelled pick shows the same bad-photo message as a path that cannot be read.
    pick(screen, Activity.RESULT_CANCELED, null);
    assertEquals(screen.getString(R.string.msg_bad_photo), dialogMessage());
    assertNull(shadowOf(host.app).peekNextStartedActivity());
    // Back is consumed by the photo screen, which leads to the scanner.
    assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertTrue(host.next() instanceof DecoderActivity);

    // A pick that no media row answers: its dialog, then back to the scanner.
    screen = (DecoderImageActivity) host.start(new Intent(host.app, DecoderImageActivity.class));
    pick(screen, Activity.RESULT_OK, null);
    assertEquals(screen.getString(R.string.msg_bad_photo), dialogMessage());
    // Pressing OK on the bad-photo dialog is what returns to the scanner.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(host.next() instanceof DecoderActivity);
  }

  @Test
  public void refusedStoragePermissionReturnsToScanner() throws Exception {
    // No storage permission was granted, so opening the photo screen requests it.
    DecoderImageActivity screen = open();
    assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
        shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    // Refuses the request; the screen then explains the refusal in a dialog.
    host.answerPermissions(false);
    assertEquals(screen.getString(R.string.msg_need_gallery_permission), dialogMessage());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // OK on the explanation leads back to the scanner.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(host.next() instanceof DecoderActivity);
  }
}
