/*
 * Formats a count of seconds as zero-padded hours, minutes and seconds; e.g. 3725 gives 01:02:05,
 * and hours above 99 widen the field.
 */
package com.zenvidor.hongyan.android.function.live;

import java.util.Locale;

public class LiveDurationFormat
{
  public static String formatDuration(long seconds)
  {
    int i = (int)(seconds / 3600L);
    seconds %= 3600L;
    int j = (int)(seconds / 60L);
    int k = (int)(seconds % 60L);
    return String.format(Locale.US, "%02d:%02d:%02d", new Object[] { Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k) });
  }
}
