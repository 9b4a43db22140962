package history;

import java.text.DateFormat;
import java.util.Date;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * One saved scan, as the history screen lists it.
 */
public final class HistoryItem {

  private final long id;
  private final String text;
  private final String format;
  private final long timestamp;
  private boolean checked;

  HistoryItem(long id, String text, String format, long timestamp) {
    this.id = id;
    this.text = text;
    this.format = format;
    this.timestamp = timestamp;
  }

  public long getId() {
    return id;
  }

  /**
   * The date and time of the scan.
   */
  public String getTitle() {
    return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(timestamp));
  }

  /**
   * The name of the barcode format.
   */
  public String getType() {
    return format;
  }

  public String getText() {
    return text;
  }

  public Result getResult() {
    return new Result(text, null, null, BarcodeFormat.valueOf(format), timestamp);
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }
}
