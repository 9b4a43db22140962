/*
 * Shows a full-screen exit page with a banner placed by ResultActions.addBanner, plus scan and
 * exit buttons that stay invisible for the first second and then appear. Scan opens
 * DecoderActivity and finishes this page, while exit finishes it and ends the process. The back
 * key is consumed, so the buttons are the only way out.
 */
package com.solbero.qrcode.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

public class NativeAdvanceExitAd extends Activity
{		
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		requestWindowFeature (Window.FEATURE_NO_TITLE);
		getWindow().setFlags (	WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		    
		setContentView (R.layout.native_advance_exit);
		
		final View bannerFrame = findViewById (R.id.banner_layout);
		
		ResultActions resultActions = new ResultActions(this);
		resultActions.addBanner((FrameLayout)bannerFrame, true);
		
		final Button scanButton = (Button)findViewById(R.id.scan_button);
		final Button exitButton = (Button)findViewById(R.id.exit_button); 
			
		if(scanButton != null){
			// Hidden at first; the thread below makes both buttons visible after a 1000 ms sleep.
			scanButton.setVisibility(View.INVISIBLE);
			scanButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	
	            	// Skips a second launch when the page is already finishing.
	            	if(isFinishing())
	            		return;

	            	Intent intent = new Intent(NativeAdvanceExitAd.this, DecoderActivity.class);
            		NativeAdvanceExitAd.this.startActivity(intent);
            		
        			finish();        					
	            }
	        });
		}
		if(exitButton != null){
			exitButton.setVisibility(View.INVISIBLE);
			exitButton.setOnClickListener(new View.OnClickListener() {
	        	
	            public void onClick(View view) {
	            	finish();        			
	    			// System.exit(0) ends the whole process right after finish, not just this
	    			// activity.
	    			System.exit(0);        					
	            }
	        });
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					
					// View changes must run on the UI thread, hence runOnUiThread; an interrupted
					// sleep skips showing the buttons.
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
							if(scanButton != null)
								scanButton.setVisibility(View.VISIBLE);
					        if(exitButton != null)
					        	exitButton.setVisibility(View.VISIBLE);
						}
					});	
				}catch(Exception exError){}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {
		
		super.onPause();

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	
}
