/*
 * Stores news rows in one SQLite table and reads them back as lists of string maps keyed by column
 * name. Callers fill the table in batches with addData, with each batch tagged by a type.
 * deleteData clears the table, and getNews or getHeadlines read it per category; getHeadlines caps
 * and filters what it returns. Each data method opens the database and closes it at its end.
 */
package info.Accolade.v4news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DbHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "v4news";
    /**
     * Raising this number runs onUpgrade on the next open, which drops the table and loses every
     * stored row.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_NEWS = "news";

    public DbHandler(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every column except id is text. A row inserted with a null id gets the next
        // AUTOINCREMENT value from SQLite.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + TABLE_NEWS + "("
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "title TEXT,"
                        + "category TEXT,"
                        + "content TEXT ,"
                        + "publish_date TEXT ,"
                        + "link TEXT ,"
                        + "type TEXT ,"
                        + "image_path TEXT " + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        // Create tables again
        onCreate(db);
    }

    /**
     * Inserts one row per map inside a single transaction, and the type argument fills the type
     * column of every row. A key missing from a map stores null in that column.
     */
    public void addData(ArrayList<HashMap<String, String>> data, String type) {
        SQLiteDatabase db = getWritableDatabase();
        // One ContentValues is reused for all rows. Each pass overwrites the same eight keys, so
        // no value carries over from the row before.
        ContentValues cv = new ContentValues();
        try {
            db.beginTransaction();
            for (int i = 0; i < data.size(); i++) {

                cv.put("id", data.get(i).get("id"));
                cv.put("title", data.get(i).get("title"));
                cv.put("content", data.get(i).get("content"));
                cv.put("category", data.get(i).get("category"));
                cv.put("publish_date", data.get(i).get("publish_date"));
                cv.put("image_path", data.get(i).get("image_path"));
                cv.put("type", type);
                cv.put("link", data.get(i).get("link"));
                // insert reports a failed row, such as a duplicate id, by returning -1 rather than
                // throwing. That row is skipped and the loop goes on.
                db.insert(TABLE_NEWS, null, cv);
            }
            // Reached only when the loop ends without an SQLException; otherwise endTransaction
            // rolls back every row of the batch.
            db.setTransactionSuccessful();

        } catch (SQLException e) {
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    public void deleteData() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from " + TABLE_NEWS);
        // Resetting the AUTOINCREMENT counter makes the next row inserted without an id get id 1
        // again.
        db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='" + TABLE_NEWS + "'");
        db.close();
    }

    /**
     * With one parameter, in(?) is a plain equality test on category. The maps carry only title,
     * content, image_path, publish_date and link, and no match yields an empty list.
     */
    public ArrayList<HashMap<String, String>> getNews(String category) {
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM " + TABLE_NEWS + " WHERE "
                + "category in(?)";
        SQLiteDatabase db = getWritableDatabase();
        // String.valueOf turns a null category into the text null, so such a call matches only
        // rows stored with that word as category.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});
        if (c.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", c.getString(c.getColumnIndex("title")));
                map.put("content", c.getString(c.getColumnIndex("content")));
                map.put("image_path", c.getString(c.getColumnIndex("image_path")));
                map.put("publish_date", c.getString(c.getColumnIndex("publish_date")));
                map.put("link", c.getString(c.getColumnIndex("link")));

                data.add(map);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return data;
    }

    public ArrayList<HashMap<String, String>> getHeadlines(String category) {
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        // The limit applies in SQL before the image filter below, so fewer than ten maps can come
        // back. If three of ten rows have an image_path of a single space, seven are returned.
        String selectQuery = "SELECT  * FROM " + TABLE_NEWS + " WHERE "
                + "category in(?) limit 10";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});
        if (c.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", c.getString(c.getColumnIndex("title")));
                map.put("content", c.getString(c.getColumnIndex("content")));
                map.put("image_path", c.getString(c.getColumnIndex("image_path")));
                map.put("publish_date", c.getString(c.getColumnIndex("publish_date")));
                map.put("link", c.getString(c.getColumnIndex("link")));
                if (!(c.getString(c.getColumnIndex("image_path"))).equals(" ")) {
                    data.add(map);
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return data;
    }


}
