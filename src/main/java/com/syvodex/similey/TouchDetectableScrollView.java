package com.syvodex.similey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener whether it scrolled up or down, and when the bottom of its
 * content came into view. Its content is measured at full height, so the lists inside lay out
 * every row and the whole page scrolls as one.
 */
public class TouchDetectableScrollView extends ScrollView {
    private OnMyScrollChangeListener myScrollChangeListener;

    public TouchDetectableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyScrollChangeListener(OnMyScrollChangeListener myScrollChangeListener) {
        this.myScrollChangeListener = myScrollChangeListener;
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightUsed);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (myScrollChangeListener == null)
            return;
        if (t > oldt)
            myScrollChangeListener.onScrollDown();
        else if (t < oldt)
            myScrollChangeListener.onScrollUp();
        if (getChildAt(0).getBottom() <= getHeight() + t)
            myScrollChangeListener.onBottomReached();
    }

    public interface OnMyScrollChangeListener {
        void onScrollUp();

        void onScrollDown();

        void onBottomReached();
    }
}
