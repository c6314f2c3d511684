/*
 * FilterCategory pairs a query value with a display title and parcels both as two strings,
 * query_value first. Its letter methods read only title. getFirstChar upper-cases an ASCII
 * lowercase first letter through getChar, and getFirstCharSequence returns the raw first
 * character.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talbenex.widget.AZLetterView;

/**
 * Filter entry that supplies a letter and a string to AZLetterView.LetterItem, based on title.
 */
public class FilterCategory implements Parcelable,AZLetterView.LetterItem {
    private String query_value;
    private String title;

    public String getQuery_value() {
        return query_value;
    }

    public void setQuery_value(String query_value) {
        this.query_value = query_value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.query_value);
        dest.writeString(this.title);
    }

    public FilterCategory() {
    }

    /**
     * Public, so code besides CREATOR can rebuild an instance; it must read the two strings in
     * writeToParcel's order.
     */
    public FilterCategory(Parcel in) {
        this.query_value = in.readString();
        this.title = in.readString();
    }

    public static final Creator<FilterCategory> CREATOR = new Creator<FilterCategory>() {
        @Override
        public FilterCategory createFromParcel(Parcel in) {
            return new FilterCategory(in);
        }

        @Override
        public FilterCategory[] newArray(int size) {
            return new FilterCategory[size];
        }
    };

    @Override
    public char getFirstChar() {
        // Like getFirstCharSequence, this checks title before calling getChar; an empty title gives '#'.
        return TextUtils.isEmpty(title) ? '#' : getChar(title);
    }

    /**
     * Returns title unchanged, so it is null when no title was set.
     */
    public String getString() {
        return title;
    }

    /**
     * Precondition: text is non-empty. For "boat", 'b' - 'a' + 'A' gives 'B', while '3' or a
     * non-ASCII letter is returned as it is.
     */
    private char getChar(String text) {
        char c= text.charAt(0);
        if(c >= 'a' && c <= 'z'){
            return (char)(c - 'a' + 'A');
        }else if(c >= 'A' && c <= 'Z'){
            return c;
        }
        return c;
    }

    /**
     * 标题的第一个字符，标题为空时返回空串
     */
    public CharSequence getFirstCharSequence() {
        // subSequence(0,1) takes one UTF-16 unit without changing case, so "tops" gives "t",
        // whereas getFirstChar gives 'T'.
        return !TextUtils.isEmpty(title)?title.subSequence(0,1):"";
    }
}
