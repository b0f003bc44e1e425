/*
 * Both entry points set the expanding view's visibility and, when animating, drive its layout
 * height through animateHeight. At the end, animateHeight resets the height to WRAP_CONTENT so
 * later layouts size the view normally.
 */
package com.zentarix.zc.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens or closes the expanding part of a list row, growing or shrinking its height when animated.
 */
public class ExpandableViewHoldersUtil {
    private static final long DURATION = 200;

    /**
     * Measures the hidden part at the row's width with unbounded height to learn its natural
     * height, then grows it from 0 to that height. A row not yet laid out has width 0, so its
     * width is then left unspecified.
     */
    public static void openH(RecyclerView.ViewHolder holder, View expandView, boolean animate) {
        expandView.setVisibility(View.VISIBLE);
        if (animate) {
            int width = holder.itemView.getWidth();
            expandView.measure(View.MeasureSpec.makeMeasureSpec(width,
                    width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animateHeight(expandView, 0, expandView.getMeasuredHeight(), false);
        }
    }

    public static void closeH(RecyclerView.ViewHolder holder, View expandView, boolean animate) {
        // Only a visible view is animated closed; a hidden view, or a close without animation,
        // goes straight to GONE.
        if (animate && expandView.getVisibility() == View.VISIBLE) {
            animateHeight(expandView, expandView.getHeight(), 0, true);
        } else {
            expandView.setVisibility(View.GONE);
        }
    }

    private static void animateHeight(final View view, int from, int to, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writing the layout height and requesting layout on every frame makes the list
                // reflow around the row as it grows or shrinks.
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // WRAP_CONTENT is restored in both directions. Hiding happens only on close,
                // because once the height is released the shrunk view would otherwise take up
                // space again.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (hideAtEnd) {
                    view.setVisibility(View.GONE);
                }
                view.requestLayout();
            }
        });
        animator.start();
    }
}
