/*
 * Computes how much to shrink an image so that it fits a target view and a fixed maximum size. The
 * maximum is a square stored in field a, set once when the class loads from a GL integer query and
 * never below 2048. The public four-argument a picks a sample size from the scale type and passes
 * it to the private a, which keeps raising it until the image fits that maximum. a(ImageSize)
 * finds a divisor against the maximum alone, and b returns a float scale from aspect ratios.
 */
package com.c.a.c;

import android.opengl.GLES10;

import com.c.a.b.a.ImageSize;
import com.c.a.b.a.ViewScaleType;
import com.c.a.b.e.ImageAware;

public final class ImageSizeUtils {
  private static ImageSize a;

  static {
    // largest texture size GL supports, but never less than 2048
    int maxTextureSize[] = new int[1];
    GLES10.glGetIntegerv(3379, maxTextureSize, 0);
    int maxSize = Math.max(maxTextureSize[0], 2048);
    a = new ImageSize(maxSize, maxSize);
  }

  /**
   * Each dimension falls back to defaultSize on its own when the view reports zero or less, so a
   * view of 0x300 with a default of 480x800 yields 480x300.
   */
  public static ImageSize a(ImageAware imageAware, ImageSize defaultSize) {
    int width = imageAware.a();
    if (width <= 0)
      width = defaultSize.a();
    int height = imageAware.b();
    if (height <= 0)
      height = defaultSize.b();
    return new ImageSize(width, height);
  }

  /**
   * Example for CROP with power-of-2 on 1000x800 to 100x100: the halves are 500x400, and the scale
   * goes 1→2→4, stopping when 125>100 holds but 100>100 fails. The result is 250x200, still
   * covering the target. FIT_INSIDE goes on to 8 because 125>100 alone is enough to keep doubling.
   */
  public static int a(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
    int srcWidth = srcSize.a();
    int srcHeight = srcSize.b();
    int targetWidth = targetSize.a();
    int targetHeight = targetSize.b();
    int scale = 1;
    switch (viewScaleType) {
      case CROP:
        if (powerOf2Scale) {
          int halfWidth = srcWidth / 2;
          int halfHeight = srcHeight / 2;
          // keep doubling while both halves are still larger than the target
          while ((halfWidth / scale > targetWidth) && (halfHeight / scale > targetHeight))
            scale *= 2;
        } else {
          // Integer division, so the target dimensions must be nonzero. For example, 1000x800 over
          // 300x300 gives min(3,2)=2.
          scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
        }
        break;
      case FIT_INSIDE:
        if (powerOf2Scale) {
          int halfWidth = srcWidth / 2;
          int halfHeight = srcHeight / 2;
          // keep doubling while either half is still larger than the target
          while ((halfWidth / scale > targetWidth) || (halfHeight / scale > targetHeight))
            scale *= 2;
        } else {
          // For the same input, FIT_INSIDE takes max(3,2)=3, so both sides end up within the
          // target.
          scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
        }
        break;
      default:
        break;
    }
    // The ratios round down to 0 when the source is smaller than the target, and scale 1 means no
    // reduction.
    if (scale < 1)
      scale = 1;
    return a(srcWidth, srcHeight, scale, powerOf2Scale);
  }

  /**
   * Example with width 5000 against a maximum of 2048: power-of-2 goes 1→2→4 (1250 fits), while
   * the plain mode goes 1→2→3 (1666 fits).
   */
  private static int a(int width, int height, int scale, boolean powerOf2Scale) {
    int maxWidth = a.a();
    int maxHeight = a.b();
    // grow the scale until the result fits into the maximum size
    while ((width / scale > maxWidth) || (height / scale > maxHeight)) {
      if (powerOf2Scale) {
        scale *= 2;
        continue;
      }
      scale++;
    }
    return scale;
  }

  /**
   * Ceiling of each side's ratio to the maximum. 5000x1000 against 2048 gives max(ceil 2.44, ceil
   * 0.49)=3.
   */
  public static int a(ImageSize srcSize) {
    int srcWidth = srcSize.a();
    int srcHeight = srcSize.b();
    int maxWidth = a.a();
    int maxHeight = a.b();
    return Math.max(
        (int) Math.ceil(1.0F * srcWidth / maxWidth),
        (int) Math.ceil(1.0F * srcHeight / maxHeight)
    );
  }

  public static float b(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean allowEnlarge) {
    int srcWidth = srcSize.a();
    int srcHeight = srcSize.b();
    int targetWidth = targetSize.a();
    int targetHeight = targetSize.b();
    float widthRatio = 1.0F * srcWidth / targetWidth;
    float heightRatio = 1.0F * srcHeight / targetHeight;
    // One target side is recomputed to keep the source's aspect ratio. For 400x200 to 100x100,
    // FIT_INSIDE has ratios 4≥2, so the height becomes 50 (target 100x50). CROP instead sets the
    // width to 400/2=200 (target 200x100).
    if (((viewScaleType == ViewScaleType.FIT_INSIDE) && (widthRatio >= heightRatio))
        || ((viewScaleType == ViewScaleType.CROP) && (widthRatio < heightRatio))) {
      targetHeight = (int) (srcHeight / widthRatio);
    } else {
      targetWidth = (int) (srcWidth / heightRatio);
    }
    // Without enlarging, it scales only when both sides shrink; with enlarging, when both sides
    // change. Continuing the example, FIT_INSIDE returns 100/400=0.25 and CROP returns
    // 200/400=0.5. Otherwise the result is 1.
    if (((!allowEnlarge) && (targetWidth < srcWidth) && (targetHeight < srcHeight))
        || ((allowEnlarge) && (targetWidth != srcWidth) && (targetHeight != srcHeight)))
      return 1.0F * targetWidth / srcWidth;
    return 1.0F;
  }
}
