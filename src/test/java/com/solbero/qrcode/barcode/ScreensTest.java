/*
 * Checks the screens around the scanner (start, permission, exit and interstitial) and the
 * promotional banners that ResultActions builds. back() sends a back key-down straight to an
 * activity and returns whether it was consumed. permissionRequests() drains the started-activity
 * queue and counts the permission requests in it. The banner tests walk the ten banner types,
 * match each against parallel tables of package names and title resources, and check that a click
 * opens that package's store listing. They also check the fallback to the web page when only a
 * browser resolves.
 */
package com.solbero.qrcode.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, permission, exit and interstitial screens, and the cross-promotion banners. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  private final Host host = new Host();

  private static boolean back(Activity activity) {
    return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }

  private int permissionRequests() {
    int count = 0;
    // Each call removes one intent from the queue, so the queue is empty afterwards.
    for (Intent intent; (intent = shadowOf(host.app).getNextStartedActivity()) != null; ) {
      count += PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) ? 1 : 0;
    }
    return count;
  }

  @Test
  public void startOpensTheScannerOnceOnNoAdAndIgnoresBack() {
    Activity start = host.launch();
    assertTrue(start instanceof InterstitialsAdStart);
    // Back is consumed, and the start screen opens the scanner.
    assertTrue(back(start));
    Intent scanner = shadowOf(host.app).getNextStartedActivity();
    assertEquals(DecoderActivity.class.getName(), scanner.getComponent().getClassName());
    // A second null shows the scanner was started only once.
    assertNull(shadowOf(host.app).getNextStartedActivity());
    assertTrue(start.isFinishing());
  }

  @Test
  public void permissionIsAskedOnceThenTheScannerOpens() {
    host.launch();
    // The start screen finishes by itself; the permission screen follows it.
    assertTrue(host.next().isFinishing());
    Activity permission = host.next();
    assertTrue(permission instanceof PermissionActivity);
    // Granting the permission leads straight to the scanner.
    host.answerPermissions(true);
    Activity scanner = host.next();
    assertTrue(scanner instanceof DecoderActivity);
    assertFalse(scanner.isFinishing());
  }

  @Test
  public void refusedPermissionShowsItsDialogAndOkCloses() {
    host.launch();
    host.next();
    Activity permission = host.next();
    host.answerPermissions(false);
    // Exactly one permission request was made, so a refusal is not followed by asking again.
    assertEquals(1, permissionRequests());
    TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
    assertEquals(permission.getString(R.string.camera_permission_failed), message.getText().toString());
    // The screen stays open until OK is pressed on the dialog.
    assertFalse(permission.isFinishing());
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    host.idle();
    assertTrue(permission.isFinishing());
    // Closing starts nothing else.
    assertNull(shadowOf(host.app).getNextStartedActivity());
  }

  @Test
  public void exitScreenShowsBannerThenButtonsAndScansAgain() throws Exception {
    DecoderActivity scanner = host.openScanner();
    assertTrue(back(scanner));
    Activity exit = host.next();
    assertTrue(exit instanceof NativeAdvanceExitAd);
    // The exit screen holds one banner view from the start.
    assertEquals(1, ((FrameLayout) exit.findViewById(R.id.banner_layout)).getChildCount());
    View scan = exit.findViewById(R.id.scan_button);
    // The scan button starts invisible and appears later, so the test waits for it.
    assertEquals(View.INVISIBLE, scan.getVisibility());
    assertTrue(host.waitFor(() -> scan.getVisibility() == View.VISIBLE));
    assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_button).getVisibility());
    // Back is consumed without closing the exit screen.
    assertTrue(back(exit));
    assertFalse(exit.isFinishing());

    scan.performClick();
    assertTrue(host.next() instanceof DecoderActivity);
  }

  @Test
  public void interstitialClosesItselfWhenTheAdFailsAndIgnoresBack() {
    Activity interstitial = host.start(new Intent(host.app, InterstitialsAdBannerButton.class));
    // Back is consumed, the screen is finishing, and nothing else was started.
    assertTrue(back(interstitial));
    assertTrue(interstitial.isFinishing());
    assertNull(shadowOf(host.app).getNextStartedActivity());
  }

  /**
   * The package each banner type links to, indexed by type from 0 to 9. Entry 0 is this app's own
   * package, and types 8 and 9 share one package.
   */
  private static final String[] PACKAGES = {
      "com.solbero.qrcode.barcode", "com.solbero.qrcode.barcode.scanner.reader.flashlight",
      "tw.mobileapp.qrcode.banner", "tw.mobileapp.qrcode.barcode.ultra", "com.fancyapp.qrcode.barcode.scanner.reader",
      "tw.fancyapp.magnifier.telescope.magnifyingglass.microscope.free",
      "com.gogoideal.qrcode.reader.barcode.scanner.flashlight", "com.gogoideal.sudoku", "com.fancyapp.word.search",
      "com.fancyapp.word.search"};
  /**
   * The title resource for each type in the same order, as raw ids; the last two are equal to
   * match the shared package.
   */
  private static final int[] TITLES = {
      0x7f0a0071, 0x7f0a0072, 0x7f0a0073, 0x7f0a0074, 0x7f0a0075, 0x7f0a007d, 0x7f0a0077, 0x7f0a007a, 0x7f0a007c, 0x7f0a007c};

  @Test
  public void eachBannerTypeShowsItsAppAndOpensItsStoreListing() {
    Activity activity = host.start(new Intent(host.app, NativeAdvanceExitAd.class));
    ResultActions actions = new ResultActions(activity);
    FrameLayout frame = new FrameLayout(activity);
    // With true, addBannerOfType replaces the frame's content, leaving one child after each type;
    // with false it appends, giving two children.
    for (int type = 0; type <= 9; type++) {
      actions.addBannerOfType(frame, true, type);
      assertEquals(1, frame.getChildCount());
      TextView title = frame.findViewById(R.id.banner_title);
      assertEquals(activity.getString(TITLES[type]), title.getText().toString());
      assertNotNull(((ImageView) frame.findViewById(R.id.banner_icon_1)).getDrawable());
      for (int id : new int[] {R.id.banner_title, R.id.banner_icon_1, R.id.banner_button}) {
        frame.findViewById(id).performClick();
        assertEquals("market://details?id=" + PACKAGES[type], shadowOf(host.app).getNextStartedActivity().getDataString());
      }
    }
    actions.addBannerOfType(frame, false, 2);
    assertEquals(2, frame.getChildCount());

    LinearLayout linear = new LinearLayout(activity);
    // The sudoku banner uses the same title resource as type 7 and has no second icon.
    actions.showSudokuBanner(linear, true);
    assertEquals(1, linear.getChildCount());
    assertEquals(activity.getString(0x7f0a007a), ((TextView) linear.findViewById(R.id.banner_title)).getText().toString());
    assertNull(linear.findViewById(R.id.banner_icon_2));
    // addBanner with true also replaces the content, leaving one child.
    actions.addBanner(linear, true);
    assertEquals(1, linear.getChildCount());
  }

  @Test
  public void storeListingFallsBackToTheWebPageAndOwnAppIsNeverPicked() {
    Activity activity = host.start(new Intent(host.app, NativeAdvanceExitAd.class));
    // With activity checks on, the market URI resolves to nothing; only the http store page
    // resolves, to the browser registered below.
    shadowOf(host.app).checkActivities(true);
    Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.gogoideal.sudoku"));
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "org.example.browser";
    browser.activityInfo.name = "Browser";
    shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(web, browser);

    FrameLayout frame = new FrameLayout(activity);
    ResultActions actions = new ResultActions(activity);
    // Type 7's package is the id in the web URI, so the click falls back to that page.
    actions.addBannerOfType(frame, true, 7);
    shadowOf(host.app).clearNextStartedActivities();
    frame.findViewById(R.id.banner_button).performClick();
    assertEquals(web.getDataString(), shadowOf(host.app).getNextStartedActivity().getDataString());

    // Drawn 200 times because the pick can vary. No draw may be 0, this app's own entry, and every
    // draw must stay within types 1 to 9.
    for (int i = 0; i < 200; i++) {
      int index = actions.pickAdIndex();
      assertNotEquals(0, index);
      assertTrue(index >= 1 && index <= 9);
    }
  }
}
