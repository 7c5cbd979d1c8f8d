/*
 * Shows the given views in a ViewPager, one a page.
 */
package com.belnorel.app.android.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class Slider extends PagerAdapter {
    /**
     * The caller's page views are held as given, so the same view instance is shown each time its
     * position comes back.
     */
    View[] views;

    public Slider(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough to match
        // a view to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added as is, so it must have no parent when its position is instantiated
        // again; destroyItem removes it before that.
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
