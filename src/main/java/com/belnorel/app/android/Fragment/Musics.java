/*
 * Shows the music or music-video section, made of a slider, a horizontal row of specials and a
 * 3-column grid of posts that grows as the user scrolls. getData sends task=index with the type
 * once and fills the specials, the first posts and the slider from one JSON object. Later pages
 * come from task=load_more as plain JSON arrays handled by the loadmore callback. Both paths append
 * to the same Posts list and share the item counter, so a typeView 2 marker post goes in after
 * every lines_beetween_ads posts, whichever request delivered them. The loader flag keeps at most
 * one load-more request in flight and ends paging once a page comes back empty.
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
import com.belnorel.app.android.Adapter.Slider;
import com.belnorel.app.android.Adapter.Slider_View;
import com.belnorel.app.android.Connector.Connector;
import com.belnorel.app.android.Connector.Post;
import com.belnorel.app.android.Connector.Result;
import com.belnorel.app.android.Font.Fonts;
import com.belnorel.app.android.Provider.PrefManager;
import com.belnorel.app.android.R;
import com.belnorel.app.android.Views.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Musics extends Fragment{
    PrefManager prefManager;
    SP_Adapter sp_adapter,itemAdapter;
    List<Post> Specials=new ArrayList<>();
    List<Post> Posts=new ArrayList<>();
    /**
     * Counts the posts added since the last marker. It resets to 0 each time a marker is inserted
     * and carries over from one page to the next.
     */
    Integer item=0;
    /**
     * onViewCreated replaces this with 3000; both the marker spacing and the span lookup read the
     * current value.
     */
    Integer lines_beetween_ads=2;
    GridLayoutManager gridLayoutManager;
    /**
     * 0 means a load-more request may be sent; 1 means a request is in flight or paging has ended.
     */
    int loader=0;
    Result loadmore;
    /**
     * Page 1 is covered by the initial index request, so the first scroll to the bottom asks for
     * page 2.
     */
    int page=1;
    AutoScrollViewPager view_pager_slider;
    ViewPagerIndicator view_pager_indicator;
    RelativeLayout relative_layout_slider_box_music;
    View[] slides ;
    /**
     * The listed type, music or video, from the fragment's arguments.
     */
    String type;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_musics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        prefManager=new PrefManager(getActivity());
        type=getArguments() == null ? "music" : getArguments().getString("type", "music");
        Typeface font=Fonts.Iransans_light(getActivity());
        view_pager_slider=getView().findViewById(R.id.view_pager_slider);
        view_pager_indicator=getView().findViewById(R.id.view_pager_indicator);
        relative_layout_slider_box_music=getView().findViewById(R.id.relative_layout_slider_box_music);
        // A typeView 3 header post goes in at index 0 before any data arrives, so fetched posts
        // always start at index 1.
        Posts.add(new Post().setTypeView(3));
        getData();
        sp_adapter=new SP_Adapter(getActivity(),Specials,true,false);
        RecyclerView sp_items=getView().findViewById(R.id.sp_items);
        sp_items.setAdapter(sp_adapter);
        sp_items.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        itemAdapter=new SP_Adapter(getActivity(),Posts,false,false);
        RecyclerView items=getView().findViewById(R.id.items);
        items.setNestedScrollingEnabled(false);
        items.setAdapter(itemAdapter);
        items.setNestedScrollingEnabled(false);
        lines_beetween_ads=3000;
        gridLayoutManager=new GridLayoutManager(getActivity().getApplicationContext(), 3 ,RecyclerView.VERTICAL, false);
        // With lines_beetween_ads at 3000, positions 0, 3001, 6002 and so on satisfy position %
        // 3001 == 0 and span all 3 columns, while every other position takes one column. Position
        // 0 is the header, and the first marker lands at 3001 after posts 1 to 3000, so markers
        // fall on the full-width positions.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if( position % (lines_beetween_ads + 1) == 0){
                    return 3;
                }
                if( position == 0 ){
                    return 3;
                }
                return 1;
            }
        });
        items.setLayoutManager(gridLayoutManager);
        ((TextView) getView().findViewById(R.id.sp_en)).setTypeface(font);
        loadmore= new Result() {
            @Override
            public void run(String result) {
                // The flag is reset before parsing, so a reply that fails to parse still lets a
                // later scroll send another request, which asks for the same page again.
                loader=0;
                JSONArray js=null;
                try{
                    js=new JSONArray(result);
                    for(int i=0 ; i < js.length() ;i++){
                        Posts.add(new Post(js.getJSONObject(i)));
                        item++;
                        if(item == lines_beetween_ads){
                            item = 0;
                            Posts.add(new Post().setTypeView(2));
                        }
                    }
                    itemAdapter.notifyDataSetChanged();
                    // an empty page means there is nothing more to load
                    if(js.length() == 0) {
                        loader = 1;
                    }
                }catch(Exception er){
                    page--;
                }
            }
        };


        NestedScrollView sv=getView().findViewById(R.id.nscroll);
        sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY){
                // This fires only when scrollY equals the largest possible offset, the content
                // height minus the viewport height. For example, 2400 px of content in a 1600 px
                // view triggers at scrollY 800.
                if(scrollY == (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight())){
                    if(loader == 0){
                        page++;
                        // Setting the flag before sending keeps further scroll events at the
                        // bottom from starting a second request for the same page.
                        loader=1;
                        Connector con=new Connector();
                        String request="task=load_more&type="+type+"&page="+page;
                        con.LoadMore(scrollView.getContext(),request,loadmore,true);
                    }
                }
            }
        });
    }
    public void getData(){
        Connector con=new Connector();
        String params="task=index&type="+type;
        // Nothing is cleared first; the reply appends after the header post already in Posts.
        con.Start(getActivity(), params, new Result() {
            @Override
            public void run(String result) {
                try{
                    JSONObject json=new JSONObject(result);
                    JSONArray SPs=json.getJSONArray("specials");
                    for(int i=0 ; i < SPs.length() ; i++){
                        Specials.add(new Post(SPs.getJSONObject(i)));
                    }
                    JSONArray posts=json.getJSONArray("posts");
                    for(int i=0 ; i < posts.length() ; i++){
                        Posts.add(new Post(posts.getJSONObject(i)));
                        item++;
                        if(item == lines_beetween_ads){
                            item = 0;
                            Posts.add(new Post().setTypeView(2));
                        }
                    }
                    JSONArray sliders=json.getJSONArray("slider");
                    if(sliders.length() > 0 ){
                        slides = new View[sliders.length()];
                        for(int i=0 ; i < sliders.length();i++){
                            slides[i] = new Slider_View(getActivity(),sliders.getJSONObject(i)).get_view();
                        }
                        view_pager_slider.setAdapter(new Slider(slides));
                        view_pager_slider.setOffscreenPageLimit(1);
                        view_pager_slider.setClipToPadding(false);
                        view_pager_slider.setPageMargin(0);
                        if(prefManager.getString("auto_changed_slider").equals("TRUE")){
                            view_pager_slider.startAutoScroll();
                        }else{
                            view_pager_slider.stopAutoScroll();
                        }
                        // A stored "5" becomes "5000", giving a 5000 ms interval. A non-numeric
                        // value throws into the catch below, which skips the rest of the slider
                        // setup and both adapter notifications.
                        view_pager_slider.setInterval(Integer.parseInt(prefManager.getString("slider_changed_time") + "000"));
                        view_pager_slider.setCycle(true);
                        view_pager_slider.setStopScrollWhenTouch(true);
                        view_pager_slider.setCurrentItem(sliders.length() -1);
                        view_pager_indicator.setupWithViewPager(view_pager_slider);
                    }else{
                        // An empty slider array removes the slider box from the layout; the
                        // specials and posts are still notified below.
                        relative_layout_slider_box_music.setVisibility(View.GONE);
                    }
                    sp_adapter.notifyDataSetChanged();
                    itemAdapter.notifyDataSetChanged();
                }catch(Exception er){
                    er.printStackTrace();
                }
            }
        } ,true);
    }
}
