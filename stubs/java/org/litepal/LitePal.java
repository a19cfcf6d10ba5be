// Replacement for LitePal, written for this project: opens the SQLite database named by <dbname> in
// assets/litepal.xml ("litepal" when there is none); DataSupport creates each model's table on first use.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context ctx) {
        if (database != null) {
            database.close();
        }
        database = null;
        context = ctx;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            String name = "litepal";
            try {
                InputStream in = context.getAssets().open("litepal.xml");
                Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"")
                        .matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                in.close();
                if (m.find()) {
                    name = m.group(1);
                }
            } catch (Exception e) {
                // no litepal.xml: keep the default name
            }
            database = context.openOrCreateDatabase(name.endsWith(".db") ? name : name + ".db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
