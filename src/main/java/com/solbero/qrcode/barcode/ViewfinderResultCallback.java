package com.solbero.qrcode.barcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Hands each possible result point that the decoder finds to the viewfinder.
 */
final class ViewfinderResultCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  ViewfinderResultCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }
}
