/*
 * A full-screen activity that loads one interstitial ad when created, shows it as soon as it
 * loads, and finishes when the ad is dismissed, fails to load or show, or hasn't loaded within
 * three seconds. A successful or failed load cancels the pending timeout through the shared
 * handler. When the timeout fires first, it clears adRequested, so an ad that arrives later is not
 * shown.
 */
package com.solbero.qrcode.barcode;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialsAdBannerButton extends Activity
{
	/**
	 * True from onCreate until the timeout fires; onAdLoaded shows the ad only while it holds.
	 */
	private boolean adRequested;
	private Handler handler = new Handler();
	private InterstitialAd interstitialAd;

	private void finishAdActivity() {
		finish();
	}

	// closes the activity if no ad has arrived in time
	private Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			// Acts only when no ad has arrived; clearing adRequested makes a later onAdLoaded skip
			// showing.
			if (interstitialAd == null) {
				adRequested = false;
				if (!InterstitialsAdBannerButton.this.isFinishing()) {

					finishAdActivity();
				}

			}
		}

	};


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.admain);

		adRequested = true;

		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {

			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				if (InterstitialsAdBannerButton.this.adRequested) {
					// Cancels the timeout so the screen isn't closed underneath the ad.
					handler.removeCallbacks(timeoutRunnable);
					InterstitialsAdBannerButton.this.interstitialAd = interstitialAd;

					InterstitialsAdBannerButton.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							if (!InterstitialsAdBannerButton.this.isFinishing()) {
								finishAdActivity();
							}
						}

						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							if (!InterstitialsAdBannerButton.this.isFinishing()) {
								finishAdActivity();
							}
						}

						@Override
						public void onAdShowedFullScreenContent() {
							// The reference is dropped once the ad is on screen; finishing waits
							// for the dismissal callback.
							InterstitialsAdBannerButton.this.interstitialAd = null;
						}
					});
					InterstitialsAdBannerButton.this.interstitialAd.show(InterstitialsAdBannerButton.this);
				}

			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				Log.v("QrReader","BannerNative : " + loadAdError.getMessage());
				handler.removeCallbacks(timeoutRunnable);

				// Closing right away on a failed load also means the user never waits the full
				// timeout.
				interstitialAd = null;

				if (!InterstitialsAdBannerButton.this.isFinishing()) {

					finishAdActivity();
				}



			}
		});
		// The 3000 ms deadline that ends the screen if no ad has loaded by then.
		handler.postDelayed(timeoutRunnable, 3000);

	}

	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

	    if (keyCode == KeyEvent.KEYCODE_BACK)
	        // the back key is ignored while the ad screen is up
	        return true;       

		return super.onKeyDown(keyCode, event);
	}      
	
	@Override
	protected void onPause() 
	{
		super.onPause();	
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}	
	
}
