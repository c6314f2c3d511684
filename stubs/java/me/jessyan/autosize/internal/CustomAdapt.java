// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served): the interface a screen implements
// to say which side and how many dp its layout is designed for. Nothing here rescales screens.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
