/*
 * Loads the surname table that ChineseToPinyinResource uses to fix the reading of a leading
 * surname. initDuoYinZi copies the bundled SQLite file from assets into the app's files directory
 * once, then opens it. getDuoYinZi reads every row into a cached list on its first call and closes
 * the database. If it runs before a successful initDuoYinZi, the cached list stays empty for the
 * life of the process.
 */
package com.android.api.utils.pinyin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DuoYinZi {
    private static SQLiteDatabase dbase;
    private static final String DB_NAME = "duoyinzi.db";
    private static final String DB_TABLE = "duoyinzi";
    private static final String DB_XINGFIELD = "xing";
    private static final String DB_FAMILY_NAME = "family_name";
    private static List<DuoYinStruct> list;

    public static void initDuoYinZi(Context context) {
        try {
            // exportFile writes through openFileOutput with the same name, which lands at this
            // same files-directory path.
            String dbPath = context.getFilesDir() + "/" + DB_NAME;
            // Copy the bundled database from assets on first use
            if(!(new File(dbPath)).exists()) {
                // A failed copy throws IOException, which the catch below turns into a null
                // database.
                exportFile(context);
            }

            // Any failure leaves dbase null, which later yields an empty list.
            dbase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            dbase = null;
        }

    }

    public static List<DuoYinStruct> getDuoYinZi() {
        // This lock is on DuoYinStruct.class, so concurrent first calls still build the list only
        // once.
        synchronized(DuoYinStruct.class) {
            if(list != null) {
                return list;
            } else {
                list = new ArrayList<DuoYinStruct>();
                if(dbase != null) {
                    // Reads all rows and columns; xing holds the surname, family_name the pinyin
                    // substituted for it.
                    Cursor cursor = dbase.query(DB_TABLE, null, null, null, (String)null, (String)null, (String)null);

                    try {
                        while(cursor.moveToNext()) {
                            String xing = cursor.getString(cursor.getColumnIndex(DB_XINGFIELD));
                            String pinYin = cursor.getString(cursor.getColumnIndex(DB_FAMILY_NAME));
                            DuoYinStruct struct = new DuoYinStruct(xing, pinYin);
                            list.add(struct);
                        }
                    } finally {
                        cursor.close();
                        // The database is closed after this single read, since every later call
                        // returns the cached list.
                        dbase.close();
                    }
                }

                return list;
            }
        }
    }

    /**
     * Streams the asset to private storage in 1024-byte chunks, overwriting any existing file.
     */
    private static void exportFile(Context context) throws IOException {
        FileOutputStream os = null;
        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(DB_NAME);
            os = context.openFileOutput(DB_NAME, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];

            while (true) {
                int readsize = inputStream.read(buffer);
                // read returns -1 at end of stream, so a result of zero or less ends the copy.
                if (readsize <= 0)
                    break;
                os.write(buffer, 0, readsize);
            }

        } finally {
            if (os != null) {
                os.flush();
                os.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
