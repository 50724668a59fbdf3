/*
 * Static bitmap and image-file helpers whose only shared state is the MAX_SIDE limit.
 * processBitmap chains into cropBitmap to keep a centred square. compress reads the file twice,
 * first for bounds only and then decoded with a power-of-two sample size, before writing a JPEG
 * copy. decodeUri and getPathFromUri resolve a uri through the ContentResolver and close the
 * stream or cursor they open.
 */
package com.zenvidor.hongyan.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Longest side, in pixels, that compress aims for before writing its copy.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Blurs by shrinking the bitmap radius times and scaling it back with filtering.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        // Uses integer division, and radius must be at least 1. Math.max keeps each side at least
        // 1. For example, 1080x720 at radius 8 shrinks to 135x90 and is then scaled back to
        // 1080x720.
        int width = Math.max(1, bitmap.getWidth() / radius);
        int height = Math.max(1, bitmap.getHeight() / radius);
        // Filtering on both scaling steps averages neighbouring pixels, which is what produces the
        // blur.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height, int x, int y) {
        // Takes width and height before x and y, while Bitmap.createBitmap takes x and y first.
        // The region must lie inside the source.
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /**
     * Crops to the centred square; null stays null.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For example, 800x600 gives a side of 600 with offsets x=100 and y=0, so the middle
        // 600x600 is kept.
        return cropBitmap(bitmap, side, side, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2);
    }

    public static Bitmap getRoundedBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader paints the source 1:1 onto the same-sized output. Only the inside of
        // the rounded rectangle is filled, so the corners stay transparent in the ARGB_8888
        // bitmap.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, so Math.max yields a 1x1 bitmap rather
        // than an invalid size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Tries once plus retries more times after an OutOfMemoryError; null when every try fails.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config, int retries) {
        // With retries of 2 there are up to three attempts. A negative value makes no attempt and
        // returns null.
        for (int i = 0; i <= retries; i++) {
            try {
                return Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        }
        return null;
    }

    public static byte[] compressToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 85 out of 100, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /**
     * Writes a JPEG of at most MAX_SIDE pixels a side beside the source, as compressed_<name>.
     * Returns null when the source cannot be decoded or the copy cannot be written.
     */
    public static File compress(File source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int sample = 1;
        // For example, 4000x3000 gives 4000 at sample 1, 2000 at sample 2 and 1000 at sample 4, so
        // decoding yields about 1000x750. If the bounds could not be read, outWidth is -1 and
        // sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // New Options leave inJustDecodeBounds false, so this decode loads pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        // The name keeps the source's extension although the content is JPEG. FileOutputStream
        // overwrites any earlier copy.
        File target = new File(source.getParentFile(), "compressed_" + source.getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the return value is chosen, so the stream is closed on success and on
            // failure.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes the parent directory and removes an old copy, so the file can be written afresh.
     */
    public static File prepareFile(File file) {
        file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    public static Bitmap decodeUri(Uri uri, Context context) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // decodeStream gives null for data it cannot decode, so null covers both a missing uri
            // and unreadable content.
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The file path behind a file:// or media content:// uri; null when there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks only for the DATA column. A null cursor or an empty result ends in null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
