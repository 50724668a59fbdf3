/*
 * Static helpers that clear cache directories, measure a folder's total size and turn a byte count
 * into readable text. deleteFiles removes only a directory's direct entries, while getFolderSize
 * walks subdirectories recursively; formatSize picks the first unit whose value is under 1024.
 */
package com.zenvidor.hongyan.android.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    public static void clearExternalCache(Context context) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so nothing is cleared while
        // external storage is unavailable.
        if (Environment.getExternalStorageState().equals("mounted")) {
            deleteFiles(context.getExternalCacheDir());
        }

    }

    public static void clearDirectory(String path) {
        deleteFiles(new File(path));
    }

    /**
     * Only direct children are deleted; File.delete does not remove a non-empty subdirectory, so
     * such a subdirectory stays with its contents. Null, missing or non-directory paths are
     * ignored.
     */
    private static void deleteFiles(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            File[] fileArray = files;
            int count = files.length;

            for(int index = 0; index < count; ++index) {
                File file = fileArray[index];
                file.delete();
            }
        }

    }

    /**
     * Any exception, such as listFiles returning null for a non-directory, is caught and the sum
     * gathered so far is returned.
     */
    public static long getFolderSize(File dir) throws Exception {
        long size = 0L;

        try {
            File[] files = dir.listFiles();
            int index = 0;

            for(int count = files.length; index < count; ++index) {
                if (files[index].isDirectory()) {
                    size += getFolderSize(files[index]);
                } else {
                    size += files[index].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Each step divides by 1024, and the result is rounded half-up to two places (4 is
     * BigDecimal.ROUND_HALF_UP): 1536 gives 1.5 and "1.50KB". Below 1024 the raw double is
     * printed, for example "500.0Byte".
     */
    public static String formatSize(double size) {
        double kiloBytes = size / 1024.0D;
        if (kiloBytes < 1.0D) {
            return size + "Byte";
        } else {
            double megaBytes = kiloBytes / 1024.0D;
            if (megaBytes < 1.0D) {
                BigDecimal kbDecimal = new BigDecimal(Double.toString(kiloBytes));
                return kbDecimal.setScale(2, 4).toPlainString() + "KB";
            } else {
                double gigaBytes = megaBytes / 1024.0D;
                if (gigaBytes < 1.0D) {
                    BigDecimal mbDecimal = new BigDecimal(Double.toString(megaBytes));
                    return mbDecimal.setScale(2, 4).toPlainString() + "MB";
                } else {
                    double teraBytes = gigaBytes / 1024.0D;
                    if (teraBytes < 1.0D) {
                        BigDecimal gbDecimal = new BigDecimal(Double.toString(gigaBytes));
                        return gbDecimal.setScale(2, 4).toPlainString() + "GB";
                    } else {
                        BigDecimal tbDecimal = new BigDecimal(teraBytes);
                        return tbDecimal.setScale(2, 4).toPlainString() + "TB";
                    }
                }
            }
        }
    }

    public static String formatSize(Long size) throws Exception {
        // The unboxed long widens to double, so the double overload is the one that runs.
        return formatSize(size.longValue());
    }
}
