/*
 * A full-screen dialog that lists the comments for one post id and lets the user submit a new one.
 * Show stores the post id and fetches page 1. Scrolling to the very bottom fetches the next page,
 * and each Result appends the parsed JSON objects to the shared items array behind the adapter.
 * The swipe-refresh spinner also works as the busy flag that stops page requests from overlapping.
 */
package com.belnorel.app.android.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnorel.app.android.Adapter.Comments_Adapter;
import com.belnorel.app.android.Connector.Connector;
import com.belnorel.app.android.Connector.Result;
import com.belnorel.app.android.R;

import org.json.JSONArray;

public class Comments extends Dialog {
    JSONArray items = new JSONArray();
    Comments_Adapter adapter;
    int page = 1;
    Result res;
    SwipeRefreshLayout refresh;
    String pid;

    public Comments(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comments);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refresh = findViewById(R.id.refresh);
        RecyclerView r = findViewById(R.id.cm_items);
        r.setNestedScrollingEnabled(false);
        // The context must be an Activity because of this cast.
        r.setAdapter(adapter = new Comments_Adapter((Activity) context, items));
        r.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        res = new Result() {
            @Override
            public void run(String res) {
                // The spinner is cleared first, so a failed or unparsable response still lets
                // paging continue, and the page counter steps back so that page is asked again.
                refresh.setRefreshing(false);
                try {
                    JSONArray j = new JSONArray(res);
                    for (int c = 0; c < j.length(); c++) {
                        items.put(j.getJSONObject(c));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    page = page - 1;
                }
            }
        };
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only dismisses the spinner; it does not reload anything.
                refresh.setRefreshing(false);

            }
        });

        ((NestedScrollView) findViewById(R.id.nscroll)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // This is true only at the exact bottom: with content 1200 px tall in an 800 px
                // viewport, scrollY must equal 400.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (!refresh.isRefreshing()) {
                        // The page counter advances before the request; a failed reply rolls it
                        // back.
                        page = page + 1;
                        refresh.setRefreshing(true);
                        new Connector().Start(v.getContext(), "task=comments&pid=" + pid + "&page=" + page, res);
                    }

                }
            }
        });

        findViewById(R.id.send_cm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ((EditText) findViewById(R.id.name)).getText().toString();
                String text = ((EditText) findViewById(R.id.cm)).getText().toString();
                if (!name.trim().isEmpty() && !text.trim().isEmpty()) {
                    // Name and text are Base64-encoded with the platform default charset and no
                    // line breaks, then URL-encoded so that '+', '/' and '=' reach the server.
                    name = Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
                    text = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
                    // No callback is passed, so the toast and the cleared fields appear whatever
                    // the server answers.
                    new Connector().Start(v.getContext(), "task=add_cm&pid=" + pid + "&text=" + Uri.encode(text) + "&name=" + Uri.encode(name), null);
                    Toast.makeText(v.getContext(), "نظر شما به ثبت رسیده ، پس از تایید مدیر به نمایش در خواهد آمد", Toast.LENGTH_LONG).show();
                    ((EditText) findViewById(R.id.name)).setText("");
                    ((EditText) findViewById(R.id.cm)).setText("");

                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void Show(String pid) {
        this.pid = pid;
        show();
        refresh.setRefreshing(true);
        // The spinner is set before the request, so a bottom scroll during the first load does not
        // start a second request.
        new Connector().Start(getContext(), "task=comments&pid=" + pid + "&page=1", res);

    }
}
