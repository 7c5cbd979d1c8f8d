/*
 * A dialog that lists download options, one row per JSON object with a title and a link, and all
 * rows share one click listener. Show stores the listener first so that each row it builds picks
 * it up. It then appends the rows to the main layout and displays the dialog.
 */
package com.belnorel.app.android.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belnorel.app.android.Font.Fonts;
import com.belnorel.app.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Download extends Dialog {
    Context cont;
    View.OnClickListener clistener;
    Typeface sans_light;

    public Download(@NonNull Context context) {
        super(context);
        // The context is kept because rows are inflated through the Activity's inflater, so it
        // must be an Activity.
        cont = context;
        sans_light = Fonts.Iransans_light(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_downloads);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void Show(JSONArray data, View.OnClickListener clistener) {
        this.clistener = clistener;
        // Rows are appended, so calling Show twice on one instance shows both lists; an entry that
        // lacks a title or a link is skipped.
        for (int c = 0; c < data.length(); c++) {
            try {
                JSONObject jo = data.getJSONObject(c);
                ((LinearLayout) findViewById(R.id.main)).addView(get_dl_item(jo.getString("title"), jo.getString("link")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        show();
    }

    private View get_dl_item(String title, String link) {
        View v = ((Activity) cont).getLayoutInflater().inflate(R.layout.download_item, null, false);
        ((TextView) v.findViewById(R.id.title)).setTypeface(sans_light);
        ((TextView) v.findViewById(R.id.title)).setText(title);
        v.setVerticalScrollBarEnabled(true);
        // The link travels as the view tag, so the shared listener can tell rows apart with
        // getTag().
        v.setTag(link);
        v.setOnClickListener(clistener);
        return v;
    }
}
