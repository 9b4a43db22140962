/*
 * Turns barcode results parsed by ZXing into Android actions and readable text, and fills layouts
 * with small banners that open store listings. Each action method either checks the runtime type
 * of the ParsedResult it gets or takes plain strings, then builds an Intent and starts it through
 * the Activity given to the constructor. The launchers for dialing, addresses, URLs, email and SMS
 * catch any exception, show a non-cancelable alert and return false. The contact helpers read
 * ZXing's parallel value and type arrays, pairing value i with type i only when the type array
 * reaches that index. Banners flow from pickAdIndex through addBanner or addBannerOfType to one
 * show method per slot, whose click listeners call openMarketApp.
 */
package com.solbero.qrcode.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

/**
 * Keeps no state besides the activity reference, so every result is computed afresh from the
 * arguments of each call.
 */
public class ResultActions  {
    /**
     * The activity behind every side effect: starting intents, building alert dialogs, reading
     * string and drawable resources, inflating banner layouts and reading the package name. Only
     * the constructor assigns it. If it is null, each method that touches it throws a
     * NullPointerException; inside the banner methods that exception is swallowed by their catch
     * blocks.
     */
    Activity activity;

       /**
        * Opens the store listing for the given package id. It first tries a market: URI, which
        * resolves only when an app registered for that scheme is installed. When startActivity
        * throws ActivityNotFoundException, it retries with the store's web page for the same id,
        * which a browser can open. The fallback call sits outside any try, so if neither URI
        * resolves, the exception reaches the banner click listener that called this. appname is
        * concatenated unescaped, so it must already be a plain package id.
        */
       private void openMarketApp(String appname){
        Uri uri = Uri.parse("market://details?id="+appname);
        Intent intent= new Intent (Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException leads here; any other exception from the first
            // startActivity passes straight up to the caller.
            Uri marketUri = Uri.parse("http://play.google.com/store/apps/details?id="+appname);
            Intent marketIntent = new Intent (Intent.ACTION_VIEW, marketUri);
            activity.startActivity(marketIntent);
        }
    }
       
    /**
     * Stores the reference as given with no null check, so a null activity is only noticed when a
     * method first uses it.
     */
    public ResultActions(Activity activity) {
        this.activity = activity;
    }

   
    // min length = 10

    private static boolean isHexKey(String key) {
        // Accepts only strings of exactly 10, 26 or 58 characters made entirely of hex digits,
        // upper or lower case; null or any other length returns false before any character is
        // read. For example "0123456789" and "01234567AB" both return true, while a 12-digit hex
        // string, or a 10-character string containing 'g', returns false. connectToWifi uses the
        // answer to decide whether a WEP key is stored bare or quoted.
        if (key == null) {
            return false;
        }
        // hexadecimal digits, but must be even count
        int len = key.length();
        if (len == 10 || len == 26 || len == 58) {
            // The loop returns false at the first non-hex character; continue only moves to the
            // next index, so reaching the end of the loop means every character passed.
            for (int i = 0; i < len; i++) {
                char c = key.charAt(i);
                if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {
                    continue;
                }
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only on a WifiParsedResult. A null or any other result returns false and leaves WiFi
     * untouched.
     */
    boolean connectToWifi(final ParsedResult result, String text) {
        if (result != null) {
            if (result instanceof WifiParsedResult) {
                final WifiParsedResult wifiResult = (WifiParsedResult) result;
                // The work runs on a new background thread because it sleeps 2.5 seconds after
                // enabling WiFi, which would otherwise block the caller's thread, usually the UI
                // thread.
                new Thread(new Runnable() {
                    public void run() {
                       
                        // All three values are read inside the thread from wifiResult, which is
                        // final so the anonymous Runnable can capture it.
                        String networkName = wifiResult.getSsid();
                        String password = wifiResult.getPassword();
                        String networkType = wifiResult.getNetworkEncryption();
                        Context appContext = activity.getApplicationContext();
                        
                        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                        try {
                            // The adapter is switched on first and the thread waits before
                            // configuring, so the adapter has time to come up before networks are
                            // added. If the sleep is interrupted, the stack trace is printed and
                            // configuration continues at once.
                            wifiManager.setWifiEnabled(true);  //enable the wifi adapter
                            Thread.sleep(2500); //Make current thread wait for 2.5 seconds
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // check the network type
                        if (networkType!= null && (networkType.equals("WPA") || networkType.equals("WPA2"))) {
                            WifiConfiguration wc = new WifiConfiguration();
                            // WifiConfiguration expects an SSID wrapped in double quotes; a
                            // scanned SSID Home is stored as "Home" with the quotes included.
                            wc.SSID = "\"" + networkName + "\"";
                            // Both RSN and WPA protocols and both CCMP and TKIP pairwise ciphers
                            // are allowed, so the one configuration covers WPA and WPA2 access
                            // points; the group cipher set is equally broad.
                            wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                            wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                            // The surrounding quotes tell WifiConfiguration the key is an ASCII
                            // passphrase rather than raw hex. Java string concatenation turns a
                            // null password into the four letters null inside the quotes.
                            wc.preSharedKey = "\"" + password + "\"";
                           
                            // The three calls must stay in this order, because the ID that
                            // enableNetwork needs exists only after addNetwork returns it.
                            int res = wifiManager.addNetwork(wc);  // add the wi-fi configuration to the list of known networks
                            wifiManager.saveConfiguration(); // save the list of known networks
                            wifiManager.enableNetwork(res, true); // connect to a network using a given network ID.
                           
                        } else if(networkType!= null && networkType.equals("WEP")){
                            WifiConfiguration wc = new WifiConfiguration();
                            wc.SSID = "\"" + networkName + "\"";
                            // KeyMgmt.NONE together with keys in wepKeys is how WifiConfiguration
                            // describes a WEP network. Both OPEN and SHARED authentication are
                            // allowed, so either mode the access point uses can be matched.
                            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                            wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                            wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                            // A hex key goes into slot 0 unquoted, so WifiConfiguration reads it
                            // as hex digits, and a passphrase goes there quoted. wepTxKeyIndex 0
                            // below points transmission at that slot.
                            if (isHexKey(password)) {
                                wc.wepKeys[0] = password;
                            } else {
                                wc.wepKeys[0] = "\"" + password + "\"";
                            }
                            wc.wepTxKeyIndex = 0;
                           
                            // The same add, save and enable sequence as the WPA branch, again
                            // relying on the ID returned by addNetwork.
                            int res = wifiManager.addNetwork(wc);  // add the wi-fi configuration to the list of known networks
                            wifiManager.saveConfiguration();  // save the list of known networks
                            wifiManager.enableNetwork(res, true); // connect to a network using a given network ID.
                           
                        }
                       
                    }
                }
                        ).start();
                // Returned as soon as the thread is started, before any network is added or
                // joined, so true only means a WifiParsedResult was received.
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the dialer prefilled with the formatted number. ACTION_DIAL only shows the number and
     * does not place the call, so no call permission is involved. Returns true once startActivity
     * returns. Any exception, for example when no dialer app is present, shows an alert and
     * returns false.
     */
    boolean dialNumber(String text) {
        // The formatted string, not the raw text, goes into both the tel: URI and the alert
        // message, so both show the same form.
        String s = PhoneNumberUtils.formatNumber(text);
        String uri = "tel:" + s;
        Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        try {
            activity.startActivity(telIntent);
            return true;
        } catch (Exception ae) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            // getString supplies a fixed string resource, placed on its own line after the number.
            builder.setMessage("Number : " + s + "\n" + activity.getString(2131361871));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // With setCancelable(false), back presses and outside taps do not close the alert;
            // only the Close button, which just dismisses it, does.
            builder.setCancelable(false);
            builder.setPositiveButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // show() does not wait for the user, so false is returned while the alert is still on
            // screen.
            builder.show();
            return false;
        }
    }

    /*
     * Get the home address, else the work address, else another one
     */
    String getAddress(ParsedResult result) {
        // Starts empty and ends up holding the last address whose type is neither HOME nor WORK.
        // It is then replaced by the home address or, if there is none, the work address. A null
        // result, a non-contact result or a null addresses array returns the empty string.
        String address = "";
        if (result != null) {
            if (result instanceof AddressBookParsedResult) {
                AddressBookParsedResult contact = (AddressBookParsedResult) result;
                String homeAddress = "";
                String workAddress = "";
               
                String[] addresses = contact.getAddresses();
                String[] types = contact.getAddressTypes();
                if (addresses != null) {
                    for (int i = 0; i < addresses.length; i++) {
                        if (addresses[i] == null) {
                            continue;
                        }
                        // Each newline in the address becomes a space, so a multi-line entry "1
                        // Main St\nSpringfield" comes back as "1 Main St Springfield" on one line.
                        String newS = "";
                        for (int j = 0; j < addresses[i].length(); j++) {
                            if (addresses[i].charAt(j) == '\n') {
                                newS = newS + " ";
                            } else {
                                newS = newS + addresses[i].charAt(j);
                            }
                        }
                        // Type i applies to address i only when the types array reaches index i
                        // and that entry is non-null; the comparison ignores case, so "home"
                        // counts as HOME. A later address of the same kind overwrites an earlier
                        // one, so the last HOME, last WORK and last other address are the ones
                        // kept.
                        if (types != null && types.length > i && types[i]!=null && types[i].equalsIgnoreCase("HOME")) {
                            homeAddress = newS;
                        } else if (types != null && types.length > i && types[i]!=null && types[i].equalsIgnoreCase("WORK")) {
                            workAddress = newS;
                        } else {
                            address = newS;
                        }
                    }
                }
                // Priority is home, then work, then the other address. For addresses ["A", "B"]
                // with types ["WORK", null], workAddress is "A" and address is "B", and "A" is
                // returned.
                if(homeAddress!=null && !homeAddress.equals("")){
                    address = homeAddress;
                } else if(workAddress!=null && !workAddress.equals("")){
                    address = workAddress;
                }
               
            }
        }

        return address;
    }

    /*
     * Get First Number
     */
    String getPhoneNumber(ParsedResult result) {
        // Returns the first non-null phone number, formatted with PhoneNumberUtils. Every type
        // branch assigns the same phones[i], so the type does not change which number is chosen. A
        // null or non-contact result, a null phones array, or an array holding only nulls returns
        // the empty string.
        String s = "";

        if (result != null) {
            if (result instanceof AddressBookParsedResult) {
                AddressBookParsedResult contact = (AddressBookParsedResult) result;
               
                String[] phones = contact.getPhoneNumbers();
                String[] types = contact.getPhoneTypes();
                if (phones != null) {
                    for (int i = 0; i < phones.length; i++) {
                        if (phones[i] == null) {
                            continue;
                        } else {
                            if (types != null && types.length > i && types[i]!=null && types[i].equalsIgnoreCase("CELL")) {
                                s = phones[i];
                            } else if (types != null && types.length > i && types[i]!=null && types[i].equalsIgnoreCase("HOME")) {
                                s = phones[i];
                            } else if (types != null && types.length > i && types[i]!=null && types[i].equalsIgnoreCase("WORK")) {
                                s = phones[i];
                            } else {
                                s = phones[i];
                            }
                            // The return inside the loop stops at the first non-null entry. For
                            // phones [null, "5551234", "5559999"], the second entry is formatted
                            // and returned and the third is never looked at.
                            s = PhoneNumberUtils.formatNumber(s);
                            return s;
                        }
                    }
                }
               
            }
        }

        return s;
    }

    /*
     * Readable summary of a contact
     */
    CharSequence getContactSummary(ParsedResult result) {
        // s is used twice. First it collects the address block, and at the end it is overwritten
        // with the whole summary. A result that is not an AddressBookParsedResult returns the empty string.
        String s = "";
        if (result != null) {
            if (result instanceof AddressBookParsedResult) {
                AddressBookParsedResult contact = (AddressBookParsedResult) result;

                // Lines are collected in output. ParsedResult.maybeAppend adds a value only when
                // it is non-null and non-empty, and puts a newline before it when output already
                // has text, so each field lands on its own line. The 300 is only an initial
                // capacity; the builder grows past it.
                StringBuilder output = new StringBuilder(300);

                   // Names come first. The array overload appends each name on its own line, and a
                   // null array adds nothing.
                   ParsedResult.maybeAppend(contact.getNames(), output);
                if (contact.getTitle() != null) {
                    // Title and Org are only appended when present, so a contact without them
                    // shows no empty labels.
                    ParsedResult.maybeAppend("Title : " + contact.getTitle(), output);
                }
                if (contact.getOrg() != null) {
                    String newS = "";
                    // Newlines inside the organization become " : ", so an org "Dept\nTeam" is
                    // shown as "Org : Dept : Team".
                    for (int j = 0; j < contact.getOrg().length(); j++) {
                        if (contact.getOrg().charAt(j) == '\n') {
                            newS = newS + " : ";
                        } else {
                            newS = newS + contact.getOrg().charAt(j);
                        }
                    }                   

                    ParsedResult.maybeAppend("Org : " + newS, output);
                }
               
               
                String[] addresses = contact.getAddresses();
                String[] types = contact.getAddressTypes();

                if (addresses != null) {
                    // All addresses are joined into s as one block with one labelled line each.
                    // The first label has no leading newline and later ones start with one, so the
                    // whole block is then appended to output as a single entry.
                    for (int i = 0; i < addresses.length; i++) {
                        if (addresses[i] == null) {
                            continue;
                        }
                        String newS = "";
                        for (int j = 0; j < addresses[i].length(); j++) {
                            if (addresses[i].charAt(j) == '\n') {
                                newS = newS + " ";
                            } else {
                                newS = newS + addresses[i].charAt(j);
                            }

                        }
                        // The label follows the address type, ignoring case; an address with no
                        // usable type gets the plain address label. For addresses ["A\nB", "C"]
                        // with types ["HOME", "WORK"], s becomes "Home Addr : A B", then a
                        // newline, then "Work Addr : C".
                        if (types != null && types.length > i && types[i]!=null && types[i].equalsIgnoreCase("HOME")) {
                            if (s.equals("")) {
                                s = s + "Home Addr : ";
                            } else {
                                s = s + "\nHome Addr : ";
                            }
                        } else if (types != null && types.length > i && types[i]!=null && types[i].equalsIgnoreCase("WORK")) {
                            if (s.equals("")) {
                                s = s + "Work Addr : ";
                            } else {
                                s = s + "\nWork Addr : ";
                            }
                        } else {
                            if (s.equals("")) {
                                s = s + "Addr  : ";
                            } else {
                                s = s + "\nAddr : ";
                            }
                        }
                        s = s + newS;
                    }
                   
                    // If every address was null, s is still empty here and maybeAppend skips it,
                    // so no address line appears.
                    ParsedResult.maybeAppend(s, output);
                }

               
               
               
               
                String[] phones = contact.getPhoneNumbers();
                String[] phoneTypes = contact.getPhoneTypes();

                if (phones != null) {
                    // Each non-null phone becomes its own line. Its label comes from its type
                    // (HOME, WORK, CELL or FAX, ignoring case), or it gets the plain number label
                    // otherwise. Every number is passed through PhoneNumberUtils.formatNumber
                    // first.
                    for (int i = 0; i < phones.length; i++) {                         
                        if (phones[i] == null) {
                            continue;
                        }
                        if (phoneTypes != null && phoneTypes.length > i && phoneTypes[i]!=null && phoneTypes[i].equalsIgnoreCase("HOME")) {
                            ParsedResult.maybeAppend("Home Number : " + PhoneNumberUtils.formatNumber(phones[i]), output);
                        } else if (phoneTypes != null && phoneTypes.length > i && phoneTypes[i]!=null && phoneTypes[i].equalsIgnoreCase("WORK")) {
                            ParsedResult.maybeAppend("Work Number : " + PhoneNumberUtils.formatNumber(phones[i]), output);
                        } else if (phoneTypes != null && phoneTypes.length > i && phoneTypes[i]!=null && phoneTypes[i].equalsIgnoreCase("CELL")) {
                            ParsedResult.maybeAppend("Cell Number : " + PhoneNumberUtils.formatNumber(phones[i]), output);
                        } else if (phoneTypes != null && phoneTypes.length > i && phoneTypes[i]!=null && phoneTypes[i].equalsIgnoreCase("FAX")) {
                            ParsedResult.maybeAppend("Fax Number : " + PhoneNumberUtils.formatNumber(phones[i]), output);
                        } else {
                            if (phones[i] != null) {
                                ParsedResult.maybeAppend("Number : " + PhoneNumberUtils.formatNumber(phones[i]), output);
                            }

                        }
                    }
                   
                }
               

                   String[] emails = contact.getEmails();

                if (emails != null) {
                    // The email heading is appended whenever the emails array exists, even if all
                    // its entries are null. Each non-null address then follows on its own line.
                    ParsedResult.maybeAppend("Email  :", output);
                    for (int i = 0; i < emails.length; i++) {
                        if (emails[i] != null) {
                           ParsedResult.maybeAppend(emails[i], output);
                        }
                    }
                }

                   String[] urls = contact.getURLs();

                if (urls != null) {
                    // URLs are appended without a label, one per line, after the emails.
                    for (int i = 0; i < urls.length; i++) {
                        if (urls[i] != null) {
                         ParsedResult.maybeAppend(urls[i], output);
                        }
                    }
                }

                if (contact.getNote() != null) {
                    ParsedResult.maybeAppend("Notes : " + contact.getNote(), output);
                }

                // Here s stops holding the address block and becomes the full text. For a contact
                // with only a name and one CELL number, the result is the name, a newline, and
                // "Cell Number : " followed by the formatted number.
                s = output.toString();
                   }
        }
       
        return s;
    }
   
   

   
    // random index 0..9 that is never the index of this app itself
    public int pickAdIndex(){
     // num is this app's own slot, found by comparing the package name with nine fixed package ids
     // numbered 0 to 8. An unmatched package gets 999, which no draw can equal, so its first draw
     // is always accepted.
     int num=0;
    
    if(activity.getPackageName().equals("com.solbero.qrcode.barcode")){
    num = 0;
    }else if(activity.getPackageName().equals("com.solbero.qrcode.barcode.scanner.reader.flashlight")){
    num = 1;
    }else if(activity.getPackageName().equals("tw.mobileapp.qrcode.banner")){
    num = 2;
    }else if(activity.getPackageName().equals("tw.mobileapp.qrcode.barcode.ultra")){
    num = 3;
    }else if(activity.getPackageName().equals("com.fancyapp.qrcode.barcode.scanner.reader")){
    num = 4;
    }else if(activity.getPackageName().equals("com.fancyapp.magnifier.microscope.telescope")){
    num = 5;
    }else if(activity.getPackageName().equals("com.gogoideal.qrcode.reader.barcode.scanner.flashlight")){
    num = 6;
    }else if(activity.getPackageName().equals("com.gogoideal.sudoku")){
    num = 7;
    }else if(activity.getPackageName().equals("com.fancyapp.word.search")){
    num = 8;
    }else{
    num = 999;
    }
   
    // Math.random() lies in [0, 1), so (int)(rand * 10) is 0 to 9; for rand 0.37 the index is 3. A
    // draw equal to num is discarded and a fresh one is taken, which leaves each of the other nine
    // values equally likely.
    double rand = Math.random();
    int adIndex = 0;
    while(true){
    adIndex = (int) (rand*10);
    if(adIndex != num){
    break;
    }
    rand = Math.random();
    }
    return adIndex;
    }



    /**
     * Opens the system insert-contact screen filled from an AddressBookParsedResult. It returns true once
     * startActivity returns. A null or other result returns false. ActivityNotFoundException is
     * not caught here and reaches the caller.
     */
    boolean addToContacts(ParsedResult result) {
        boolean res = false;
        if (result != null) {
            if (result instanceof AddressBookParsedResult) {
                AddressBookParsedResult contact = (AddressBookParsedResult) result;

                // Names are joined with single spaces into one display name, so ["A", "B"] becomes
                // "A B"; a null array gives the empty name.
                String[] names = contact.getNames();
                String nameStr = "";
                if (names != null) {
                    for (int i = 0; i < names.length; i++) {
                        if (nameStr.equals("")) {
                            nameStr = names[i];
                        } else {
                            nameStr = nameStr + " " + names[i];
                        }
                    }
                }

                // The insert intent opens the system contact editor with the fields below
                // prefilled; the contact is not written until the user saves it there.
                Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.NAME, nameStr);
                if (contact.getOrg() != null) {
                    intent.putExtra(ContactsContract.Intents.Insert.COMPANY, contact.getOrg());
                }
                if (contact.getTitle() != null) {
                    intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, contact.getTitle());
                }
                // A present note always gets a trailing newline, and when there is no note the
                // empty string is still sent.
                String note = contact.getNote() != null ? contact.getNote() + "\n" : "";
                intent.putExtra(ContactsContract.Intents.Insert.NOTES, note);

               
                // Websites, phones and emails go into data as ContentValues rows, each tagged with
                // its MIMETYPE. This way any number of entries can be passed, unlike single-value
                // extras such as POSTAL.
                ArrayList<ContentValues> data = new ArrayList<ContentValues>();
                data.clear();

                String[] urls = contact.getURLs();
                if (urls != null) {
                    for (int i = 0; i < urls.length; i++) {
                        if(urls[i]==null){
                            continue;
                        }

                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                        values.put(ContactsContract.CommonDataKinds.Website.URL, urls[i]);
                        // Every website is stored with TYPE_OTHER and the label text OTHER,
                        // whatever the scan said.
                        values.put(ContactsContract.CommonDataKinds.Website.LABEL, "OTHER");
                        values.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_OTHER);
                        data.add(values);
                    }
                }
                String[] phones = contact.getPhoneNumbers();
                String[] types = contact.getPhoneTypes();
                if (phones != null) {
                    for (int i = 0; i < phones.length; i++) {
                        if (phones[i] == null) {
                            continue;
                        }

                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phones[i]);

                        // Phone types here are compared with exact case, unlike the
                        // case-insensitive checks in getAddress and getContactSummary, so a
                        // lowercase "home" falls through to TYPE_OTHER. FAX maps to TYPE_FAX_HOME.
                        if (types != null && types.length > i && types[i]!=null && types[i].equals("HOME")) {
                            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                        } else if (types != null && types.length > i && types[i]!=null && types[i].equals("WORK")) {
                            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                        } else if (types != null && types.length > i && types[i]!=null && types[i].equals("CELL")) {
                            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                        } else if (types != null && types.length > i && types[i]!=null && types[i].equals("FAX")) {
                            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME);
                        } else {
                            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                        }

                        data.add(values);
                    }
                }

                String[] addresses = contact.getAddresses();
                String[] addressTypes = contact.getAddressTypes();
                // Only one postal address goes through the POSTAL extras: the last HOME address,
                // else the last WORK address, else the first address of any other type (these type
                // checks ignore case). For addresses ["A", "B", "C"] with types [null, "WORK",
                // null], otherAddress is "A" and "C" is dropped, and "B" is sent as TYPE_WORK.
                if (addresses != null) {
                    String homeAddress = "";
                    String workAddress = "";
                    String otherAddress = "";
                    for (int i = 0; i < addresses.length; i++) {
                        if (addresses[i] == null) {
                            continue;
                        }
                        if (addressTypes != null && addressTypes.length > i && addressTypes[i]!=null && addressTypes[i].equalsIgnoreCase("HOME")) {
                            homeAddress = addresses[i];
                            continue;
                        } else if (addressTypes != null && addressTypes.length > i && addressTypes[i]!=null && addressTypes[i].equalsIgnoreCase("WORK")) {
                            workAddress = addresses[i];
                            continue;
                        } else if(otherAddress.equals("")){
                            otherAddress = addresses[i];
                        }
                    }
                    
                    if(!homeAddress.equals("")){
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, homeAddress);
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
                    }else if(!workAddress.equals("")){
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, workAddress);
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                    }else if(!otherAddress.equals("")){
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, otherAddress);
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);                   
                    }
                                       
                }

                String[] emails = contact.getEmails();
                String[] emailTypes = contact.getEmailTypes();

                if (emails != null) {
                    for (int i = 0; i < emails.length; i++) {
                        if (emails[i] == null) {
                            continue;
                        }

                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                        values.put(ContactsContract.CommonDataKinds.Email.DATA, emails[i]);

                        // Email types also use exact case: HOME and WORK map to their kinds, and
                        // anything else, null included, maps to TYPE_OTHER.
                        if (emailTypes != null && emailTypes.length > i && emailTypes[i]!=null && emailTypes[i].equals("HOME")) {
                            values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                        } else if (emailTypes != null && emailTypes.length > i && emailTypes[i]!=null && emailTypes[i].equals("WORK")) {
                            values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                        } else {
                            values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                        }

                        data.add(values);
                    }
                }


                // The DATA extra is only added when at least one row was built, so a contact with
                // just a name, title and address sends no DATA list.
                if (data.size() > 0) {
                    intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
                }
                activity.startActivity(intent);
                res = true;
            }
        }
        return res;
    }

    /**
     * Hands text to ACTION_VIEW unchanged, so it must already be a URI that some installed app
     * accepts. Returns true once startActivity returns; on any exception it shows the raw text
     * after an Address label and returns false.
     */
    boolean openAddress(String text) {
       
        // Uri.parse does not validate its input. A malformed string only fails when no activity
        // accepts the intent, and the catch below handles that case.
        Intent addrIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
        try {
            activity.startActivity(addrIntent);
            return true;
        } catch (Exception ae) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            // The alert repeats text exactly as received, so the user sees the scanned value that
            // could not be opened.
            builder.setMessage("Address : " + text + "\n" + activity.getString(2131361871));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);
            builder.setPositiveButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
            return false;
        }
    }
   

   
    /**
     * Same flow as openAddress, with a URL label in the alert: text goes to ACTION_VIEW unchanged,
     * true means startActivity returned, and any exception yields the alert and false. Nothing
     * adds a scheme, so text without one may find no handler.
     */
    boolean openUrl(String text) {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
        try {
            activity.startActivity(urlIntent);
            return true;
        } catch (Exception ae) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            // Only this label differs from the openAddress alert; by the time Close is tapped, the
            // method has already returned false.
            builder.setMessage("URL : " + text + "\n" + activity.getString(2131361871));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);
            builder.setPositiveButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
            return false;
        }
    }
   

    /**
     * Builds a send intent for a message addressed to the from argument, with subject and body as
     * extras. It adds FLAG_ACTIVITY_NEW_DOCUMENT and starts it. A failure shows the address in an
     * alert and returns false.
     */
    boolean sendEmail(String from, String subject, String body) {        
        Intent i = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
        // The from argument is wrapped in a one-element array because EXTRA_EMAIL takes a String
        // array of recipient addresses.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{from});
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // setType clears the mailto: data set by the constructor, so apps are matched by the
        // plain/text type and the extras alone.
        i.setType("plain/text");
        i.putExtra(android.content.Intent.EXTRA_TEXT, body);
       
        try {
            // FLAG_ACTIVITY_NEW_DOCUMENT lets the composer open as its own entry in the recent
            // tasks list instead of inside this activity's task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            activity.startActivity(i);
            return true;
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            builder.setMessage("EMail : " + from + "\n" + activity.getString(2131361871));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);
            builder.setPositiveButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
            return false;
        }
    }

    /**
     * Acts only on an EmailAddressParsedResult. Null or any other type returns false without starting anything.
     */
    boolean sendEmailFromResult(ParsedResult result) {
        if (result instanceof EmailAddressParsedResult) {
            EmailAddressParsedResult emailResult = (EmailAddressParsedResult) result;
            // Subject and body are passed on exactly as the result holds them, so null values
            // become null extras.
            return sendEmail(emailResult.getEmailAddress(), emailResult.getSubject(), emailResult.getBody());
        }
        return false;
    }

    /*
     * Send SMS
     */
    boolean sendSms(String number, String body) {
        // ACTION_SENDTO with an smsto: URI targets messaging apps. The number is appended
        // unescaped, and an empty number gives a bare smsto: URI with no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(android.net.Uri.parse("smsto:" + number));
        // sms_body is the extra key that messaging apps read for prefilled text; a null body is
        // put as a null extra.
        intent.putExtra("sms_body", body);

        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            // The alert shows the number exactly as passed in, which sendSmsFromResult has already
            // formatted.
            builder.setMessage("Number : " + number + "\n" + activity.getString(2131361871));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);
            builder.setPositiveButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
            return false;
        }
    }

    /**
     * Only the first number of an SMSParsedResult is used, formatted with PhoneNumberUtils. Any
     * other result type, null included, fails the instanceof check and returns false without
     * starting anything.
     */
    boolean sendSmsFromResult(ParsedResult result) {
        if (result instanceof SMSParsedResult) {
            SMSParsedResult smsResult = (SMSParsedResult) result;
            String number = "";
            String[] numbers = smsResult.getNumbers();
            // An empty array skips formatting and leaves number as the empty string, so sendSms is
            // still called with a bare smsto: URI.
            if (numbers.length >= 1) {
                number = PhoneNumberUtils.formatNumber(numbers[0]);
            }
            return sendSms(number, smsResult.getBody());
        } else {
            return false;
        }
    }

    /**
     * Delegates to addBannerOfType with a random slot from pickAdIndex, so repeated calls may show
     * different banners.
     */
    public void addBanner(FrameLayout myLayout, boolean removeExistingChildren) {
        addBannerOfType(myLayout, removeExistingChildren, pickAdIndex());
    }

    /**
     * Maps slots 0 to 7 to one banner method each, and every slot of 8 or more to the word search
     * banner, so pickAdIndex's values 8 and 9 show the same banner. A negative slot matches no
     * branch and shows nothing.
     */
    public void addBannerOfType(FrameLayout myLayout, boolean removeExistingChildren, int adIndex) {
        if (adIndex == 0) {
            showQrCodeAppBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 1) {
            showFlashlightAppBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 2) {
            showQrBannerAppBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 3) {
            showQrUltraBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 4) {
            showScannerReaderBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 5) {
            showMagnifierBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 6) {
            showGogoFlashlightBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 7) {
            showSudokuBanner(myLayout, removeExistingChildren);
        } else if (adIndex >= 8) {
            showWordSearchBanner(myLayout, removeExistingChildren);
        }
    }

    /**
     * Slot 0 FrameLayout banner. It inflates the banner layout, sets title text, icon and button
     * text, gives all three a click listener that opens the same store listing, and then adds the
     * view to myLayout. Each of the three views is optional and skipped when the layout lacks it.
     * Any exception is swallowed: a failed inflate leaves myLayout unchanged, while a failure
     * after the clear leaves it empty.
     */
    public void showQrCodeAppBanner(FrameLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            // With attachToRoot false, the inflated root itself is returned, carrying layout
            // params suited to myLayout. Passing true would return myLayout instead, and the final
            // addView would then try to add the layout to itself.
            View adView = inflater.inflate(2131230726, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            ImageView rightArrow = (ImageView) adView.findViewById(R.id.banner_icon_2);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361905));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The finishing check stops a click that arrives while the activity is
                        // closing from launching the store on top of it.
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode");
                    }
                });
            }

            if (mainIcon != null) {
                // ContextCompat.getDrawable loads the icon through the activity's resources across
                // API levels. A missing drawable id throws Resources.NotFoundException, which the
                // outer catch swallows before anything is added.
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034172));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode");
                    }
                });
            }

            if (actionButton != null) {
                // The button label comes from one string resource that every banner method uses,
                // so changing that resource changes all banners at once.
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode");
                    }
                });
            }

            // addView throws IllegalStateException for a view that already has a parent, so any
            // existing parent is detached first; a view fresh from inflate with attachToRoot false
            // has none.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // With removeExistingChildren true, earlier children such as a previous banner are
            // cleared so the new one replaces them. With false, the banner is added on top, since
            // a FrameLayout stacks its children over each other.
            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            // addView comes last, so a banner whose wiring throws is never shown half-built.
            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 1 FrameLayout banner. It follows the same inflate, wire, clear and add order as the
     * slot 0 method, with its own title string and icon drawable. Every click target opens the
     * listing for the package that pickAdIndex numbers 1, so an app running as that package never
     * draws this banner.
     */
    public void showFlashlightAppBanner(FrameLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            // All FrameLayout variants inflate the same layout resource, so they rely on the same
            // view ids being present in it.
            View adView = inflater.inflate(2131230726, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            ImageView rightArrow = (ImageView) adView.findViewById(R.id.banner_icon_2);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361906));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Each listener checks isFinishing on every click, not once at build time,
                        // because the banner can outlive the moment the activity starts closing.
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode.scanner.reader.flashlight");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034173));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode.scanner.reader.flashlight");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode.scanner.reader.flashlight");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // The getChildCount check only skips removeAllViews when the layout is already empty;
            // the outcome is the same either way.
            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 2 FrameLayout banner, with the slot 0 steps, its own title and icon, and clicks that
     * open the listing for the package pickAdIndex numbers 2.
     */
    public void showQrBannerAppBanner(FrameLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230726, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            ImageView rightArrow = (ImageView) adView.findViewById(R.id.banner_icon_2);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                // The title is clickable as well as the button, so a tap anywhere on the text or
                // icon leads to the store.
                title.setText(activity.getString(2131361907));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.banner");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034174));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.banner");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.banner");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // Clearing happens after the new view is fully wired, so a failure while wiring leaves
            // any previous banner in place.
            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 3 FrameLayout banner, with the slot 0 steps, its own title and icon, and clicks that
     * open the listing for the package pickAdIndex numbers 3.
     */
    public void showQrUltraBanner(FrameLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230726, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            ImageView rightArrow = (ImageView) adView.findViewById(R.id.banner_icon_2);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361908));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.barcode.ultra");
                    }
                });
            }

            if (mainIcon != null) {
                // A drawable that cannot be loaded throws inside the try, so the banner is dropped
                // entirely rather than shown without its icon.
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034175));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.barcode.ultra");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.barcode.ultra");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // When removeExistingChildren is false, repeated calls stack another banner in the
            // frame on each call.
            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 4 FrameLayout banner, with the slot 0 steps, its own title and icon, and clicks that
     * open the listing for the package pickAdIndex numbers 4.
     */
    public void showScannerReaderBanner(FrameLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230726, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            ImageView rightArrow = (ImageView) adView.findViewById(R.id.banner_icon_2);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361909));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        // openMarketApp can still throw when neither the market: URI nor the web
                        // page resolves; that exception escapes this click handler, since the try
                        // around the builder code does not cover later clicks.
                        openMarketApp("com.fancyapp.qrcode.barcode.scanner.reader");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034176));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.qrcode.barcode.scanner.reader");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.qrcode.barcode.scanner.reader");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 6 FrameLayout banner, with the slot 0 steps, its own title and icon, and clicks that
     * open the listing for the package pickAdIndex numbers 6.
     */
    public void showGogoFlashlightBanner(FrameLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230726, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            ImageView rightArrow = (ImageView) adView.findViewById(R.id.banner_icon_2);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361911));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.qrcode.reader.barcode.scanner.flashlight");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034178));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.qrcode.reader.barcode.scanner.flashlight");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.qrcode.reader.barcode.scanner.flashlight");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // Existing children are only removed on request, so callers that reserve the frame for
            // banners pass true to avoid stacking.
            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 7 FrameLayout banner, with its own title and icon and clicks that open the listing for
     * the package pickAdIndex numbers 7. Unlike the slot 0 to 6 variants, it also gives
     * banner_icon_2 an image and a click handler.
     */
    public void showSudokuBanner(FrameLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230726, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            ImageView rightArrow = (ImageView) adView.findViewById(R.id.banner_icon_2);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361914));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.sudoku");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034179));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.sudoku");
                    }
                });
            }

            // banner_icon_2 gets its own drawable and the same store action, so this banner has
            // four tap targets instead of three.
            if (rightArrow != null) {
                rightArrow.setImageDrawable(ContextCompat.getDrawable(activity, 2131034180));
                rightArrow.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.sudoku");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.sudoku");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * FrameLayout banner with its own title, icon and store package, following the slot 0 steps.
     * It is not among the slots that addBannerOfType dispatches to and has no LinearLayout
     * counterpart, so it is shown only when called by name.
     */
    public void showVoiceRecorderBanner(FrameLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230726, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            ImageView rightArrow = (ImageView) adView.findViewById(R.id.banner_icon_2);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361915));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.application4u.audio.voicerecorder");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034182));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.application4u.audio.voicerecorder");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.application4u.audio.voicerecorder");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            // As in the other variants, the view is attached only after every step above has
            // succeeded.
            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Banner for slots 8 and above, with its own title and icon and clicks that open the listing
     * for the package pickAdIndex numbers 8. Like the slot 7 method, it also wires banner_icon_2.
     */
    public void showWordSearchBanner(FrameLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230726, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            ImageView rightArrow = (ImageView) adView.findViewById(R.id.banner_icon_2);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361916));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.word.search");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034183));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.word.search");
                    }
                });
            }

            // The second icon gets its own drawable but opens the same listing as the title, main
            // icon and button.
            if (rightArrow != null) {
                rightArrow.setImageDrawable(ContextCompat.getDrawable(activity, 2131034184));
                rightArrow.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.word.search");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.word.search");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 5 FrameLayout banner, with the slot 0 steps, its own title and icon, and a single store
     * package shared by all three click targets.
     */
    public void showMagnifierBanner(FrameLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230726, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            ImageView rightArrow = (ImageView) adView.findViewById(R.id.banner_icon_2);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361917));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.fancyapp.magnifier.telescope.magnifyingglass.microscope.free");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034186));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.fancyapp.magnifier.telescope.magnifyingglass.microscope.free");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.fancyapp.magnifier.telescope.magnifyingglass.microscope.free");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            // This is the end of the FrameLayout set; each of these methods has a LinearLayout
            // overload below, chosen by the static type of the layout argument.
            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * LinearLayout counterpart of addBanner and addBannerOfType combined: it draws its own slot
     * and repeats the same slot-to-method mapping, with 8 and 9 both showing the word search
     * banner. A new banner must therefore be added to both chains to appear in either container
     * type.
     */
    public void addBanner(LinearLayout myLayout, boolean removeExistingChildren) {
        int adIndex = pickAdIndex();
        if (adIndex == 0) {
            showQrCodeAppBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 1) {
            showFlashlightAppBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 2) {
            showQrBannerAppBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 3) {
            showQrUltraBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 4) {
            showScannerReaderBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 5) {
            showMagnifierBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 6) {
            showGogoFlashlightBanner(myLayout, removeExistingChildren);
        } else if (adIndex == 7) {
            showSudokuBanner(myLayout, removeExistingChildren);
        } else if (adIndex >= 8) {
            showWordSearchBanner(myLayout, removeExistingChildren);
        }
    }

    /**
     * Slot 0 LinearLayout banner. It inflates a different layout resource from the FrameLayout
     * variant and does not look up banner_icon_2, but otherwise follows the same inflate, wire,
     * clear and add order and swallows any exception.
     */
    public void showQrCodeAppBanner(LinearLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            // attachToRoot false again returns the banner root with LinearLayout params taken from
            // myLayout, without adding it yet.
            View adView = inflater.inflate(2131230724, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361905));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034172));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // With removeExistingChildren false, the banner is placed after the existing children
            // along the layout's orientation rather than on top of them.
            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 1 LinearLayout banner, opening the same listing as its FrameLayout twin from title,
     * icon and button.
     */
    public void showFlashlightAppBanner(LinearLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230724, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361906));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode.scanner.reader.flashlight");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034173));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode.scanner.reader.flashlight");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.solbero.qrcode.barcode.scanner.reader.flashlight");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 2 LinearLayout banner, opening the same listing as its FrameLayout twin from title,
     * icon and button.
     */
    public void showQrBannerAppBanner(LinearLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230724, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361907));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.banner");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034174));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.banner");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.banner");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 3 LinearLayout banner, opening the same listing as its FrameLayout twin from title,
     * icon and button.
     */
    public void showQrUltraBanner(LinearLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230724, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361908));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.barcode.ultra");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034175));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.barcode.ultra");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.mobileapp.qrcode.barcode.ultra");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 4 LinearLayout banner, opening the same listing as its FrameLayout twin from title,
     * icon and button.
     */
    public void showScannerReaderBanner(LinearLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230724, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361909));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.qrcode.barcode.scanner.reader");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034176));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.qrcode.barcode.scanner.reader");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.qrcode.barcode.scanner.reader");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 6 LinearLayout banner, opening the same listing as its FrameLayout twin from title,
     * icon and button.
     */
    public void showGogoFlashlightBanner(LinearLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230724, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361911));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.qrcode.reader.barcode.scanner.flashlight");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034178));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.qrcode.reader.barcode.scanner.flashlight");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.qrcode.reader.barcode.scanner.flashlight");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 7 LinearLayout banner. Unlike its FrameLayout twin it wires no second icon, so only the
     * title, main icon and button respond to taps.
     */
    public void showSudokuBanner(LinearLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230724, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361914));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.sudoku");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034179));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.sudoku");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.gogoideal.sudoku");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * LinearLayout banner for slots 8 and above. Like the slot 7 method, it leaves banner_icon_2
     * untouched, unlike its FrameLayout twin.
     */
    public void showWordSearchBanner(LinearLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230724, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361916));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.word.search");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034183));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.word.search");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("com.fancyapp.word.search");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slot 5 LinearLayout banner, opening the same package as its FrameLayout twin from title,
     * icon and button.
     */
    public void showMagnifierBanner(LinearLayout myLayout, boolean removeExistingChildren) {
        if (myLayout == null) {
            return;
        }

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View adView = inflater.inflate(2131230724, myLayout, false);

            TextView title = (TextView) adView.findViewById(R.id.banner_title);
            ImageView mainIcon = (ImageView) adView.findViewById(R.id.banner_icon_1);
            Button actionButton = (Button) adView.findViewById(R.id.banner_button);

            if (title != null) {
                title.setText(activity.getString(2131361917));
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.fancyapp.magnifier.telescope.magnifyingglass.microscope.free");
                    }
                });
            }

            if (mainIcon != null) {
                mainIcon.setImageDrawable(ContextCompat.getDrawable(activity, 2131034186));
                mainIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.fancyapp.magnifier.telescope.magnifyingglass.microscope.free");
                    }
                });
            }

            if (actionButton != null) {
                actionButton.setText(activity.getString(2131361801));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        openMarketApp("tw.fancyapp.magnifier.telescope.magnifyingglass.microscope.free");
                    }
                });
            }

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (removeExistingChildren && myLayout.getChildCount() > 0) {
                myLayout.removeAllViews();
            }

            // As in every banner method, a failure anywhere above is caught and ignored, so the
            // caller gets no signal that nothing was added.
            myLayout.addView(adView);
        } catch (Exception ignored) {
        }
    }

    }
