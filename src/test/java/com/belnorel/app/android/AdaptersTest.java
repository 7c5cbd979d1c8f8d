/*
 * Checks the list adapters against the test server's data. A row tap on Home opens the item screen
 * with its pid and raises the stored interstitial click count. SP_Adapter.format truncates large
 * counts instead of rounding them. ItemAdapter rows load a round cover and drop it when bound to a
 * post without a picture. A bookmark row's delete edits the stored favorite list. Rows are hosted
 * in RecyclerViews added to the main screen's container and laid out by hand, which is what binds
 * them.
 */
package com.belnorel.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnorel.app.android.Activity.MainActivity;
import com.belnorel.app.android.Activity.SingleActivity;
import com.belnorel.app.android.Adapter.ItemAdapter;
import com.belnorel.app.android.Adapter.SP_Adapter;
import com.belnorel.app.android.Connector.Post;
import com.belnorel.app.android.Provider.PrefManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdaptersTest extends AppTestBase {

    @Test
    public void rowTapsOpenTheItemAndCountClicksWhileNoInterstitialIsLoaded() {
        MainActivity main = startApp();
        PrefManager prefs = new PrefManager(main);
        row(main, R.id.sp_items, 0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("pid"));
        // A single tap raises the unset count, which reads as 0, to 1.
        assertEquals(1, prefs.getInt("INTERSTITIAL_COUNT_CLICKS"));
        // At 1000 clicks the interstitial is asked for; the stand-in has none, so the row opens
        // directly and the count is not reset.
        prefs.setInt("INTERSTITIAL_COUNT_CLICKS", 1000);
        row(main, R.id.last_album, 0).performClick();
        assertEquals("123", shadowOf(main).getNextStartedActivity().getStringExtra("pid"));
        assertEquals(1000, prefs.getInt("INTERSTITIAL_COUNT_CLICKS"));
    }

    @Test
    public void countsAreShortenedWithoutRounding() {
        assertEquals("999", SP_Adapter.format(999));
        // The rule here is to drop a trailing ".0" and truncate to one decimal: 1000 gives "1k",
        // and 1299 gives "1.2k", not "1.3k".
        assertEquals("1k", SP_Adapter.format(1000));
        assertEquals("1.2k", SP_Adapter.format(1299));
        assertEquals("15k", SP_Adapter.format(15000));
        assertEquals("2.5M", SP_Adapter.format(2_500_000));
        assertEquals("-1.2k", SP_Adapter.format(-1234));
        // Long.MIN_VALUE cannot be negated within a long, so this case pins that the sign and the
        // E suffix still come out.
        assertEquals("-9.2E", SP_Adapter.format(Long.MIN_VALUE));
    }

    static Post post(String pid) throws Exception {
        // The picture URL points at the test server, so the cover is really fetched by Picasso.
        return new Post(new JSONObject().put("pid", pid).put("pic", base + "/pic/" + pid + ".png").put("artist", "A" + pid).put("song", "S" + pid));
    }

    static RecyclerView host(MainActivity main, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(adapter);
        ((ViewGroup) main.findViewById(R.id.container)).addView(list);
        lay(list);
        return list;
    }

    /** Measures and lays the list out, which binds the rows it shows. */
    static void lay(RecyclerView list) {
        // Width is exactly 480 and height at most 2000, which is enough room for every row these
        // tests bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
    }

    @Test
    public void itemAdapterRowsShowARoundCoverAndOpenTheirItem() throws Exception {
        MainActivity main = startApp();
        RecyclerView list = host(main, new ItemAdapter(main, Arrays.asList(post("105"), post("106"))));
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("A106", text(second, R.id.artist));
        // The cover loads on Picasso's threads, so the test waits until the drawable is set.
        waitFor(() -> ((ImageView) second.findViewById(R.id.cover)).getDrawable() != null);
        second.performClick();
        assertEquals("106", shadowOf(main).getNextStartedActivity().getStringExtra("pid"));
        // A row bound again to a post without a picture shows no cover, not the last post's.
        Post noPicture = post("107");
        noPicture.pic = "";
        RecyclerView.Adapter adapter = new ItemAdapter(main, Arrays.asList(post("106"), noPicture));
        // Creating one holder and binding it twice reproduces recycling without any scrolling.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);
        // An always-true condition runs the looper once, so a late load for the first post would
        // be delivered before the check.
        waitFor(() -> true);
        assertNull(((ImageView) recycled.itemView.findViewById(R.id.cover)).getDrawable());
    }

    @Test
    public void bookmarkRowDeleteRemovesTheLastCopyOfThePidAndTheRow() throws Exception {
        MainActivity main = startApp();
        PrefManager prefs = new PrefManager(main);
        // "7" is stored twice, so the delete must drop only one copy.
        prefs.setArrayPrefs("favoriteList", new ArrayList<>(Arrays.asList("7", "3", "7")));
        List<Post> items = new ArrayList<>(Arrays.asList(post("7"), post("9"), post("3")));
        RecyclerView list = host(main, new SP_Adapter(main, items, false, true));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.relative_layout_item_delete).getVisibility());
        first.findViewById(R.id.image_view_item_delete).performClick();
        // Dropping the last "7" leaves the first "7" and then "3", in their order.
        assertEquals(Arrays.asList("7", "3"), prefs.getArrayPrefs("favoriteList"));
        // A row whose pid is not stored leaves the list and keeps the stored pids.
        lay(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_view_item_delete).performClick();
        assertEquals(Arrays.asList("7", "3"), prefs.getArrayPrefs("favoriteList"));
        // Two of the three rows are gone, and only pid 3 remains in the shared items list.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("3", items.get(0).pid);
    }
}
