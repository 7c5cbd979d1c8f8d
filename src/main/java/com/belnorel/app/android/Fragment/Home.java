/*
 * Builds the home screen by looking up its views, showing two stored heading strings and, when the
 * network is available, requesting the home feed with task=home. One JSON reply fills four Post
 * lists (specials, latest music, latest music videos and latest albums) and, when it has entries,
 * a slider of pages. Each list is passed to its own SP_Adapter, and the reply callback notifies
 * all four adapters once the lists are filled. When offline, a dialog offers a retry that runs the
 * same fetch. Three show-all buttons hand navigation back to the host MainActivity.
 */
package com.belnorel.app.android.Fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.belnorel.app.android.Activity.MainActivity;
import com.belnorel.app.android.Adapter.SP_Adapter;
import com.belnorel.app.android.Adapter.Slider;
import com.belnorel.app.android.Adapter.Slider_View;
import com.belnorel.app.android.Connector.Connector;
import com.belnorel.app.android.Connector.Post;
import com.belnorel.app.android.Connector.Result;
import com.belnorel.app.android.Provider.PrefManager;
import com.belnorel.app.android.R;
import com.belnorel.app.android.Utils.Utils;
import com.belnorel.app.android.Views.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends Fragment {
    PrefManager prefManager;
    AutoScrollViewPager view_pager_slider;
    ViewPagerIndicator view_pager_indicator;
    RelativeLayout relative_layout_slider_box_home;
    RecyclerView sp_items,lastMusic,lastMusicVideo,lastAlbum;
    SP_Adapter sp_adapter,lastMusicAdapter,lastMusicVideoAdapter,lastAlbumAdapter;
    View[] slides ;
    /**
     * getData clears and refills these same list objects, which it also passes to the adapters, so
     * the adapters' notify calls in the reply callback act on the refilled contents.
     */
    List<Post> specials=new ArrayList<>();
    List<Post> lastMusicList=new ArrayList<>();
    List<Post> lastMusicVideoList=new ArrayList<>();
    List<Post> lastAlbumList=new ArrayList<>();
    LinearLayout btnShowAllAlbum,btnShowAllMusic,btnShowAllMusicVideo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefManager=new PrefManager(getActivity());
        // initView must run first, because every later step, including getData and the button
        // listeners, reads the view fields it assigns, and those fields would otherwise be null.
        initView();
        ((TextView) getView().findViewById(R.id.sp_fa)).setText(prefManager.getString("topsong"));
        ((TextView) getView().findViewById(R.id.sp_en)).setText(prefManager.getString("topsong_en"));
        // getData is not called in the offline branch, so the four RecyclerViews get no adapter
        // until the user taps retry.
        if(!Utils.isNetworkAvailable(getActivity())){
            AlertDialog.Builder alertDialog;
            // The themed dialog style is applied only from API 21 up; older devices get the
            // default dialog style.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeDialog);
            }else{
                alertDialog = new AlertDialog.Builder(getActivity());
            }
            alertDialog.setMessage("مشکل در اتصال به اینترنت!");
            alertDialog.setPositiveButton("امتحان مجدد", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Retry calls getData directly without checking the network again, so a retry
                    // while still offline goes straight to the server request.
                    getData();
                }
            });
            alertDialog.setNegativeButton("لغو", new DialogInterface.OnClickListener() {

                // Cancel only dismisses the dialog, which leaves every section empty and without
                // an adapter.
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }
        else {
            getData();
        }

        // Each show-all button casts the host activity to MainActivity, so hosting this fragment
        // in any other activity throws ClassCastException on tap. The three buttons pass 1, 2 and
        // 3 to goToMenu.
        btnShowAllMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).goToMenu(1);
            }
        });
        btnShowAllMusicVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).goToMenu(2);
            }
        });
        btnShowAllAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).goToMenu(3);
            }
        });

    }
    public void getData(){
        // Clearing first keeps a repeated call, such as a retry, from appending a second copy of
        // each section.
        specials.clear();
        lastMusicList.clear();
        lastMusicVideoList.clear();
        lastAlbumList.clear();

        Connector con=new Connector();
        String params="task=home";
        // The callback fills the lists in the order specials, music, music video, album, then
        // builds the slider. A missing key or malformed entry throws into the catch below and
        // skips every later step, including all adapter notifications. Sections parsed before the
        // failure then hold data their adapters were never notified about.
        con.Start(getActivity(), params, new Result() {
            @Override
            public void run(String result) {
                try{
                    JSONObject json=new JSONObject(result);
                    JSONArray SPs=json.getJSONArray("specials");
                    for(int i=0 ; i < SPs.length() ; i++){
                        specials.add(new Post(SPs.getJSONObject(i)));
                    }
                    JSONArray music=json.getJSONArray("last_music");
                    for(int i=0 ; i < music.length() ; i++){
                        lastMusicList.add(new Post(music.getJSONObject(i)));
                    }
                    JSONArray musicVideo=json.getJSONArray("last_music_video");
                    for(int i=0 ; i < musicVideo.length() ; i++){
                        lastMusicVideoList.add(new Post(musicVideo.getJSONObject(i)));
                    }
                    JSONArray album=json.getJSONArray("last_album");
                    for(int i=0 ; i < album.length() ; i++){
                        lastAlbumList.add(new Post(album.getJSONObject(i)));
                    }
                    JSONArray sliders=json.getJSONArray("slider");
                    if(sliders.length() > 0 ){
                        // One view is built per slider JSON object, so the array length always
                        // matches the reply; three entries give slides[0..2].
                        slides = new View[sliders.length()];
                        for(int i=0 ; i < sliders.length();i++){
                            slides[i] = new Slider_View(getActivity(),sliders.getJSONObject(i)).get_view();
                        }
                        view_pager_slider.setAdapter(new Slider(slides));
                        view_pager_slider.setOffscreenPageLimit(1);
                        view_pager_slider.setClipToPadding(false);
                        view_pager_slider.setPageMargin(0);
                        // The flag is compared exactly against "TRUE", so any other stored value,
                        // including "true", leaves auto-scroll stopped.
                        if(prefManager.getString("auto_changed_slider").equals("TRUE")){
                            view_pager_slider.startAutoScroll();
                        }else{
                            view_pager_slider.stopAutoScroll();
                        }
                        // stored value is in seconds; appending "000" turns it into milliseconds
                        view_pager_slider.setInterval(Integer.parseInt(prefManager.getString("slider_changed_time") + "000"));
                        view_pager_slider.setCycle(true);
                        view_pager_slider.setStopScrollWhenTouch(true);
                        // The pager opens on the last slide; with 4 slider entries it starts at
                        // index 3.
                        view_pager_slider.setCurrentItem(sliders.length() -1);
                        view_pager_indicator.setupWithViewPager(view_pager_slider);
                    }else{
                        // With no slider entries the whole slider box is set to GONE rather than
                        // hidden, so the sections below move up into its space.
                        relative_layout_slider_box_home.setVisibility(View.GONE);
                    }
                    sp_adapter.notifyDataSetChanged();
                    lastMusicAdapter.notifyDataSetChanged();
                    lastMusicVideoAdapter.notifyDataSetChanged();
                    lastAlbumAdapter.notifyDataSetChanged();
                }catch(Exception er){
                    er.printStackTrace();
                }
            }
        },true);
        // The adapters are created after Start is called and are given the same list objects the
        // callback fills. Specials scroll horizontally in one row, while the other three sections
        // use 3-column vertical grids.
        sp_adapter = new SP_Adapter(getActivity(),specials,true,false);
        sp_items.setAdapter(sp_adapter);
        sp_items.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        lastMusicAdapter = new SP_Adapter(getActivity(),lastMusicList,false,false);
        lastMusic.setAdapter(lastMusicAdapter);
        // Nested scrolling is turned off on each grid so it moves with the enclosing scroll
        // container instead of scrolling on its own.
        lastMusic.setNestedScrollingEnabled(false);
        lastMusic.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3 ,RecyclerView.VERTICAL, false));

        lastMusicVideoAdapter = new SP_Adapter(getActivity(),lastMusicVideoList,false,false);
        lastMusicVideo.setAdapter(lastMusicVideoAdapter);
        lastMusicVideo.setNestedScrollingEnabled(false);
        lastMusicVideo.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3 ,RecyclerView.VERTICAL, false));

        lastAlbumAdapter = new SP_Adapter(getActivity(),lastAlbumList,false,false);
        lastAlbum.setAdapter(lastAlbumAdapter);
        lastAlbum.setNestedScrollingEnabled(false);
        lastAlbum.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3 ,RecyclerView.VERTICAL, false));
    }
    /**
     * Every lookup goes through getView(), so this works only after onCreateView has returned the
     * inflated layout, which is why it is called from onViewCreated.
     */
    public void initView(){
        view_pager_slider=getView().findViewById(R.id.view_pager_slider);
        view_pager_indicator=getView().findViewById(R.id.view_pager_indicator);
        relative_layout_slider_box_home=getView().findViewById(R.id.relative_layout_slider_box_home);
        sp_items=getView().findViewById(R.id.sp_items);
        lastMusic=getView().findViewById(R.id.last_music);
        lastMusicVideo=getView().findViewById(R.id.last_music_video);
        lastAlbum=getView().findViewById(R.id.last_album);
        btnShowAllMusic=getView().findViewById(R.id.btn_show_all_music);
        btnShowAllMusicVideo=getView().findViewById(R.id.btn_show_all_music_video);
        btnShowAllAlbum=getView().findViewById(R.id.btn_show_all_album);
    }
}
