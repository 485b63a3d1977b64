/*
 * Reads and writes the local "cart" table, where every column is stored as text. The database is
 * opened for writing in the constructor and closed at the end of each insert, update, delete or
 * query. One instance therefore serves a single call, and callers create a new helper for each
 * operation.
 */
package ir.zalneto.fooddelivery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelper {

    private SQLiteDatabase mydb;

    public DatabaseHelper(Context context) {

        mydb = new MyDatabase(context).getWritableDatabase();

    }

    public void insertToTable(String foodid, String title, String price, String num) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("foodid", foodid);
        contentValues.put("name", title);
        contentValues.put("num", num);
        contentValues.put("price", price);
        mydb.insert("cart", null, contentValues);
        mydb.close();
    }

    public void updateNum(int id, int num) {
        ContentValues val = new ContentValues();
        val.put("num", num);
        // Rows are matched by foodid, compared with the decimal text of id.
        mydb.update("cart", val, "foodid = ?", new String[]{String.valueOf(id)});
        mydb.close();
    }

    public void empety() {
        mydb.delete("cart", null, null);
        mydb.close();
    }


    public TableData[] getAllTable() {
        Cursor cursor = mydb.rawQuery("select * from cart", null);
        // The array is sized from the row count and filled in cursor order, so an empty cart gives
        // a zero-length array.
        TableData[] rows = new TableData[cursor.getCount()];

        int i = 0;
        while (cursor.moveToNext()) {
            rows[i] = new TableData();
            rows[i].Foodid = cursor.getString(cursor.getColumnIndex("foodid"));
            rows[i].Name = cursor.getString(cursor.getColumnIndex("name"));
            rows[i].Num = cursor.getString(cursor.getColumnIndex("num"));
            rows[i].Price = cursor.getString(cursor.getColumnIndex("price"));

            i++;
        }
        cursor.close();
        mydb.close();
        return rows;
    }

    public TableData[] getcart(int id) {
        Cursor cursor = mydb.rawQuery("select * from cart where foodid = " + id, null);
        // With no match the array is empty; with several matches it has that many slots, but only
        // slot 0 is filled, and it holds the last row read.
        TableData[] rows = new TableData[cursor.getCount()];

        // every matching row is written to the first slot
        while (cursor.moveToNext()) {
            rows[0] = new TableData();
            rows[0].Foodid = cursor.getString(cursor.getColumnIndex("foodid"));
            rows[0].Name = cursor.getString(cursor.getColumnIndex("name"));
            rows[0].Num = cursor.getString(cursor.getColumnIndex("num"));
            rows[0].Price = cursor.getString(cursor.getColumnIndex("price"));
        }
        cursor.close();
        mydb.close();
        return rows;
    }

    public boolean deleteTitle(String foodid) {
        // A null id returns false before any query and leaves the database open.
        if (foodid == null) {
            return false;
        }
        // True only when at least one row was removed.
        boolean deleted = mydb.delete("cart", "foodid = ?", new String[]{foodid}) > 0;
        mydb.close();
        return deleted;

    }

    public class TableData {
        public String Foodid;
        public String Name;
        public String Num;
        public String Price;
    }

}
