/*
 * Static helpers for external storage: whether a card is mounted with enough usable room, and
 * creating a directory path with any missing parents.
 */
package es.brirenex.skyfall;

import android.os.Environment;

import java.io.File;

public class Utils {
    // Room for one recording at Main's maximum file size.
    private static final long MIN_FREE_BYTES = 5000000;

    public static boolean checkInitSD() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        // Example: 4,999,999 usable bytes returns false.
        return Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_FREE_BYTES;
    }

    public static void createDirIfNotExist(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
