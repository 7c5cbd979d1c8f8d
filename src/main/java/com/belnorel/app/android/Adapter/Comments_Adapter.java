/*
 * Shows a JSON array of comments in a RecyclerView, one comment_item row per array element. The
 * holder looks up its views and sets the light font when it is created, so binding only has to
 * fill in text. onBindViewHolder reads the object at the position and reveals the reply card when
 * the comment has a reply. getItemCount follows the array length, so the array must not change
 * without notifying the adapter.
 */
package com.belnorel.app.android.Adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnorel.app.android.Font.Fonts;
import com.belnorel.app.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comments_Adapter extends RecyclerView.Adapter<Comments_Adapter.MyViewHolder> {

    JSONArray items;
    Activity act;

    public Comments_Adapter(Activity act, JSONArray items) {
        this.act = act;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(act.getLayoutInflater().inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any JSONException, such as one from a missing key, is caught and logged. The fields
        // after the failing read are then left unset for that row.
        try {
            JSONObject o = items.getJSONObject(position);

            holder.text_view_name_item_comment.setText(o.getString("name"));
            holder.text_view_content_item_comment.setText(o.getString("text"));

            // org.json returns the text "null" for a JSON null value, so this literal comparison
            // is what detects a comment without a reply.
            if (!o.getString("reply_text").equals("null")) {
                holder.card_view_reply.setVisibility(View.VISIBLE);
                holder.text_view_name_item_comment_reply.setText(o.getString("reply_name"));
                holder.text_view_content_item_comment_reply.setText(o.getString("reply_text"));
            } else {
                holder.card_view_reply.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_view_name_item_comment, text_view_content_item_comment;
        CardView card_view_reply;
        TextView text_view_name_item_comment_reply, text_view_content_item_comment_reply;

        public MyViewHolder(View itemView) {
            super(itemView);
            text_view_name_item_comment = itemView.findViewById(R.id.text_view_name_item_comment);
            text_view_content_item_comment = itemView.findViewById(R.id.text_view_content_item_comment);
            card_view_reply = itemView.findViewById(R.id.card_view_reply);
            text_view_name_item_comment_reply = itemView.findViewById(R.id.text_view_name_item_comment_reply);
            text_view_content_item_comment_reply = itemView.findViewById(R.id.text_view_content_item_comment_reply);
            // The typeface is applied once per holder here rather than on every bind, because
            // holders are reused across positions.
            Typeface sans_light = Fonts.Iransans_light(act);
            text_view_content_item_comment.setTypeface(sans_light);
            text_view_content_item_comment_reply.setTypeface(sans_light);
        }
    }
}
