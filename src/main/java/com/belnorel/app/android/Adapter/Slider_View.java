/*
 * Builds one standalone slide view from a JSON object holding pid, pic, title_1 and title_2, with
 * the image cropped to 500x250. Tapping the view opens SingleActivity for that pid, and callers
 * take the view from get_view.
 */
package com.belnorel.app.android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnorel.app.android.Activity.SingleActivity;
import com.belnorel.app.android.Font.Fonts;
import com.belnorel.app.android.R;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class Slider_View {

    View view;

    public Slider_View(Activity cont, JSONObject obj) {

        //font
        Typeface sans_light = Fonts.Iransans_light(cont);
        Typeface sans_bold = Fonts.Iransans_bold(cont);


        // The view is inflated without a parent, so the caller must add the returned view to a
        // container.
        view = cont.getLayoutInflater().inflate(R.layout.slide, null);
        TextView title1 = view.findViewById(R.id.title1);
        TextView title2 = view.findViewById(R.id.title2);
        ImageView pic = view.findViewById(R.id.pic);

        title1.setTypeface(sans_bold);
        title2.setTypeface(sans_light);
        // A missing key stops the remaining reads, so later fields keep their layout defaults. The
        // pid tag is set first, so it is read before any other field.
        try {
            view.setTag(obj.getString("pid"));
            Picasso.get().load(obj.getString("pic")).resize(500, 250).centerCrop().into(pic);
            title1.setText(obj.getString("title_1"));
            title2.setText(obj.getString("title_2"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), SingleActivity.class).putExtra("pid", view.getTag().toString()));
            }
        });

    }

    public View get_view() {
        return view;
    }

}
