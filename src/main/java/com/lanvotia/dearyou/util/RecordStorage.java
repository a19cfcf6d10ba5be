/*
 * Returns the dearyou folder at the root of external storage, creating it and any missing parents
 * on each call; an existing folder is left as it is.
 */
package com.lanvotia.dearyou.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on external storage.
 */
public class RecordStorage {
    public static File createRecordDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "dearyou");
        dir.mkdirs();
        return dir;
    }
}
