/*
 * Lists Post items in a RecyclerView that mixes three row kinds, chosen by each post's type: song
 * rows, native ad rows and empty placeholders. getItemViewType maps a type of 0 to the song row,
 * onCreateViewHolder inflates the layout for that kind (the special flag picks a second song
 * layout), and onBindViewHolder fills it. Song rows show formatted view and like counts and open
 * SingleActivity on tap, behind a click counter kept in PrefManager that sometimes shows an
 * interstitial ad. When favStatus is set, song rows also offer a delete button that removes the
 * post from the stored favorites list and from this adapter.
 */
package com.belnorel.app.android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnorel.app.android.Activity.SingleActivity;
import com.belnorel.app.android.Connector.Post;
import com.belnorel.app.android.Font.Fonts;
import com.belnorel.app.android.Provider.PrefManager;
import com.belnorel.app.android.R;
import com.selrobex.sdk.Adivery;
import com.selrobex.sdk.AdiveryAdListener;
import com.selrobex.sdk.AdiveryListener;
import com.selrobex.sdk.AdiveryNativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class SP_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Activity act;
    List<Post> items;
    Typeface sans_light, sans_bold;
    /**
     * special selects the alternative song layout. favStatus makes the delete control visible on
     * every song row.
     */
    boolean special, favStatus;

    public SP_Adapter(Activity act, List<Post> items, boolean special, boolean favStatus) {
        this.act = act;
        this.items = items;
        this.special = special;
        this.favStatus = favStatus;
        this.sans_light = Fonts.Iransans_light(act);
        this.sans_bold = Fonts.Iransans_bold(act);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // 1: post item, 2: native ad, 3: empty placeholder
        switch (viewType) {

            case 3:
                view = inflater.inflate(R.layout.item_empty, viewGroup, false);
                viewHolder = new EmptyHolder(view);
                break;

            case 2:
                view = inflater.inflate(R.layout.item_native_ads, viewGroup, false);
                viewHolder = new NativeAdHolder(view);
                break;

            case 1:
                if (special) {
                    view = inflater.inflate(R.layout.sp_item_special, viewGroup, false);
                    viewHolder = new myviewholder(view);
                } else {
                    view = inflater.inflate(R.layout.sp_item, viewGroup, false);
                    viewHolder = new myviewholder(view);
                }
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
        // The view type is recomputed from the post rather than read from the holder, so it must
        // agree with the kind onCreateViewHolder built for this position.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 2:
                NativeAdHolder nativeAdHolder = (NativeAdHolder) holder2;
                nativeAdHolder.adView.setPlacementId("");
                // All listener callbacks are empty, so a successful or failed load does not change
                // the row.
                nativeAdHolder.adView.setListener(new AdiveryAdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onError(String s) {

                    }
                });
                // A new ad load starts on every bind, including when a recycled ad row scrolls
                // back into view.
                nativeAdHolder.adView.loadAd();
                break;

            case 1:
                final myviewholder holder = (myviewholder) holder2;
                final Post p = items.get(position);
                holder.artist.setText(p.artist);
                holder.song.setText(p.song);
                // Counts are stored as strings. A null count empties the TextView, and a
                // non-numeric one makes parseLong throw.
                if (p.views != null)
                    holder.views.setText(format(Long.parseLong(p.views)));
                else
                    holder.views.setText("");
                if (p.likes != null)
                    holder.likes.setText(format(Long.parseLong(p.likes)));
                else
                    holder.likes.setText("");


                // The delete control is only made visible here, in the favStatus case.
                if (favStatus) {
                    holder.relative_layout_item_delete.setVisibility(View.VISIBLE);
                    PrefManager prefManager2 = new PrefManager(act);
                    holder.image_view_item_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Favorites are stored as a list of pid strings under "favoriteList".
                            // A missing list is treated as empty.
                            ArrayList<String> al = prefManager2.getArrayPrefs("favoriteList");
                            if (al == null) {
                                al = new ArrayList<>();
                            }
                            int itemToRemove = -1;
                            // The loop scans the whole list without breaking, so if a pid is
                            // stored twice, its last occurrence is the one removed.
                            for (int i = 0; i < al.size(); i++) {
                                if (al.get(i).equals(p.pid)) {
                                    itemToRemove = i;
                                }
                            }
                            if (itemToRemove != -1) al.remove(itemToRemove);
                            prefManager2.setArrayPrefs("favoriteList", al);
                            // Removing from items shrinks getItemCount. The notify calls then make
                            // the RecyclerView rebind its rows, so later positions shift up.
                            items.remove(position);
                            notifyItemRemoved(position);
                            notifyDataSetChanged();
                        }
                    });
                }
                // The cover is cropped square to 200x200, with no circle transform.
                Picasso.get().load(p.pic).resize(200, 200).centerCrop().into(holder.cover);
                // The click handler reads the pid back from this tag when the row is tapped.
                holder.itemView.setTag(p.pid);
                final PrefManager prefManager = new PrefManager(act);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        requestAdmobInterstitial();
                        // show an interstitial once every 1000 clicks, otherwise open the post directly
                        if (1000 <= prefManager.getInt("INTERSTITIAL_COUNT_CLICKS")) {
                            Adivery.prepareInterstitialAd(act, "YOUR_ADIVERY_INTERSTITIAL_PLACEMENT_ID");
                            if (Adivery.isLoaded("YOUR_ADIVERY_INTERSTITIAL_PLACEMENT_ID")) {
                                // The counter is reset before the ad is shown. Each later click
                                // then adds one, so the next 1000 clicks go straight to the post.
                                prefManager.setInt("INTERSTITIAL_COUNT_CLICKS", 0);
                                Adivery.showAd("YOUR_ADIVERY_INTERSTITIAL_PLACEMENT_ID");


                                // In this branch the post is opened only from these callbacks,
                                // after the ad closes or fails, so navigation waits for the ad.
                                Adivery.addListener(new AdiveryListener() {
                                    @Override
                                    public void onInterstitialAdClosed(String placementId) {
                                        Adivery.removeListener(this);
                                        act.startActivity(new Intent(act, SingleActivity.class).putExtra("pid", view.getTag().toString()));
                                        act.overridePendingTransition(R.anim.enter, R.anim.exit);
                                    }

                                    public void onError(String placementId, String s1) {
                                        act.startActivity(new Intent(act, SingleActivity.class).putExtra("pid", view.getTag().toString()));
                                        act.overridePendingTransition(R.anim.enter, R.anim.exit);
                                    }
                                });


                            } else {

                                act.startActivity(new Intent(act, SingleActivity.class).putExtra("pid", view.getTag().toString()));
                                act.overridePendingTransition(R.anim.enter, R.anim.exit);
                                requestAdmobInterstitial();

                            }
                        } else {
                            act.startActivity(new Intent(act, SingleActivity.class).putExtra("pid", view.getTag().toString()));
                            act.overridePendingTransition(R.anim.enter, R.anim.exit);
                            // Only clicks that open the post directly advance the counter. Trace:
                            // a stored 999 becomes 1000, and the next click takes the ad branch.
                            prefManager.setInt("INTERSTITIAL_COUNT_CLICKS", prefManager.getInt("INTERSTITIAL_COUNT_CLICKS") + 1);
                        }

                    }
                });
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A post with type 0 renders as a song row. Types 2 and 3 pass through unchanged.
        Post post = items.get(position);
        if (post.getTypeView() == 0) {
            return 1;
        } else {
            return post.getTypeView();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class myviewholder extends RecyclerView.ViewHolder {
        TextView song, artist;
        ImageView cover, imageViewType, image_view_item_delete;
        RelativeLayout relative_layout_item_delete;

        TextView views, likes;

        public myviewholder(View itemView) {
            super(itemView);
            song = itemView.findViewById(R.id.song);
            artist = itemView.findViewById(R.id.artist);
            cover = itemView.findViewById(R.id.cover);
            imageViewType = itemView.findViewById(R.id.image_view_type);
            image_view_item_delete = itemView.findViewById(R.id.image_view_item_delete);
            relative_layout_item_delete = itemView.findViewById(R.id.relative_layout_item_delete);
            song.setTypeface(sans_light);
            artist.setTypeface(sans_bold);
            views = itemView.findViewById(R.id.views_txt);
            likes = itemView.findViewById(R.id.like_text);
        }
    }

    /**
     * Holds a placeholder layout with no data. Type 3 rows get no binding in onBindViewHolder.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public class NativeAdHolder extends RecyclerView.ViewHolder {
        AdiveryNativeAdView adView;

        public NativeAdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.native_ad_view);
        }
    }


    private void requestAdmobInterstitial() {

      }

    /**
     * Maps each power of 1000 to its suffix. floorEntry picks the largest threshold that is not
     * above the value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a count to at most one decimal plus a suffix, truncating rather than rounding.
     * Trace 1234: floorEntry gives 1000 and "k", truncated = 1234 / 100 = 12, and 12 < 100 with
     * 1.2 differing from 1, so the result is "1.2k". For 15000, truncated = 150 is not below 100,
     * giving "15k". For 1000, truncated = 10 and 1.0 equals 1, giving "1k".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is kept only when the leading part is below 10 and its tenths digit is
        // non-zero.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


}
