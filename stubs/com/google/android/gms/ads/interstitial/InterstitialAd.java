// Stand-in for the ad service's InterstitialAd. The ad service is not rebuilt here: every load
// ends in onAdFailedToLoad with a no-fill error, posted on the main thread as the service does.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

  public static void load(Context context, String adUnitId, AdRequest adRequest,
                          final InterstitialAdLoadCallback loadCallback) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        loadCallback.onAdFailedToLoad(new LoadAdError("No fill: the ad service has no ad to serve."));
      }
    });
  }

  public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

  public abstract void show(Activity activity);
}
