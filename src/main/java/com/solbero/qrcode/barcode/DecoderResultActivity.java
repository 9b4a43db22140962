/*
 * Shows the scan that QRApplication holds as its last result: it parses the raw Result with
 * ResultParser, shows the text and type, and wires buttons to ResultActions according to the
 * parsed type. onCreate sets parsedResult and resultActions, which the click handlers and
 * runAction read later. Every way out, whether the scan-again button, back or a missing result,
 * goes through scanAgain.
 */
package com.solbero.qrcode.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;

import history.HistoryDatabase;

/**
 * Shows the last scan and offers the action that fits its type. A scan that does not come from
 * the history is saved to it.
 */
public class DecoderResultActivity extends Activity {

	private ResultActions resultActions;
	private ParsedResult parsedResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		QRApplication app = (QRApplication) getApplication();
		Result result = app.getLastResult();
		// With no last result there is nothing to show, so the scanner is reopened at once.
		if (result == null) {
			scanAgain();
			return;
		}
		// Only a scan reopened from the history list has the source HISTORY; skipping it keeps
		// that scan from being saved a second time, while a CAMERA scan is saved.
		if (!"HISTORY".equals(app.getLastSource())) {
			new HistoryDatabase(this).addItem(result);
		}

		setContentView(R.layout.result);
		resultActions = new ResultActions(this);
		parsedResult = ResultParser.parseResult(result);
		ParsedResultType type = parsedResult.getType();

		TextView text = (TextView) findViewById(R.id.result_text);
		// An address book entry shows the summary built by ResultActions instead of the parser's
		// display text.
		if (type == ParsedResultType.ADDRESSBOOK) {
			text.setText(resultActions.getContactSummary(parsedResult));
		} else {
			text.setText(parsedResult.getDisplayResult());
		}
		((TextView) findViewById(R.id.result_type)).setText(type.toString());

		// Zero means no action fits, for example for plain text, and the action button keeps its
		// layout state.
		int label = 0;
		switch (type) {
			case URI: label = R.string.action_open_url; break;
			case TEL: label = R.string.action_dial; break;
			case SMS: label = R.string.action_sms; break;
			case EMAIL_ADDRESS: label = R.string.action_email; break;
			case WIFI: label = R.string.action_wifi; break;
			case GEO: label = R.string.action_map; break;
			case ADDRESSBOOK: label = R.string.action_add_contact; break;
			default: break;
		}
		if (label != 0) {
			Button action = (Button) findViewById(R.id.result_action);
			action.setText(label);
			action.setVisibility(View.VISIBLE);
			action.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					runAction();
				}
			});
		}
		// A contact adds a call button when a phone number is found and a map button when an
		// address is found; an empty string means none.
		if (type == ParsedResultType.ADDRESSBOOK) {
			final String number = resultActions.getPhoneNumber(parsedResult);
			final String address = resultActions.getAddress(parsedResult);
			if (!number.equals("")) {
				Button call = (Button) findViewById(R.id.result_call);
				call.setVisibility(View.VISIBLE);
				call.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						resultActions.dialNumber(number);
					}
				});
			}
			if (!address.equals("")) {
				Button map = (Button) findViewById(R.id.result_map);
				map.setVisibility(View.VISIBLE);
				map.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The address goes into a geo query at 0,0, so the map app searches for
						// it.
						resultActions.openAddress("geo:0,0?q=" + address);
					}
				});
			}
		}

		resultActions.addBanner((LinearLayout) findViewById(R.id.result_banner), true);

		findViewById(R.id.scan_again).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scanAgain();
			}
		});
	}

	private void runAction() {
		// The cases match those that get a label above, so each cast agrees with the parsed type;
		// any other type does nothing.
		switch (parsedResult.getType()) {
			case URI: resultActions.openUrl(((URIParsedResult) parsedResult).getURI()); break;
			case TEL: resultActions.dialNumber(((TelParsedResult) parsedResult).getNumber()); break;
			case SMS: resultActions.sendSmsFromResult(parsedResult); break;
			case EMAIL_ADDRESS: resultActions.sendEmailFromResult(parsedResult); break;
			case WIFI: resultActions.connectToWifi(parsedResult, parsedResult.getDisplayResult()); break;
			case GEO: resultActions.openAddress(((GeoParsedResult) parsedResult).getGeoURI()); break;
			case ADDRESSBOOK: resultActions.addToContacts(parsedResult); break;
			default: break;
		}
	}

	// The scanner opens with the interstitial screen over it.
	private void scanAgain() {
		startActivity(new Intent(this, DecoderActivity.class));
		startActivity(new Intent(this, InterstitialsAdBannerButton.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			scanAgain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
