package com.solbero.qrcode.barcode;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread extends Thread {

  private final DecoderActivity activity;
  private final Map     hints;
  private Handler       handler;
  private final CountDownLatch handlerReady;

  DecodeThread(DecoderActivity activity,
               Collection<BarcodeFormat> decodeFormats,
               String characterSet,
               ResultPointCallback resultPointCallback) {

    this.activity = activity;
    
    // Counted down once in run() after the handler exists; getHandler() blocks until then.
    handlerReady = new CountDownLatch(1);

    hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    // use all supported formats when none were requested
    if (decodeFormats == null || decodeFormats.isEmpty()) {
      // A new set replaces the caller's collection rather than changing it; EnumSet drops formats
      // that appear in more than one DecodeFormatManager set.
      decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
      decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
      decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
      decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
      decodeFormats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS);
      decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
      decodeFormats.addAll(DecodeFormatManager.AZTEC_FORMATS);
      decodeFormats.addAll(DecodeFormatManager.PDF417_FORMATS);
    }
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
  }

  Handler getHandler() {
	// wait for the handler to be created before returning it
    try {
		// On interrupt, this returns whatever handler holds, which is null if run() has not
		// reached the assignment.
		handlerReady.await();
	} catch (InterruptedException e) {
		// ignore
	}
    
    return handler;
  }

  @Override
  public void run() {
    // prepare() must come first so DecodeHandler binds to this thread's looper, not the caller's.
    Looper.prepare();
    handler = new DecodeHandler(activity, hints);
    handlerReady.countDown();
    Looper.loop();
  }

}
