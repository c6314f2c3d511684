/*
 * letterOf maps a brand to its index letter and is shared with TitleItemDecoration, so headers and
 * index agree. updateLetters rebuilds the letters list whenever the data or the real-index flag
 * changes. Both onDraw and onTouchEvent split the view's height evenly among those letters. A
 * touch maps its y position to a letter, fills the hint view and scrolls the layout manager to the
 * first matching brand in data order.
 */
package com.talbenex.xianmao.widget.sidebar.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.framework.model.newversion.brand.GetBrandBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical A-Z index beside a brand list. Touching a letter shows it in the hint view and scrolls
 * the list to the first brand under that letter (brands are indexed by the first letter of their
 * English name, "#" for anything else). With the real index on, only letters that occur are shown.
 */
public class IndexBar extends View {

    /**
     * The 27 entries of the full index. letterOf checks against this list, so any first character
     * outside A-Z becomes "#".
     */
    private static final List<String> ALL = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Letters as drawn, from top to bottom.
     */
    private List<String> letters = new ArrayList<>(ALL);
    private List<GetBrandBean> data = new ArrayList<>();
    private boolean realIndex;
    private TextView hintView;
    private LinearLayoutManager layoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The index letter of a brand. */
    public static String letterOf(GetBrandBean brand) {
        String name = brand == null ? null : brand.getBrand_en_name();
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        // Only the first character is upper-cased and checked: "audi" gives "A" and "3M" gives
        // "#".
        String first = name.substring(0, 1).toUpperCase();
        return ALL.contains(first) ? first : "#";
    }

    public IndexBar setSourceData(List<GetBrandBean> brands) {
        // Keeps the given list itself. Later edits to it are seen by touches, but letters are only
        // recomputed on the next setSourceData or setRealIndexEnabled.
        data = brands == null ? new ArrayList<GetBrandBean>() : brands;
        updateLetters();
        return this;
    }

    public IndexBar setRealIndexEnabled(boolean enabled) {
        realIndex = enabled;
        updateLetters();
        return this;
    }

    public IndexBar setHintTextView(TextView hintView) {
        this.hintView = hintView;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    private void updateLetters() {
        if (!realIndex) {
            letters = new ArrayList<>(ALL);
            return;
        }
        // Letters appear in the order they first occur in data, without sorting: brands Bose,
        // Apple, 3M give B, A, #.
        letters = new ArrayList<>();
        for (GetBrandBean brand : data) {
            String letter = letterOf(brand);
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice: height 540 with 27 letters gives 20 px cells.
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            // The baseline is the cell's center moved down by half of ascent+descent, which
            // centers the glyphs vertically. In the example, the first letter is centered at y 10.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there are no letters lets the touch fall through to views beneath.
        if (letters.isEmpty()) {
            return false;
        }
        // A lift or cancel ends the gesture: the hint is hidden and nothing scrolls.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (hintView != null) {
                hintView.setVisibility(GONE);
            }
            return true;
        }
        // Uses the same slicing as onDraw: y 100 on a 540 px bar with 27 letters gives index 5,
        // "F". Indexes outside the letter range, from touches beyond the bar's bottom or top, are
        // clamped to the last or first letter.
        int index = (int) (event.getY() / getHeight() * letters.size());
        String letter = letters.get(Math.max(0, Math.min(letters.size() - 1, index)));
        if (hintView != null) {
            hintView.setText(letter);
            hintView.setVisibility(VISIBLE);
        }
        // A linear search for the first brand with that letter. If no brand has it, as can happen
        // with the full index, the list does not move.
        for (int i = 0; i < data.size(); i++) {
            if (letter.equals(letterOf(data.get(i)))) {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                }
                break;
            }
        }
        return true;
    }
}
