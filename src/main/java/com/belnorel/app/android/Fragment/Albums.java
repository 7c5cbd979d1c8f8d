/*
 * A fragment that shows album posts: a horizontal row of specials and a three-column grid of posts
 * that grows page by page. getData loads the index with both lists, and the loadmore Result
 * appends further pages when the scroll view reaches its bottom. Both callbacks share the item
 * counter, which inserts a typeView 2 placeholder after every lines_beetween_ads posts. The loader
 * flag blocks new page requests while one is running or after an empty page.
 */
package com.belnorel.app.android.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.belnorel.app.android.Adapter.SP_Adapter;
import com.belnorel.app.android.Connector.Connector;
import com.belnorel.app.android.Connector.Post;
import com.belnorel.app.android.Connector.Result;
import com.belnorel.app.android.Font.Fonts;
import com.belnorel.app.android.R;
import com.belnorel.app.android.Views.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Albums extends Fragment {
    List<Post> Specials = new ArrayList<>();
    List<Post> Posts = new ArrayList<>();
    SP_Adapter sp_adapter;
    SP_Adapter itemAdapter;
    /**
     * Counts posts since the last placeholder. It is shared by the first load and every later
     * page, so the interval carries on across pages.
     */
    Integer item = 0;
    Integer lines_beetween_ads = 2;
    /**
     * 0 means another page may be requested; 1 means a request is running or the last page came
     * back empty.
     */
    int loader = 0;
    int page = 1;
    Result loadmore;
    GridLayoutManager gridLayoutManager;

    ViewPagerIndicator view_pager_indicator;
    RelativeLayout relative_layout_slider_box_album;
    AutoScrollViewPager view_pager_slider;
    View[] slides;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_albums, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Typeface sans_light = Fonts.Iransans_light(getActivity());



        view_pager_slider = getView().findViewById(R.id.view_pager_slider);
        view_pager_indicator = getView().findViewById(R.id.view_pager_indicator);
        relative_layout_slider_box_album = getView().findViewById(R.id.relative_layout_slider_box_album);

        // A typeView 3 header row always sits at position 0, before any fetched post.
        Posts.add(new Post().setTypeView(3));
        // This is called before the adapters are created, which works because the callback runs
        // later on the main thread, after this method returns.
        getData();
        sp_adapter = new SP_Adapter(getActivity(), Specials, true, false);

        RecyclerView sp_items = getView().findViewById(R.id.sp_items);
        sp_items.setAdapter(sp_adapter);
        sp_items.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        itemAdapter = new SP_Adapter(getActivity(), Posts, false, false);
        RecyclerView items = getView().findViewById(R.id.items);
        items.setAdapter(itemAdapter);
        items.setNestedScrollingEnabled(false);
        //this prevent add banner to show
        lines_beetween_ads= 3000;
        gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, RecyclerView.VERTICAL,false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With lines_beetween_ads at 3000, the full-width rows are positions 0, 3001, 6002
                // and so on; every other position takes one of the three columns.
                return (position % (lines_beetween_ads + 1) == 0 || position == 0) ? 3 : 1;
            }
        });
        items.setLayoutManager(gridLayoutManager);


        ((TextView) getView().findViewById(R.id.sp_en)).setTypeface(sans_light);
        loadmore = new Result() {
            @Override
            public void run(String res) {
                // The flag is reset before parsing, so a parse failure leaves paging enabled, and
                // the page number steps back so the next bottom scroll requests that page again.
                loader = 0;
                try {
                    JSONArray j = new JSONArray(res);

                    for (int b = 0; b < j.length(); b++) {
                        Posts.add(new Post(j.getJSONObject(b)));
                        item++;
                        // With lines_beetween_ads at 3000, a placeholder goes in after the 3000th
                        // post, counted across all loads.
                        if (item == lines_beetween_ads) {
                            item = 0;
                            Posts.add(new Post().setTypeView(2));
                        }
                    }
                    itemAdapter.notifyDataSetChanged();
                    // An empty page sets loader to 1 for good, which ends further load-more
                    // requests.
                    if (j.length() == 0)
                        loader = 1;
                } catch (Exception e) {
                    page = page - 1;
                }
            }
        };
        ((NestedScrollView) getView().findViewById(R.id.nscroll)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {


                // This is reached only at the exact bottom, where scrollY equals the content
                // height minus the viewport height.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (loader == 0) {
                        // The page number advances before the request and is rolled back when the
                        // reply fails to parse.
                        page = page + 1;
                        loader = 1;
                        new Connector().LoadMore(v.getContext(), "task=load_more&type=album&page=" + page, loadmore, true);
                    }

                }
            }
        });
    }

    public void getData() {
        Connector connector = new Connector();

        connector.Start(getActivity(), "task=index&type=album", new Result() {
            @Override
            public void run(String res) {

                try {
                    JSONObject jo = new JSONObject(res);
                    // If either array is missing, parsing stops before the adapters are notified,
                    // and anything already appended stays in the lists.
                    JSONArray j = jo.getJSONArray("specials");
                    for (int c = 0; c < j.length(); c++) {
                        Specials.add(new Post(j.getJSONObject(c)));
                    }

                    j = jo.getJSONArray("posts");

                    for (int b = 0; b < j.length(); b++) {
                        Posts.add(new Post(j.getJSONObject(b)));
                        item++;
                        if (item == lines_beetween_ads) {
                            item = 0;
                            Posts.add(new Post().setTypeView(2));
                        }
                    }
                    sp_adapter.notifyDataSetChanged();
                    itemAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
