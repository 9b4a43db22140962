/*
 * Checks the result screen, the intents its buttons send, and the history database. show() stores
 * a QR result with a source tag in the application and then starts the result screen, which reads
 * that last scan. click() checks that a button is visible, presses it, and returns the intent it
 * started, or null if none was started. One test runs a real camera scan, so the result, its
 * history row and the scan-again flow all come from the live path. The other tests build results
 * directly and check each content type's action, wifi setup, the no-app dialog and history
 * ordering.
 */
package com.solbero.qrcode.barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import history.HistoryDatabase;
import history.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The result screen, its actions through ResultActions, and the history store. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

  private final Host host = new Host();

  /**
   * The result screen takes its content from the application's last scan, so setLastScan must run
   * before the screen starts. The tag is the source, for example CAMERA.
   */
  private Activity show(String text, String tag) {
    ((QRApplication) host.app).setLastScan(new Result(text, null, null, BarcodeFormat.QR_CODE), tag);
    return host.start(new Intent(host.app, DecoderResultActivity.class));
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private Intent click(Activity activity, int id) {
    // Cleared first, so the intent returned is the one this click caused and not an earlier one.
    shadowOf(host.app).clearNextStartedActivities();
    // Visibility is asserted because clicking a hidden button would prove nothing about what users
    // can reach.
    assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    activity.findViewById(id).performClick();
    // This is null when the click started nothing, as in the no-app case.
    return shadowOf(host.app).getNextStartedActivity();
  }

  @Test
  public void scannedLinkIsShownOpenedAndSavedOnce() throws Exception {
    DecoderActivity scanner = host.openScanner();
    // Builds a camera frame holding the link as a QR code; false keeps dark modules on a light
    // background.
    host.feed(scanner, Host.frame("https://example.com/a", BarcodeFormat.QR_CODE, false));
    assertTrue(host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null));
    Activity result = host.next();

    assertEquals("https://example.com/a", text(result, R.id.result_text));
    // An https text is shown with the type URI.
    assertEquals("URI", text(result, R.id.result_type));
    // The banner area holds exactly one child view once the screen is open.
    assertEquals(1, ((LinearLayout) result.findViewById(R.id.result_banner)).getChildCount());
    Intent open = click(result, R.id.result_action);
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("https://example.com/a", open.getDataString());

    // One scan leaves exactly one history row.
    List<HistoryItem> items = new HistoryDatabase(host.app).getItems();
    assertEquals(1, items.size());
    ((QRApplication) host.app).setLastScan(items.get(0).getResult(), "HISTORY");
    result = host.start(new Intent(host.app, DecoderResultActivity.class));
    assertEquals("https://example.com/a", text(result, R.id.result_text));
    assertEquals(1, new HistoryDatabase(host.app).getItems().size());

    // Scan again: the scanner with the interstitial over it, which closes itself on "no ad".
    result.findViewById(R.id.scan_again).performClick();
    assertTrue(host.next() instanceof InterstitialsAdBannerButton);
    assertTrue(host.next() instanceof DecoderActivity);
  }

  @Test
  public void eachTypeSendsItsIntent() {
    Intent dial = click(show("tel:+15551234567", "CAMERA"), R.id.result_action);
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    // The dial URI may be formatted with spaces, parentheses or dashes, which are stripped before
    // comparing.
    assertEquals("tel:+15551234567", dial.getDataString().replaceAll("[ ()-]", ""));

    Intent sms = click(show("smsto:+15551234567:see you", "CAMERA"), R.id.result_action);
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    // Their percent-encoded forms are stripped as well, since the smsto URI may come encoded. The
    // text after the number, "see you", goes into sms_body.
    assertEquals("smsto:+15551234567", sms.getDataString().replaceAll("[ ()-]|%20|%28|%29", ""));
    assertEquals("see you", sms.getStringExtra("sms_body"));

    // The MATMSG fields map onto a send intent: TO goes to EXTRA_EMAIL as a one-element array, SUB
    // to the subject and BODY to the text.
    Intent mail = click(show("MATMSG:TO:ann@example.com;SUB:Hello;BODY:Hi there;;", "CAMERA"), R.id.result_action);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertArrayEquals(new String[] {"ann@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Hi there", mail.getStringExtra(Intent.EXTRA_TEXT));

    Intent geo = click(show("geo:48.8584,2.2945", "CAMERA"), R.id.result_action);
    assertEquals(Intent.ACTION_VIEW, geo.getAction());
    // A geo URI passes through unchanged as the data of a view intent.
    assertEquals("geo:48.8584,2.2945", geo.getDataString());

    Activity plain = show("just some words", "CAMERA");
    assertEquals("TEXT", text(plain, R.id.result_type));
    // Plain text has no action, so its button is GONE rather than merely disabled.
    assertEquals(View.GONE, plain.findViewById(R.id.result_action).getVisibility());
  }

  @Test
  public void contactIsSummarisedAddedCalledAndMapped() {
    // A vCard with two phones, two addresses, one email and a URL, to see how each field lands in
    // the summary and in the insert intent.
    Activity result = show("BEGIN:VCARD\nVERSION:3.0\nN:Lee;Ann\nORG:Acme\nTEL;TYPE=CELL:+15551234567\n"
        + "TEL;TYPE=WORK:+15559876543\nEMAIL;TYPE=WORK:ann@example.com\nADR;TYPE=WORK:;;2 Oak St;Springfield;;;\n"
        + "ADR;TYPE=HOME:;;1 Main St;Springfield;;;\nURL:https://ann.example.com\nEND:VCARD", "CAMERA");
    String summary = text(result, R.id.result_text);
    // N lists family name then given name, so "Lee;Ann" is shown as "Ann Lee".
    assertTrue(summary, summary.startsWith("Ann Lee\nOrg : Acme\n"));
    // Each ADR shows only its street and city, joined by a space and labelled by its TYPE. For
    // example, ";;2 Oak St;Springfield" becomes "Work Addr : 2 Oak St Springfield".
    assertTrue(summary, summary.contains("Work Addr : 2 Oak St Springfield\nHome Addr : 1 Main St Springfield"));
    assertTrue(summary, summary.contains("Cell Number : ") && summary.contains("Work Number : "));
    assertTrue(summary, summary.contains("Email  :\nann@example.com\nhttps://ann.example.com"));

    Intent add = click(result, R.id.result_action);
    assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
    assertEquals("Ann Lee", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
    assertEquals("Acme", add.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
    // The insert extras take a single postal address, and it is the HOME one, written as street
    // and city on separate lines with TYPE_HOME as its type.
    assertEquals("1 Main St\nSpringfield", add.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
    assertEquals(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME,
        add.getIntExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, -1));
    // The DATA rows hold what the plain extras cannot: the website first, then the mobile and work
    // phones, then the email. In these rows data1 is the value and data2 the type column.
    ArrayList<ContentValues> rows = add.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
    assertEquals(4, rows.size());
    assertEquals(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE, rows.get(0).getAsString("mimetype"));
    assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, (int) rows.get(1).getAsInteger("data2"));
    assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_WORK, (int) rows.get(2).getAsInteger("data2"));
    assertEquals("ann@example.com", rows.get(3).getAsString("data1"));
    assertEquals(ContactsContract.CommonDataKinds.Email.TYPE_WORK, (int) rows.get(3).getAsInteger("data2"));

    Intent call = click(result, R.id.result_call);
    assertEquals(Intent.ACTION_DIAL, call.getAction());
    // Call dials the first number listed, the cell one.
    assertEquals("tel:+15551234567", call.getDataString().replaceAll("[ ()-]", ""));
    Intent map = click(result, R.id.result_map);
    // Map searches geo:0,0 with the home address as its query; %20 is turned back into spaces
    // before comparing.
    assertEquals("geo:0,0?q=1 Main St Springfield", map.getData().toString().replace("%20", " "));
  }

  @Test
  public void wifiNetworksAreAddedWithQuotedSsidAndTheirKeys() throws Exception {
    // The shadow wifi manager keeps added networks, so each action's effect can be counted.
    WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
    String[] codes = {"WIFI:T:WPA;S:Home;P:secret123;;", "WIFI:T:WEP;S:OldHex;P:0a1B2c3D4e;;", "WIFI:T:WEP;S:OldText;P:abcde;;"};
    for (int i = 0; i < codes.length; i++) {
      click(show(codes[i], "CAMERA"), R.id.result_action);
      // A fresh final copy of i + 1 for the lambda, so after the third code the count must reach
      // 3.
      int added = i + 1;
      // The network is not added within the click, so the test waits for the count to grow.
      assertTrue(host.waitFor(() -> wifi.getConfiguredNetworks().size() == added));
    }

    for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
      // Each SSID is stored inside double quotes.
      if (network.SSID.equals("\"Home\"")) {
        // The WPA passphrase is quoted too, and WPA_PSK key management is switched on.
        assertEquals("\"secret123\"", network.preSharedKey);
        assertTrue(network.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
      } else if (network.SSID.equals("\"OldHex\"")) {
        // Ten hex digits make a 40-bit WEP key, which is stored unquoted so that it is read as
        // hex.
        assertEquals("0a1B2c3D4e", network.wepKeys[0]);
      } else {
        assertEquals("\"OldText\"", network.SSID);
        // Five plain characters form a text WEP key, so they are quoted like the SSID.
        assertEquals("\"abcde\"", network.wepKeys[0]);
      }
    }
    // Wifi must end up enabled after the networks are added.
    assertTrue(wifi.isWifiEnabled());
  }

  @Test
  public void actionWithNoAppShowsItsDialog() {
    // checkActivities(true) makes startActivity throw when no activity resolves the intent, which
    // sends the screen down its no-app path.
    shadowOf(host.app).checkActivities(true);
    Activity result = show("https://example.com/none", "CAMERA");
    // Nothing was started; a dialog is shown instead.
    assertNull(click(result, R.id.result_action));
    TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
    // The message is the URL line followed by a string resource read by its raw id.
    assertEquals("URL : https://example.com/none\n" + result.getString(0x7f0a004f), message.getText().toString());
  }

  @Test
  public void historyAddsReadsNewestFirstAndDeletes() {
    HistoryDatabase history = new HistoryDatabase(host.app);
    // Added out of time order (1,000,000, 3,000,000 and 2,000,000 ms), so reading them back must
    // sort newest first by timestamp rather than by insertion.
    history.addItem(new Result("first", null, null, BarcodeFormat.QR_CODE, 1_000_000L));
    history.addItem(new Result("third", null, null, BarcodeFormat.EAN_13, 3_000_000L));
    history.addItem(new Result("second", null, null, BarcodeFormat.CODE_128, 2_000_000L));

    List<HistoryItem> items = history.getItems();
    assertEquals("third", items.get(0).getText());
    assertEquals("second", items.get(1).getText());
    assertEquals("first", items.get(2).getText());
    assertEquals("EAN_13", items.get(0).getType());
    // A stored row rebuilds a Result with its original format and timestamp.
    assertEquals(BarcodeFormat.EAN_13, items.get(0).getResult().getBarcodeFormat());
    assertEquals(3_000_000L, items.get(0).getResult().getTimestamp());
    // The title is the timestamp formatted as a medium date and time in the default locale.
    assertEquals(java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.MEDIUM)
        .format(new java.util.Date(3_000_000L)), items.get(0).getTitle());

    // Deleting by id removes "second", the middle item, and leaves the other two in the same
    // order.
    history.deleteItem(items.get(1).getId());
    items = history.getItems();
    assertEquals(2, items.size());
    assertEquals("third", items.get(0).getText());
    assertEquals("first", items.get(1).getText());
  }
}
