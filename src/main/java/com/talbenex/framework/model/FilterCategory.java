package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talbenex.widget.AZLetterView;

/**
 * Filter option made of a title and a query value. It meets AZLetterView.LetterItem through getFirstChar
 * and getString, both of which use title.
 */
public class FilterCategory implements Parcelable, AZLetterView.LetterItem {
    private String query_value;
    private String title;

    public FilterCategory(){

    }

    public FilterCategory(Parcel in) {
        query_value = in.readString();
        title = in.readString();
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

    /**
     * A null or empty title gives '#'.
     */
    @Override
    public char getFirstChar() {
        return TextUtils.isEmpty(title) ? '#' : getChar(title);
    }

    // upper-cases an ASCII lowercase first letter, other characters are returned as is
    private char getChar(String text){
        char ch = text.charAt(0);
        if(ch>='a'&&ch<='z'){
            ch = (char) (ch - 'a' + 'A');
        }
        return ch;
    }

    @Override
    public String getString(){
        return this.title;
    }

    /**
     * Unlike getFirstChar, this returns "" for a null or empty title and keeps the case. For
     * example, "bag" gives "b" here and 'B' from getFirstChar.
     */
    public CharSequence getFirstCharSequence(){
        return !TextUtils.isEmpty(title)?title.subSequence(0,1):"";
    }

    public String getQuery_value(){
        return this.query_value;
    }
    public String getTitle(){
        return this.title;
    }
    public void setQuery_value(String query_value){
        this.query_value = query_value;
    }
    public void setTitle(String title){
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query_value);
        dest.writeString(title);
    }
}
