// Stand-in for com.booking:rtlviewpager (not served): a plain ViewPager, so pages keep their logical order in RTL layouts too.
package com.booking.rtlviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
