/*
 * Turns a string into a SpannableString where each bracketed token such as "[x]" is drawn as the
 * image the given parser returns, all at one size of about 20 density-independent pixels.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的表情文字("[微笑]")换成表情图显示
 */
public class SpannableStringTool {

    /**
     * Matches a bracket pair with at least one character inside and no brackets within, so in
     * "[[a]]" only "[a]" matches.
     */
    private static final Pattern EMOTION = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static SpannableString parseString(String text, Context context, EmotionsParser parser) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // 表情图与文字差不多大
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        Matcher matcher = EMOTION.matcher(spannable);
        while (matcher.find()) {
            Drawable drawable = parser.getEmotionDrawable(matcher.group(), size);
            // When the parser returns null for a token, that token stays as plain text.
            if (drawable != null) {
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
