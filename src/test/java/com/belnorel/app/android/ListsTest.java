/*
 * Drives MainActivity under Robolectric and checks its lists: Home's four lists and its
 * self-scrolling slider, a touch pausing that slider, a slide opening its item, and the paged
 * lists of the music, album and top sections. The static helpers nextPage, lastPage and
 * settledRows share one pattern: scroll the NestedScrollView or RecyclerView, then watch
 * ShadowDialog's latest dialog and the row count of R.id.items until they reach the expected
 * state. nextPage expects a fresh LoaderMore on each scroll to the bottom, while lastPage expects
 * paging to stop once an empty page has come, so it only fits after the last nextPage.
 */
package com.belnorel.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnorel.app.android.Activity.MainActivity;
import com.belnorel.app.android.Views.LoaderMore;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ListsTest extends AppTestBase {

    @Test
    public void homeFillsEveryListAndASliderThatScrollsByItself() {
        MainActivity main = startApp();
        assertEquals(4, rows(main, R.id.sp_items));
        assertEquals(6, rows(main, R.id.last_music));
        assertEquals(6, rows(main, R.id.last_music_video));
        assertEquals(6, rows(main, R.id.last_album));
        View third = row(main, R.id.last_music, 2);
        assertEquals("Reza", text(third, R.id.artist));
        assertEquals("1.9k", text(third, R.id.views_txt));
        ViewPager slider = main.findViewById(R.id.view_pager_slider);
        assertEquals(3, slider.getAdapter().getCount());
        // Right after start the slider already shows index 2, the last of its three slides.
        assertEquals(2, slider.getCurrentItem());
        ViewPagerIndicator indicator = main.findViewById(R.id.view_pager_indicator);
        assertEquals(3, indicator.getChildCount());
        // slider_changed_time is 5 seconds, and the last slide is followed by the first.
        waitFor(() -> slider.getCurrentItem() == 0);
        // Waiting for 1 after 0 shows the timer keeps running after the wrap instead of firing
        // only once.
        waitFor(() -> slider.getCurrentItem() == 1);
    }

    @Test
    public void aTouchPausesTheSliderUntilTheFingerIsLifted() {
        MainActivity main = startApp();
        ViewPager slider = main.findViewById(R.id.view_pager_slider);
        int shown = slider.getCurrentItem();
        // Only ACTION_DOWN is sent, and 12 seconds spans more than two 5-second intervals, so a
        // running timer would have moved the slider.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(shown, slider.getCurrentItem());
        // After ACTION_UP, 6 seconds covers one more interval, so the shown slide must change.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotEquals(shown, slider.getCurrentItem());
    }

    @Test
    public void aSlideOpensItsItem() {
        MainActivity main = startApp();
        // The slide for post 124 is found by its view tag, and its click must start an activity
        // whose pid extra is that same value.
        main.findViewById(R.id.view_pager_slider).findViewWithTag("124").performClick();
        assertEquals("124", shadowOf(main).getNextStartedActivity().getStringExtra("pid"));
    }

    static void scrollToBottom(MainActivity main) {
        NestedScrollView scroll = main.findViewById(R.id.nscroll);
        // Content height minus viewport height is the largest offset; with 3000 of content in a
        // 1200 viewport it scrolls to 1800.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    /** Scrolls to the bottom, sees LoaderMore while the next page loads and waits for its rows. */
    static void nextPage(MainActivity main, int rowsAfter) {
        // The dialog before scrolling is kept so the check below can tell a newly shown LoaderMore
        // from one left over from an earlier page.
        Dialog before = ShadowDialog.getLatestDialog();
        scrollToBottom(main);
        Dialog loader = ShadowDialog.getLatestDialog();
        assertNotSame(before, loader);
        assertTrue(loader instanceof LoaderMore && loader.isShowing());
        // Waiting for both the target count and the dismissed loader leaves no page request open
        // before the caller scrolls again.
        waitFor(() -> rows(main, R.id.items) == rowsAfter && !loader.isShowing());
    }

    /** An empty page ends paging: the next scroll to the bottom asks for nothing. */
    static void lastPage(MainActivity main, int rows) {
        // This bottom scroll still fetches the empty page, so it must show a new dialog, checked
        // below.
        Dialog empty = ShadowDialog.getLatestDialog();
        scrollToBottom(main);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Scrolling up 50 pixels and back down again is how a user reaches the bottom a second
        // time.
        main.findViewById(R.id.nscroll).scrollBy(0, -50);
        waitFor(() -> true);
        Dialog last = ShadowDialog.getLatestDialog();
        assertNotSame(empty, last);
        scrollToBottom(main);
        // After the empty page, a second bottom scroll must show no new dialog and add no rows.
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertEquals(rows, rows(main, R.id.items));
    }

    @Test
    public void musicListLoadsPagesAtTheBottomUntilAnEmptyPage() {
        MainActivity main = startApp();
        main.goToMenu(1);
        // The first page gives 7 rows, then 13 and 15, then an empty page ends paging.
        waitFor(() -> rows(main, R.id.items) == 7);
        nextPage(main, 13);
        nextPage(main, 15);
        lastPage(main, 15);
    }

    @Test
    public void albumListLoadsPagesAtTheBottomUntilAnEmptyPage() {
        MainActivity main = startApp();
        main.goToMenu(3);
        // Albums follow the same path with shorter pages: 7 rows, then 9, then an empty page.
        waitFor(() -> rows(main, R.id.items) == 7);
        assertEquals("Reza", text(row(main, R.id.items, 1), R.id.artist));
        nextPage(main, 9);
        lastPage(main, 9);
    }

    /** Waits until the list's row count has stayed the same for a second and returns it. */
    static int settledRows(MainActivity main) {
        // Single-element arrays let the lambda keep state across polls, because captured locals
        // must be effectively final.
        int[] last = {-1};
        long[] since = {0};
        waitFor(() -> {
            int now = rows(main, R.id.items);
            if (now != last[0]) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            // Because last starts at -1, the first poll always records a change, so at least a
            // full second passes before any count is returned.
            return System.currentTimeMillis() - since[0] > 1000;
        });
        return last[0];
    }

    @Test
    public void topListPagesThroughEveryPostByLikes() {
        MainActivity main = startApp();
        main.goToMenu(4);
        waitFor(() -> rows(main, R.id.items) >= 7);
        RecyclerView items = main.findViewById(R.id.items);
        // Pages come while the last row is on screen; once the screen is full, a scroll that
        // stops short of the last row asks for nothing.
        int shown = settledRows(main);
        // Fewer than 31 rows shows that loading stopped on its own before the end of the list.
        assertTrue(shown < 31);
        // A 1-pixel scroll stays short of the last row, so the count must stay the same.
        items.scrollBy(0, 1);
        assertEquals(shown, settledRows(main));
        // Each scroll to the last row asks for the next page once the last one has come; the
        // empty page after the 30th post ends paging.
        waitFor(() -> {
            // Each poll scrolls another 2000 pixels toward the last row, repeating until all 31
            // rows are in.
            items.scrollBy(0, 2000);
            return rows(main, R.id.items) == 31;
        });
        // Leaving the bottom and coming back after the empty page must not add rows.
        items.scrollBy(0, -2000);
        items.scrollBy(0, 2000);
        waitFor(() -> true);
        assertEquals(31, rows(main, R.id.items));
        // Row 1 holds the first post of the list ordered by likes, with 398 likes.
        assertEquals("Shirin", text(row(main, R.id.items, 1), R.id.artist));
        assertEquals("398", text(row(main, R.id.items, 1), R.id.like_text));
    }
}
