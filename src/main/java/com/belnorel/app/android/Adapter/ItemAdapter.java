/*
 * Lists Post items as rows showing artist, song and a circular cover, and opens SingleActivity for
 * the tapped post. Both typefaces are loaded once in the constructor and shared by every holder,
 * which reads them from the adapter because it is an inner class. Binding stores the post id as
 * the row's tag, and the click listener reads the tag back, so a recycled row opens the post it
 * currently shows.
 */
package com.belnorel.app.android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnorel.app.android.Activity.SingleActivity;
import com.belnorel.app.android.Connector.Post;
import com.belnorel.app.android.Font.Fonts;
import com.belnorel.app.android.R;
import com.belnorel.app.android.Utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {

    List<Post> items;
    Activity act;
    Typeface sans_light, sans_bold;

    public ItemAdapter(Activity act, List<Post> items) {
        this.act = act;
        this.items = items;
        this.sans_light = Fonts.Iransans_light(act);
        this.sans_bold = Fonts.Iransans_bold(act);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(act.getLayoutInflater().inflate(R.layout.item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Post p = items.get(position);
        holder.artist.setText(p.artist);
        holder.song.setText(p.song);
        holder.itemView.setTag(p.pid);
        // An empty pic URL cancels the row's pending request and clears the cover. A non-empty one
        // is cropped to 150x150 and then rounded by CircleTransform.
        if (!p.pic.isEmpty()) {

            Picasso.get().load(p.pic).transform(new CircleTransform()).resize(150, 150).centerCrop().into(holder.cover);
        } else {
            Picasso.get().cancelRequest(holder.cover);
            holder.cover.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pid reaches SingleActivity as a String extra named "pid". The enter/exit
                // animations are set right after startActivity so they replace the default
                // transition.
                act.startActivity(new Intent(act, SingleActivity.class).putExtra("pid", view.getTag().toString()));
                act.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView song, artist;
        ImageView cover;

        public MyViewHolder(View itemView) {
            super(itemView);
            song = itemView.findViewById(R.id.song);
            artist = itemView.findViewById(R.id.artist);
            cover = itemView.findViewById(R.id.cover);
            song.setTypeface(sans_light);
            artist.setTypeface(sans_bold);
        }
    }
}
