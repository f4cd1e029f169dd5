package app.core.paging;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Template texts of the add-text screen, in the tblLoveQuotes table (id, author, quote). The
 * table is created and filled with a few quotes when the database is first opened.
 */
public class QuotesDatabase {
    public static QuotesDatabase instance;
    public SQLiteOpenHelper dbHelper;
    public SQLiteDatabase database;

    public static final String[][] QUOTES = {
            {"Aristotle", "Love is composed of a single soul inhabiting two bodies."},
            {"Emily Bronte", "Whatever our souls are made of, his and mine are the same."},
            {"William Shakespeare", "Love all, trust a few, do wrong to none."},
            {"Virgil", "Love conquers all."},
            {"1 Corinthians 13:4", "Love is patient, love is kind."}
    };

    public QuotesDatabase(Context context) {
        // onCreate runs only when quotes.db does not exist yet, so a change to QUOTES never
        // reaches a database already created.
        dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "quotes.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE tblLoveQuotes (id INTEGER PRIMARY KEY AUTOINCREMENT, author TEXT, quote TEXT)");
                for (String[] quote : QUOTES) {
                    // Author and quote are bound as arguments, so the texts need no SQL quoting.
                    db.execSQL("INSERT INTO tblLoveQuotes (author, quote) VALUES (?, ?)", quote);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
