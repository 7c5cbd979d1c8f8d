/*
 * Shows a paged 3-column grid of top items from task=get_tops, starting with a typeView 3 header
 * post. The res callback appends each page to pitems, adds a typeView 2 marker after every
 * lines_beetween_ads posts and re-arms the loader flag. The scroll listener uses up that flag to
 * request the next page, so only one request is outstanding at a time. Unlike in Musics, loader ==
 * 1 here means paging may continue.
 */
package com.belnorel.app.android.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnorel.app.android.Adapter.SP_Adapter;
import com.belnorel.app.android.Connector.Connector;
import com.belnorel.app.android.Connector.Post;
import com.belnorel.app.android.Connector.Result;
import com.belnorel.app.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Tops extends Fragment {
    SP_Adapter adapter;
    Integer item=0;
    Integer lines_beetween_ads=2;
    GridLayoutManager gridLayoutManager;
    List<Post> pitems=new ArrayList<>();
    int loader=0;
    /**
     * getData always asks for page 1, so the first request made on scrolling is for page 2.
     */
    int page=1;
    Result res;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tops, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView items=getView().findViewById(R.id.items);
        pitems.add(new Post().setTypeView(3));
        adapter=new SP_Adapter(getActivity(),pitems,false,false);
        items.setAdapter(adapter);
        items.setNestedScrollingEnabled(false);
        lines_beetween_ads=3000;
        gridLayoutManager=new GridLayoutManager(getActivity().getApplicationContext(), 3 ,RecyclerView.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3000, positions 0, 3001, 6002 and so on span the full width, which matches
                // the header at 0 and the marker that follows each run of 3000 posts.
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
        // here loader == 1 means another page may be requested
        res= new Result() {
            @Override
            public void run(String result) {
                // The flag is set first, so paging stays enabled even when a reply fails to parse,
                // and that page is asked again; only an empty array turns it off for good.
                loader=1;
                JSONArray js=null;
                try{
                    js=new JSONArray(result);
                    for(int i=0 ; i < js.length() ;i++){
                        pitems.add(new Post(js.getJSONObject(i)));
                        item++;
                        if(item == lines_beetween_ads){
                            item = 0;
                            pitems.add(new Post().setTypeView(2));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if(js.length() == 0) {
                        loader = 0;
                    }
                }catch(Exception er){
                    page--;
                }
            }
        };
        // This must run after res is assigned, because getData passes res to the connector and
        // would otherwise hand over null.
        getData();
        items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(gridLayoutManager.findLastVisibleItemPosition() == pitems.size() - 1){
                    // The flag is cleared before sending, so scroll events that arrive while the
                    // request is outstanding send nothing; res sets the flag again when the reply
                    // arrives.
                    if(loader == 1){
                        loader=0;
                        page++;
                        String q="task=get_tops&page="+page;
                        Connector conn=new Connector();
                        conn.Start(getActivity(),q,res);
                    }
                }
            }
        });
    }
    public void getData(){
        Connector conn = new Connector();
        conn.Start(getContext(),"task=get_tops&page=1",res);
    }
}
