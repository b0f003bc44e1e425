// Stands in for QMUI's com.qmuiteam.qmui.widget.QMUIViewPager: a plain support ViewPager.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * QMUI's pager can switch off swiping, but this one has no such switch.
 */
public class QMUIViewPager extends ViewPager {

    public QMUIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
