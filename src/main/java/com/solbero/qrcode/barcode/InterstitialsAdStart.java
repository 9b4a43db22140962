/*
 * Loads one interstitial ad on creation, shows it as soon as it loads, and opens DecoderActivity
 * and finishes once the ad is dismissed or fails to show or load. A 3000 ms timeout opens the
 * scanner if no ad has arrived by then. adLoading is cleared by the timeout and by onDestroy,
 * after which later load callbacks do nothing. Back presses are swallowed, so the screen is left
 * only through this flow.
 */
package com.solbero.qrcode.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialsAdStart extends Activity{
	private InterstitialAd interstitialAd;
	
	/**
	 * Created along with the activity on the UI thread, so timeoutRunnable is posted to and runs
	 * on that thread's looper.
	 */
	private Handler  handler =  new Handler();
	/**
	 * True from onCreate until the timeout gives up or the screen is destroyed, as on rotation.
	 * After that, a late onAdLoaded or onAdFailedToLoad is ignored, so the ad is not shown over the
	 * scanner and the scanner is not opened a second time.
	 */
	private boolean  adLoading;
	
	// Runs once after the load timeout
	private Runnable  timeoutRunnable = new Runnable(){

		@Override
		public void run() {
			// no ad was loaded, so continue to the scanner
			if(interstitialAd == null){
				adLoading = false;
				if(isFinishing() == false){
					openDecoder();
				}
			}
		}
	};
	
	private void openDecoder(){
    	Intent intent = new Intent(this, DecoderActivity.class);
    	startActivity(intent);
    	// After finish, isFinishing returns true, so any later callback skips a second
    	// openDecoder.
    	finish();
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView (R.layout.ads_start);

		adLoading = true;
		
		// load the interstitial
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
		    @Override
		    public void onAdLoaded(InterstitialAd loadedAd) {
		    	if(adLoading){
		        	// Cancelling the timeout first keeps it from opening the scanner while the ad
		        	// is up.
		        	handler.removeCallbacks(timeoutRunnable);
		    		interstitialAd = loadedAd;
		            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
		                @Override
		                public void onAdDismissedFullScreenContent() {
		                	if(isFinishing() == false){
		                		openDecoder();
		                	}
		                }

		                @Override
		                public void onAdFailedToShowFullScreenContent(AdError adError) {
		                	if(isFinishing() == false){
		                		openDecoder();
		                	}
		                }

		                @Override
		                public void onAdShowedFullScreenContent() {
		                	// Cleared once the ad is shown; the dismiss callback still opens the
		                	// scanner afterwards.
		                	interstitialAd = null;
		                }
		            });
		            // Show the ad
		            interstitialAd.show(InterstitialsAdStart.this);
		    	}
		    }

		    @Override
		    public void onAdFailedToLoad(LoadAdError lae) {
		    	Log.v("APP4U", "BannerNative : " + lae.getMessage());

		    	// A failure also cancels the timeout and opens the scanner at once, unless the
		    	// timeout or onDestroy has already cleared adLoading.
		    	handler.removeCallbacks(timeoutRunnable);
		    	interstitialAd = null;
		    	
		    	if(adLoading && isFinishing() == false){
		    		openDecoder();
		    	}
		    }
		});
		
		handler.postDelayed(timeoutRunnable, 3000);
	
	}

	@Override
	protected void onDestroy() {

		handler.removeCallbacks(timeoutRunnable);
		adLoading = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning true consumes the back key, so the user cannot leave before the ad flow ends.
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
