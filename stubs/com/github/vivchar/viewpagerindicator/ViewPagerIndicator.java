/*
 * Small working replacement for the view-pager indicator library, which is not served here: a row
 * of dots, one a page of the pager it is set up with, the current page's dot in the marked colour.
 */
package com.github.vivchar.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerIndicator extends LinearLayout {
    static final int DOT = Color.parseColor("#80FFFFFF");
    static final int DOT_SELECTED = Color.parseColor("#FFE91E63");

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setupWithViewPager(final ViewPager pager) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == position ? DOT_SELECTED : DOT);
        }
    }
}
