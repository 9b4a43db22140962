package com.solbero.qrcode.barcode;

import java.util.EnumSet;
import java.util.Set;

import com.google.zxing.BarcodeFormat;

/**
 * The groups of barcode formats that the decoders add up. Together they hold every format that
 * MultiFormatReader reads without special hints.
 */
public final class DecodeFormatManager {

  /** Product 1D codes. */
  public static final Set<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A,
      BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14,
      BarcodeFormat.RSS_EXPANDED);

  /** Industrial 1D codes. */
  public static final Set<BarcodeFormat> INDUSTRIAL_FORMATS = EnumSet.of(BarcodeFormat.CODE_39,
      BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

  /** Every 1D code: the product and the industrial ones. */
  public static final Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.copyOf(PRODUCT_FORMATS);
  static {
    ONE_D_FORMATS.addAll(INDUSTRIAL_FORMATS);
  }

  public static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

  public static final Set<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);

  public static final Set<BarcodeFormat> AZTEC_FORMATS = EnumSet.of(BarcodeFormat.AZTEC);

  public static final Set<BarcodeFormat> PDF417_FORMATS = EnumSet.of(BarcodeFormat.PDF_417);

  private DecodeFormatManager() {
  }
}
