/*
 * Stores scans in one SQLite table of text, format name and timestamp, with an autoincrement id
 * used for deletion. Each method opens the database, runs one statement or query and closes it
 * before returning.
 */
package history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import com.google.zxing.Result;

/**
 * The saved scans, in SQLite.
 */
public final class HistoryDatabase extends SQLiteOpenHelper {

  private static final String DB_NAME = "history.db";
  private static final int DB_VERSION = 1;
  private static final String TABLE = "history";

  public HistoryDatabase(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + " text TEXT NOT NULL, format TEXT NOT NULL, timestamp INTEGER NOT NULL)");
  }

  /**
   * Only version 1 exists, so there is nothing to migrate.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public void addItem(Result result) {
    ContentValues values = new ContentValues();
    values.put("text", result.getText());
    // The enum name is stored so HistoryItem can turn it back with BarcodeFormat.valueOf.
    values.put("format", result.getBarcodeFormat().name());
    values.put("timestamp", result.getTimestamp());
    SQLiteDatabase db = getWritableDatabase();
    try {
      db.insert(TABLE, null, values);
    } finally {
      db.close();
    }
  }

  /**
   * Every saved scan, the newest first.
   */
  public List<HistoryItem> getItems() {
    List<HistoryItem> items = new ArrayList<HistoryItem>();
    SQLiteDatabase db = getReadableDatabase();
    // Equal timestamps fall back to id, so the later insert still comes first; cursor columns 0 to
    // 3 follow this projection.
    Cursor cursor = db.query(TABLE, new String[] {"id", "text", "format", "timestamp"},
        null, null, null, null, "timestamp DESC, id DESC");
    try {
      while (cursor.moveToNext()) {
        items.add(new HistoryItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
      }
    } finally {
      cursor.close();
      db.close();
    }
    return items;
  }

  public void deleteItem(long id) {
    SQLiteDatabase db = getWritableDatabase();
    try {
      // An unknown id deletes no rows.
      db.delete(TABLE, "id = ?", new String[] {String.valueOf(id)});
    } finally {
      db.close();
    }
  }
}
