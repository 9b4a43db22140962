/*
 * Sends the user to DecoderActivity once the camera permission is granted. onResume checks the
 * permission each time it runs. The first time it is missing, onResume requests it and counts the
 * request. Because onResume runs again after the system dialog closes, a second miss shows a
 * non-cancelable alert whose OK button finishes the activity.
 */
package com.solbero.qrcode.barcode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionActivity extends Activity
{			
	private boolean  permissionGranted;
	private int      requestCount;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		
		setContentView(R.layout.get_permission);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		
		requestCount = 0;
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
			
		super.onResume();
		// Assumed true until the check below finds the permission missing and requests it.
		permissionGranted = true;
		
		if (checkSelfPermission(
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			
			if(requestCount >= 1){
				AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
		        
		        builder.setMessage(getString(R.string.camera_permission_failed))
		        	.setIcon(android.R.drawable.ic_dialog_alert)
		           .setCancelable(false)
		           .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
						});
		        builder.show();
				return;
			}
			
			permissionGranted = false;
			
			requestCount++;
			
		    final int PERMISSION_REQUEST_CODE = 6000;
		    // While the request is pending, permissionGranted stays false, so the activity is not
		    // left yet.
		    requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
	    }
		
		if(permissionGranted){
        	Intent intent = new Intent(PermissionActivity.this, DecoderActivity.class);
        	startActivity(intent);
        	finish();        					
        }
	}
}
