/*
 * File helpers: a check for mounted external storage, file creation with optional parent
 * directories, and the app-directory path from StoragePaths that saveBitmap writes JPEG files
 * into.
 */
package com.zenvidor.hongyan.android.utils.file;

import android.graphics.Bitmap;
import android.os.Environment;

import com.zenvidor.hongyan.android.common.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * makeDirs: also create the missing parent directories. True when the file exists afterwards.
     */
    public static boolean createFile(File file, boolean makeDirs) throws IOException {
        if (makeDirs) {
            // With makeDirs set, the file must have a parent path, because getParentFile is used
            // without a null check.
            file.getParentFile().mkdirs();
        }
        // An existing file counts as success without calling createNewFile.
        return file.exists() || file.createNewFile();
    }

    /**
     * A file of the given name in the app directory.
     */
    public static File getFile(String name) {
        return new File(StoragePaths.Paths.appDir, name);
    }

    public static void saveBitmap(Bitmap bitmap, String name) {
        File file = getFile(name);
        // Parent directories are created first so that opening the stream doesn't fail on a new
        // app directory.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90; any existing file of that name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Open and write errors are printed and swallowed, so the caller gets no failure
            // signal.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
