/*
 * Text measurement helpers over Paint, plus a builder that colors the first occurrence of a
 * keyword in a string.
 */
package com.zenvidor.hongyan.android.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SpannableUtils {

    public static float measureTextWidth(TextPaint textPaint, String text){
        return textPaint.measureText(text);
    }

    public static float getTextHeight(Paint paint)
    {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so the difference is the full line height: an ascent of -28 and a
        // descent of 7 give 35.
        return fm.descent - fm.ascent;
    }

    /**
     * 高亮关键字
     */
    public static SpannableStringBuilder highlightKeyword(Context context, String text, String keyword, int resId) {
        SpannableStringBuilder spannableStringBuilder = null;
        // Empty text, an empty keyword or a keyword that is not found returns the text without any
        // span.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword) || !text.contains(keyword)) {
            spannableStringBuilder = new SpannableStringBuilder(text);
            return spannableStringBuilder;
        }
        // Only the first occurrence is colored; later matches stay plain.
        int keyWordStart = text.indexOf(keyword);
        int keyWordEnd = keyWordStart + keyword.length();
        spannableStringBuilder = new SpannableStringBuilder(text);

        // resId is a color resource id, not a color value.
        int color = context.getResources().getColor(resId);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableStringBuilder.setSpan(colorSpan, keyWordStart, keyWordEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

}
