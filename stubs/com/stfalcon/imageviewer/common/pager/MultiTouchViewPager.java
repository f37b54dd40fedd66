// Stand-in for the image viewer library's pager (not served by any registry here): a ViewPager
// with the static hook that PageChangeListener hands page selections and scroll states to.
package com.stfalcon.imageviewer.common.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class MultiTouchViewPager extends ViewPager {
    /** The last value handed to a(pager, value): a selected position or a scroll state. */
    public int lastPageEvent;

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void a(MultiTouchViewPager pager, int value) {
        pager.lastPageEvent = value;
    }
}
