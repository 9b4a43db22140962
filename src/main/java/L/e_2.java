package L;

import java.util.EnumSet;
import java.util.Set;

import com.google.zxing.BarcodeFormat;

/**
 * The groups of barcode formats that the decoders add up. Together they hold every format that
 * MultiFormatReader reads without special hints.
 */
public final class e_2 {

  /** Product 1D codes. */
  public static final Set<BarcodeFormat> b = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
      BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);

  /** Industrial 1D codes. */
  public static final Set<BarcodeFormat> c = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
      BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

  /** Every 1D code: the product and the industrial ones. */
  public static final Set<BarcodeFormat> e = EnumSet.copyOf(b);
  static {
    e.addAll(c);
  }

  public static final Set<BarcodeFormat> f = EnumSet.of(BarcodeFormat.QR_CODE);

  public static final Set<BarcodeFormat> g = EnumSet.of(BarcodeFormat.DATA_MATRIX);

  public static final Set<BarcodeFormat> h = EnumSet.of(BarcodeFormat.AZTEC);

  public static final Set<BarcodeFormat> i = EnumSet.of(BarcodeFormat.PDF_417);

  private e_2() {
  }
}
