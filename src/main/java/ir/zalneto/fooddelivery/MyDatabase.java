package ir.zalneto.fooddelivery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the cart table. Onlyone table is created, and no migration runs between versions.
 */
public class MyDatabase extends SQLiteOpenHelper {
    // Database Info
    private static final String DB_NAME = "foodcartdb";

    // Database Version
    private static final int DB_VERSION = 3;

    // Table and Column Names
public static final String name = "name";
public static final String num = "num";
    public static final String foodid = "foodid";
    public static final String price = "price";
    public static final String MYTB = "cart";
    public MyDatabase(Context context) {
        // onUpgrade is empty, so raising DB_VERSION leaves any existing cart table as it was.
        super(context, DB_NAME, null, DB_VERSION);

    }


    // Called when the database is created for the first time; creates the cart table.
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so num and price come back as strings and callers parse them with
        // Integer.valueOf.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MYTB + " ("

                + "foodid TEXT" + " ,"
                + "name TEXT" + " ,"
                + "num TEXT" + " ,"
                + "price TEXT" + " );");
    }

    // Called when the database version changes; nothing is migrated.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){


    }
}
