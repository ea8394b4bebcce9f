/*
 * Fixed table of emoticon phrases and drawables matched by index: entry i of PHRASES is drawn by
 * entry i of DRAWABLE_IDS. Both arrays must keep the same length and order. The static getters
 * serve the emoticon panel by position, while getEmotionDrawable looks a phrase up linearly and
 * needs the Context for resources.
 */
package com.pelmerel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelmerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情表：文字中的"[微笑]"等对应一张表情图，表情面板按下标取
 */
public class EmotionsParser {

    /**
     * Twelve phrases, matched exactly with their brackets and case-sensitively.
     */
    private static final String[] PHRASES = {
            "[微笑]", "[大笑]", "[害羞]", "[难过]", "[生气]", "[惊讶]",
            "[调皮]", "[得意]", "[流泪]", "[再见]", "[赞]", "[爱心]"
    };

    private static final int[] DRAWABLE_IDS = {
            R.drawable.emotion_01, R.drawable.emotion_02, R.drawable.emotion_03,
            R.drawable.emotion_04, R.drawable.emotion_05, R.drawable.emotion_06,
            R.drawable.emotion_07, R.drawable.emotion_08, R.drawable.emotion_09,
            R.drawable.emotion_10, R.drawable.emotion_11, R.drawable.emotion_12
    };

    private Context mContext;

    public EmotionsParser(Context context) {
        mContext = context;
    }

    public static List<Integer> getAllDrawableID() {
        List<Integer> ids = new ArrayList<Integer>();
        for (int id : DRAWABLE_IDS) {
            ids.add(id);
        }
        return ids;
    }

    public static int getDrawableID(int position) {
        // position must be 0 to 11; anything else throws ArrayIndexOutOfBoundsException.
        return DRAWABLE_IDS[position];
    }

    public static String getEmotionPhrase(int position) {
        return PHRASES[position];
    }

    /**
     * 表情文字对应的图，按 size 设好大小；不是表情时为null
     */
    public Drawable getEmotionDrawable(String phrase, int size) {
        for (int i = 0; i < PHRASES.length; i++) {
            if (PHRASES[i].equals(phrase)) {
                Drawable drawable = mContext.getResources().getDrawable(DRAWABLE_IDS[i]);
                // The returned drawable gets square bounds of size, so it can be placed inline in
                // text at that size.
                drawable.setBounds(0, 0, size, size);
                return drawable;
            }
        }
        return null;
    }
}
