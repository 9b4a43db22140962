/*
 * Feeds camera preview frames to the scanner activity and checks what each decode leads to. Each
 * test gets an armed scanner from Host and hands it either a frame built from a code or a blank
 * buffer. It then waits for a started activity, a stored last result, a request for the next
 * frame, or the scanner finishing. The application's last result and last source show what was
 * decoded and from where.
 */
package com.solbero.qrcode.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scanning with the camera: NV21 preview frames fed to the app's own camera. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

  private final Host host = new Host();

  @Test
  public void qrCodeFrameOpensResultScreenWithItsText() throws Exception {
    DecoderActivity scanner = host.openScanner();
    host.feed(scanner, Host.frame("https://example.com/scan", BarcodeFormat.QR_CODE, false));
    assertTrue(host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null));

    Activity result = host.next();
    assertTrue(result instanceof DecoderResultActivity);
    assertEquals("https://example.com/scan", ((TextView) result.findViewById(R.id.result_text)).getText().toString());
    // Decodes from the camera are tagged CAMERA.
    assertEquals("CAMERA", ((QRApplication) host.app).getLastSource());
  }

  @Test
  public void frameWithNoCodeAsksForTheNextFrameAndOpensNothing() throws Exception {
    DecoderActivity scanner = host.openScanner();
    // A 640x480 NV21 frame is a full luminance plane plus half as much interleaved chroma, 1.5
    // bytes per pixel: 307,200 × 1.5 = 460,800 bytes.
    byte[] blank = new byte[640 * 480 * 3 / 2];
    // A uniform value of 200 gives a flat grey image with no code in it.
    Arrays.fill(blank, (byte) 200);
    host.feed(scanner, blank);
    // Finding nothing, the scanner asks for another frame, and no screen opens.
    assertTrue(host.waitFor(() -> Host.frameRequested(scanner)));
    assertNull(shadowOf(host.app).peekNextStartedActivity());
    assertTrue(!scanner.isFinishing());
  }

  @Test
  public void invertedAndProductCodesDecodeButUpcEIsRejected() throws Exception {
    DecoderActivity scanner = host.openScanner();
    // true makes the frame light modules on a dark background, which must still decode.
    host.feed(scanner, Host.frame("light on dark", BarcodeFormat.QR_CODE, true));
    // Waits on the stored result rather than on a started activity.
    assertTrue(host.waitFor(() -> ((QRApplication) host.app).getLastResult() != null));
    assertEquals("light on dark", ((QRApplication) host.app).getLastResult().getText());

    // Each frame gets a freshly started scanner, armed before it is fed.
    scanner = host.armed((DecoderActivity) host.start(new Intent(host.app, DecoderActivity.class)));
    host.feed(scanner, Host.frame("4006381333931", BarcodeFormat.EAN_13, false));
    assertTrue(host.waitFor(() -> "4006381333931".equals(((QRApplication) host.app).getLastResult().getText())));
    assertEquals(BarcodeFormat.EAN_13, ((QRApplication) host.app).getLastResult().getBarcodeFormat());

    // A UPC-E code differs from its normalized (UPC-A) form: the scanner goes on to the next frame.
    shadowOf(host.app).clearNextStartedActivities();
    scanner = host.armed((DecoderActivity) host.start(new Intent(host.app, DecoderActivity.class)));
    // A final copy for the lambda, since scanner is reassigned.
    DecoderActivity upcScanner = scanner;
    host.feed(scanner, Host.frame("01234565", BarcodeFormat.UPC_E, false));
    assertTrue(host.waitFor(() -> Host.frameRequested(upcScanner)));
    assertNull(shadowOf(host.app).peekNextStartedActivity());
  }

  @Test
  public void scanForAnotherAppReturnsTheTextAndFormat() throws Exception {
    shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
    // The public scan action, aimed at this app's scanner, makes it hand its result back to the
    // caller.
    Intent scan = new Intent("com.google.zxing.client.android.SCAN").setClass(host.app, DecoderActivity.class);
    DecoderActivity scanner = host.armed((DecoderActivity) host.start(scan));
    host.feed(scanner, Host.frame("for the caller", BarcodeFormat.QR_CODE, false));
    // The scanner finishes once it has set its result.
    assertTrue(host.waitFor(scanner::isFinishing));

    assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    Intent result = shadowOf(scanner).getResultIntent();
    assertNotNull(result);
    // SCAN_RESULT carries the text and SCAN_RESULT_FORMAT the format name, and no result screen is
    // opened.
    assertEquals("for the caller", result.getStringExtra("SCAN_RESULT"));
    assertEquals("QR_CODE", result.getStringExtra("SCAN_RESULT_FORMAT"));
    assertNull(shadowOf(host.app).peekNextStartedActivity());
  }
}
