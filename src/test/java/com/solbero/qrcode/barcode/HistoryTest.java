/*
 * Drives the history screen end to end under Robolectric through Host: each test saves scans with
 * HistoryDatabase, opens the scanner, picks the history item from its options menu and waits for
 * the title count that shows the list is loaded. The tests then check reopening a scan, checking
 * and deleting rows, exporting to CSV and the empty case, asserting on both the views and the
 * database.
 */
package com.solbero.qrcode.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import history.HistoryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The history screen, opened from the scanner's menu. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

  private final Host host = new Host();

  /** Saves the scans, oldest first, and opens the history from the scanner's options menu. */
  private HistoryView open(String... texts) throws Exception {
    HistoryDatabase history = new HistoryDatabase(host.app);
    for (int i = 0; i < texts.length; i++) {
      // Timestamps grow with the index, one at 1,000,000 ms and two at 2,000,000, so the last text
      // is the newest and lists first.
      history.addItem(new Result(texts[i], null, null, BarcodeFormat.QR_CODE, 1_000_000L * (i + 1)));
    }
    DecoderActivity scanner = host.openScanner();
    assertTrue(shadowOf(scanner).getOptionsMenu().performIdentifierAction(R.id.menu_history, 0));
    HistoryView view = (HistoryView) host.next();
    // The title ends with the count once the list is loaded, for example (3).
    assertTrue(host.waitFor(() -> view.getActionBar().getTitle().toString().endsWith("(" + texts.length + ")")));
    return view;
  }

  private static ListView list(Activity view) {
    ListView list = view.findViewById(R.id.listLayout);
    list.measure(0, 0);
    // Measuring and laying out the list makes it create its row views, which getChildCount and
    // getChildAt read.
    list.layout(0, 0, 320, 2000);
    return list;
  }

  private static CheckBox box(Activity view, int row) {
    return list(view).getChildAt(row).findViewById(R.id.checkBox1);
  }

  private void menu(Activity view, int id) {
    assertTrue(shadowOf(view).getOptionsMenu().performIdentifierAction(id, 0));
  }

  @Test
  public void listsSavedScansAndReopensOne() throws Exception {
    HistoryView view = open("one", "two", "three");
    assertEquals("History(3)", view.getActionBar().getTitle().toString());
    ListView list = list(view);
    assertEquals(3, list.getChildCount());
    TextView newest = list.getChildAt(0).findViewById(R.id.primaryText);
    // The newest scan, three, is the top row; its text ends with the scan after a line break.
    assertTrue(newest.getText().toString().endsWith("\nthree"));

    newest.performClick();
    Activity result = host.next();
    assertTrue(result instanceof DecoderResultActivity);
    // Reopened from the list, the source is HISTORY, so the count stays at three with no duplicate
    // saved.
    assertEquals("HISTORY", ((QRApplication) host.app).getLastSource());
    assertEquals("three", ((TextView) result.findViewById(R.id.result_text)).getText().toString());
    assertEquals(3, new HistoryDatabase(host.app).getItems().size());
  }

  @Test
  public void checkAllTogglesAndDeleteRemovesOnlyTheChecked() throws Exception {
    HistoryView view = open("one", "two", "three");
    // The edit mode item toggles every box: first all checked, then all cleared.
    menu(view, R.id.history_editmode);
    assertTrue(host.waitFor(() -> box(view, 0).isChecked() && box(view, 1).isChecked() && box(view, 2).isChecked()));
    menu(view, R.id.history_editmode);
    assertTrue(host.waitFor(() -> !box(view, 0).isChecked() && !box(view, 1).isChecked() && !box(view, 2).isChecked()));

    // Rows run newest first, so row 1 is two, the only row deleted.
    box(view, 1).performClick();
    menu(view, R.id.history_deleteall);
    // While the delete runs, the list is laid out again at another height, as when the window
    // resizes. It still shows the three rows that it was last told of.
    ListView shown = view.findViewById(R.id.listLayout);
    // Polls up to 200 times, 10 ms apart, until the database has lost the row, then waits 100 ms
    // more.
    for (int i = 0; i < 200 && new HistoryDatabase(host.app).getItems().size() == 3; i++) {
      Thread.sleep(10);
    }
    Thread.sleep(100);
    shown.layout(0, 0, 320, 1999);
    assertEquals(3, shown.getChildCount());
    // The delete shows a ProgressDialog; once it closes, the title and list show two rows and the
    // database keeps three and one in that order.
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress instanceof ProgressDialog);
    assertTrue(host.waitFor(() -> !progress.isShowing()));
    assertEquals("History(2)", view.getActionBar().getTitle().toString());
    assertEquals(2, list(view).getChildCount());
    assertEquals("three", new HistoryDatabase(host.app).getItems().get(0).getText());
    assertEquals("one", new HistoryDatabase(host.app).getItems().get(1).getText());
  }

  @Test
  public void exportWritesQuotedCsvAndSharesIt() throws Exception {
    HistoryView view = open("plain", "say \"hi\"");
    menu(view, R.id.action_export);
    assertTrue(host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null));

    Intent chooser = shadowOf(host.app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/csv", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content://com.solbero.qrcode.barcode.fileprovider/external_cache/history.csv", stream.toString());
    String csv = new String(Files.readAllBytes(new File(host.app.getExternalCacheDir(), "history.csv").toPath()));
    String[] rows = csv.split("\n");
    assertEquals(2, rows.length);
    // Rows are newest first and every field is quoted, with inner quotes doubled: say "hi" becomes
    // "say ""hi""".
    assertTrue(rows[0], rows[0].endsWith("\",\"QR_CODE\",\"say \"\"hi\"\"\""));
    assertTrue(rows[1], rows[1].endsWith("\",\"QR_CODE\",\"plain\""));
  }

  @Test
  public void emptyHistoryExportsNothingAndBackReturnsToScanner() throws Exception {
    // With no scans the title waits for (0); export then shows the empty history message, writes
    // no file and starts nothing.
    HistoryView view = open();
    menu(view, R.id.action_export);
    host.idle();
    TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
    assertEquals(view.getString(R.string.empty_history_msg), message.getText().toString());
    assertFalse(new File(host.app.getExternalCacheDir(), "history.csv").exists());
    assertNull(shadowOf(host.app).peekNextStartedActivity());

    // Back and the settings item both lead back to the scanner.
    assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertTrue(host.next() instanceof DecoderActivity);
    shadowOf(host.current()).getOptionsMenu().performIdentifierAction(R.id.menu_history, 0);
    view = (HistoryView) host.next();
    menu(view, R.id.action_settings);
    assertTrue(host.next() instanceof DecoderActivity);
  }
}
