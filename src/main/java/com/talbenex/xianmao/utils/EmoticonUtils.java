/*
 * Turns emoticon text codes into inline images inside a Spannable. When the class loads, it
 * compiles each entry of the smile_array string resource into a literal regex and pairs it by
 * index with a drawable id from smileResIds. replaceEmoticons attaches a square, vertically
 * centred image span over each match. The two build methods wrap plain text into a new Spannable
 * and run that replacement on it. containsEmoticon only tests for a match. The static initialiser
 * reads resources through ApplicationHolder, so the application must be registered there before
 * this class is first touched.
 */
package com.talbenex.xianmao.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.widget.VerticalCenterImageSpan;
import com.talbenex.widget.ApplicationHolder;
import com.talbenex.xianmao.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonUtils {
	
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * Pattern does not override equals, so each key is distinct by identity, and HashMap iteration
     * order decides which emoticon is tried first.
     */
    private static final Map<Pattern, Integer> emoticonPatterns = new HashMap<>();
    
    public static String[] smileNames = ApplicationHolder.getInstance().getApplication().getResources().getStringArray(R.array.smile_array);
    
    /**
     * Parallel to smileNames: index i of each array describes the same emoticon.
     */
    public static int[] smileResIds = new int[]{};

    static {
    	
    	// A length mismatch is only logged; the loop below then stops at the shorter array, so the
    	// extra names or ids get no entry.
    	if (smileNames.length != smileResIds.length) {
    		Logger.withTag("-------").print("");
    	}
    	
    	for (int i=0; i < smileNames.length && i < smileResIds.length; i++) {
    		putPattern(emoticonPatterns, smileNames[i], smileResIds[i]);
    	}
    }

    /**
     * Pattern.quote makes every character of the emoticon text match literally, so codes
     * containing regex symbols such as brackets still work.
     */
    private static void putPattern(Map<Pattern, Integer> map, String smile, int resId) {
        map.put(Pattern.compile(Pattern.quote(smile)), resId);
    }

    public static boolean replaceEmoticons(final Context context, Spannable spannable, int textSize) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : emoticonPatterns.entrySet()) {
            // The Spannable is matched directly as a CharSequence; its text never changes, and
            // only spans are added or removed.
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                // Only replace when every existing image span lies inside the match
                boolean set = true;
                // Nested emoticons resolve to the longer one in either order: a shorter span lying
                // fully inside a longer match is removed and replaced, while a shorter match
                // inside an existing longer span is skipped because that span reaches past the
                // match. For partial overlaps, whichever pattern is tried first keeps its span.
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class )){
                	if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end())
                		spannable.removeSpan(span);
                	else {
                        set = false;
                        break;
					}
                }
                if (set) {
                    hasChanges = true;
                    Drawable drawable = context.getResources().getDrawable(entry.getValue());
                    // Bounds make the image a textSize-by-textSize square.
                    drawable.setBounds(0, 0, textSize, textSize);
                    spannable.setSpan(new VerticalCenterImageSpan(drawable),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return hasChanges;
    }

    public static Spannable buildSpannable(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        // Uses the smily_column_width dimension in pixels as the image size, so callers don't pass
        // a size.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.smily_column_width);
        replaceEmoticons(context, spannable, textSize  );
        return spannable;
    }
    
    public static Spannable buildSpannableWithWidth(Context context, CharSequence text, int textSize) {
        Spannable spannable = spannableFactory.newSpannable(text);
        replaceEmoticons(context, spannable,textSize  );
        return spannable;
    }

    public static boolean containsEmoticon(String string) {
        boolean result = false;
        for (Map.Entry<Pattern, Integer> entry : emoticonPatterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(string);
            if (matcher.find()) {
                result = true;
                break;
            }
        }
        return result;
    }
}
