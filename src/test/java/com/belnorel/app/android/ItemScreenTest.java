/*
 * Opens the item screen the way the app does, from a Home row tap, and checks it against the test
 * server's data. It covers the shown fields, audio versus video controls, the lyrics sheet, like
 * and bookmark toggles with their stored keys and server counts, the external page buttons,
 * download with its storage permission and interstitial, the network check, and comment paging and
 * sending. The server runs for the whole class, so a test that changes a count puts it back.
 * Robolectric shadows record the dialogs, toasts, started activities, permissions and download
 * requests that the assertions read.
 */
package com.belnorel.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnorel.app.android.Activity.MainActivity;
import com.belnorel.app.android.Activity.SingleActivity;
import com.belnorel.app.android.Activity.VideoPlayerActivity;
import com.belnorel.app.android.Provider.PrefManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selrobex.sdk.Adivery;
import com.selrobex.sdk.AdiveryListener;
import com.selrobex.sdk.AdiveryManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ItemScreenTest extends AppTestBase {

    /** Starts the app, taps the row of a Home list and opens the item screen it asks for. */
    static SingleActivity openFromHome(int list, int position) {
        // startApp returns only after the Home lists have rows, so the row can be tapped at once.
        MainActivity main = startApp();
        row(main, list, position).performClick();
        // The screen gets exactly the intent the tapped row fired, pid extra included.
        return openItem(shadowOf(main).getNextStartedActivity());
    }

    static View view(SingleActivity single, int id) {
        return single.findViewById(id);
    }

    @Test
    public void itemScreenShowsTheItemFromTheServer() {
        SingleActivity single = openFromHome(R.id.last_music, 1);
        View root = single.getWindow().getDecorView();
        assertEquals("Mahsa", text(root, R.id.artist));
        assertEquals("Darya", text(root, R.id.song));
        // These counts come straight from the server's record for this item.
        assertEquals("0", text(root, R.id.comments_txt));
        assertEquals("56", text(root, R.id.like_text));
        assertEquals("988", text(root, R.id.views_txt));
        assertEquals(View.VISIBLE, view(single, R.id.linear_layout_text_song).getVisibility());
        assertEquals(View.VISIBLE, view(single, R.id.controls).getVisibility());
        // The video-only row stays hidden for an audio item; the video test checks the opposite
        // case.
        assertEquals(View.GONE, view(single, R.id.ll_for_line).getVisibility());
        // The blurred background and the round cover both load through Picasso, so the test waits
        // for both drawables.
        waitFor(() -> ((ImageView) view(single, R.id.bg)).getDrawable() != null && ((ImageView) view(single, R.id.cover)).getDrawable() != null);
    }

    @Test
    public void anUnknownItemLeavesTheScreenEmptyAndItsControlsIdle() {
        // Built directly with a pid the server does not know, without going through Home.
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, new Intent().putExtra("pid", "999")).setup().get();
        // The first shown dialog must be the loader, and it must close even though nothing is
        // found.
        Dialog loader = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loader instanceof com.belnorel.app.android.Views.Loader);
        waitFor(() -> !loader.isShowing());
        assertEquals("", text(single.getWindow().getDecorView(), R.id.artist));
        // Each control is tapped with no data loaded; afterwards no like is stored and no activity
        // is started.
        for (int control : new int[]{R.id.play, R.id.forward, R.id.backward, R.id.ll_play_video, R.id.like}) {
            view(single, control).performClick();
        }
        assertEquals("", new PrefManager(single).getString("999_like"));
        assertEquals(null, shadowOf(single).getNextStartedActivity());
    }

    @Test
    public void videoItemHidesTheAudioControlsAndPlaysInTheVideoPlayer() {
        SingleActivity single = openFromHome(R.id.last_music_video, 0);
        assertEquals(View.GONE, view(single, R.id.controls).getVisibility());
        assertEquals(View.GONE, view(single, R.id.seekBar).getVisibility());
        assertEquals(View.VISIBLE, view(single, R.id.ll_for_line).getVisibility());
        view(single, R.id.ll_play_video).performClick();
        Intent started = shadowOf(single).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The video URL comes from the server: the first media file of item 115.
        assertEquals(base + "/media/115-1.mp4", started.getStringExtra("url"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
        VideoView video = (VideoView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(base + "/media/115-1.mp4", shadowOf(video).getVideoPath());
        // START shows that playback was requested right after the path was set.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void lyricsRowOpensTheTextInABottomSheet() {
        SingleActivity single = openFromHome(R.id.last_music, 0);
        view(single, R.id.linear_layout_text_song).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The title is compared verbatim, trailing space included.
        assertEquals("Sina ( Baran ) ", text(sheet.getWindow().getDecorView(), R.id.tv_desc_title));
        WebView web = sheet.findViewById(R.id.webView_bottom);
        // The lyrics reach the WebView as HTML data, not as a URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>line one</p>"));
        sheet.findViewById(R.id.button_detail_close).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void likeAndUnlikeChangeTheCountHereAndOnTheServer() throws Exception {
        SingleActivity single = openFromHome(R.id.last_music, 2);
        String pid = single.getIntent().getStringExtra("pid");
        View root = single.getWindow().getDecorView();
        // The starting count is read from the screen, so the test does not depend on the server's
        // number.
        int likes = Integer.parseInt(text(root, R.id.like_text));
        view(single, R.id.like).performClick();
        assertEquals("" + (likes + 1), text(root, R.id.like_text));
        // A like is kept under "<pid>_like" as "true"; unliking leaves "", which is also what an
        // unset key reads as.
        assertEquals("true", new PrefManager(single).getString(pid + "_like"));
        // The server is updated asynchronously, so the test polls it until its count matches.
        waitFor(() -> serverLikes(pid) == likes + 1);
        view(single, R.id.like).performClick();
        assertEquals("" + likes, text(root, R.id.like_text));
        assertEquals("", new PrefManager(single).getString(pid + "_like"));
        // Ends with the server count back at its start, so other tests in the class see it
        // unchanged.
        waitFor(() -> serverLikes(pid) == likes);
    }

    static int serverLikes(String pid) {
        try {
            // Asks the server directly, so the count comes from the server rather than the app's
            // screen.
            return new org.json.JSONObject(ask("task=single&pid=" + pid)).getInt("likes");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void bookmarkTogglesThePidInTheFavoriteList() {
        SingleActivity single = openFromHome(R.id.last_music, 0);
        PrefManager prefs = new PrefManager(single);
        view(single, R.id.image_view_fav).performClick();
        // The first tap stores pid 101. After the second tap the key is still present, so
        // getArrayPrefs returns an empty list rather than null.
        assertEquals(java.util.Arrays.asList("101"), prefs.getArrayPrefs("favoriteList"));
        assertEquals("به نشان شده ها اضافه شد", ShadowToast.getTextOfLatestToast());
        view(single, R.id.image_view_fav).performClick();
        assertTrue(prefs.getArrayPrefs("favoriteList").isEmpty());
        assertEquals("از نشان شده ها حذف شد!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telegramAndSiteButtonsOpenTheirPages() {
        SingleActivity single = openFromHome(R.id.last_music, 0);
        Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/belnorel_music"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A resolving activity is registered for the channel URL, so the button's view intent has
        // somewhere to go.
        shadowOf(single.getPackageManager()).addResolveInfoForIntent(telegram, browser);
        view(single, R.id.ll_downlod_telegram).performClick();
        assertEquals(telegram.getData(), shadowOf(single).getNextStartedActivity().getData());
        view(single, R.id.ll_downlod_site).performClick();
        // The site button opens the item's page by its pid.
        assertEquals("https://musicsite.example/?p=101", shadowOf(single).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadAsksForStorageThenQueuesTheFileIntoDownloads() {
        SingleActivity single = openFromHome(R.id.last_music, 0);
        view(single, R.id.download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout links = dialog.findViewById(R.id.main);
        // This item has a single download link, labelled with its bitrate.
        assertEquals(1, links.getChildCount());
        assertEquals("320 kbps", text(links.getChildAt(0), R.id.title));
        // Without the permission, tapping the link only requests it; the following assertion shows
        // nothing is queued yet.
        links.getChildAt(0).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(single).getLastRequestedPermission().requestedPermissions[0]);
        DownloadManager manager = (DownloadManager) single.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
        shadowOf(single.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered with request code 101, the code the screen is expected to handle.
        single.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // The file is queued from the server's media URL into Downloads under the same file name.
        assertEquals(base + "/media/101-1.mp3", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("Download/101-1.mp3"));
        // The links dialog closes once the download is queued.
        assertFalse(dialog.isShowing());
    }

    /** An ad service whose interstitial is always loaded; close() tells the listeners added so far. */
    static class LoadedInterstitial extends AdiveryManager {
        final List<AdiveryListener> listeners = new ArrayList<>();

        @Override
        public boolean isLoaded(String placementId) {
            // Always loaded, so every download tap goes through the interstitial first.
            return true;
        }

        @Override
        public void addGlobalListener(AdiveryListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeGlobalListener(AdiveryListener listener) {
            listeners.remove(listener);
        }

        void close(String placementId) {
            // Iterates over a copy because a listener may remove itself when told, which would
            // otherwise break iteration of the live list.
            for (AdiveryListener listener : new ArrayList<>(listeners)) listener.onInterstitialAdClosed(placementId);
        }
    }

    @Test
    public void eachDownloadTapOpensTheLinksOnceAfterTheInterstitialCloses() {
        SingleActivity single = openFromHome(R.id.last_music, 0);
        LoadedInterstitial ads = new LoadedInterstitial();
        // The ad service's static instance is swapped for this test and reset in finally, so other
        // tests see none.
        Adivery.instance = ads;
        try {
            // Two rounds check that each tap shows, after the interstitial closes, a dialog
            // holding exactly one link row.
            for (int tap = 0; tap < 2; tap++) {
                view(single, R.id.download).performClick();
                // Closing the interstitial is what lets the screen go on to open the links dialog.
                ads.close("YOUR_ADIVERY_DOWNLOAD_PLACEMENT_ID");
                LinearLayout links = ShadowDialog.getLatestDialog().findViewById(R.id.main);
                assertEquals(1, links.getChildCount());
            }
        } finally {
            Adivery.instance = null;
        }
    }

    @Test
    public void downloadWithoutNetworkSaysSo() {
        SingleActivity single = openFromHome(R.id.last_music, 0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable is false and the download stops at the toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        view(single, R.id.download).performClick();
        assertEquals("مشکل در اتصال به اینترنت!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsPageInRepliesAndSendOnlyWithNameAndText() throws Exception {
        SingleActivity single = openFromHome(R.id.last_music, 0);
        view(single, R.id.comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.cm_items);
        // The first page holds 10 comments.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        NestedScrollView scroll = dialog.findViewById(R.id.nscroll);
        // A fixed 480x600 viewport gives the scroll view a bottom to reach.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 600);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ali", text(first, R.id.text_view_name_item_comment));
        // The first comment carries a reply and the second does not.
        assertEquals(View.VISIBLE, first.findViewById(R.id.card_view_reply).getVisibility());
        assertEquals("Thanks", text(first, R.id.text_view_content_item_comment_reply));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view_reply).getVisibility());
        // A row that showed a reply and is bound again to a comment without one hides the reply.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.card_view_reply).getVisibility());
        // Scrolling to the bottom asks for the next page, which brings the total from 10 to 13.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> list.getAdapter().getItemCount() == 13);

        ((EditText) dialog.findViewById(R.id.name)).setText("  ");
        ((EditText) dialog.findViewById(R.id.cm)).setText("سلام");
        // A blank name with text sends nothing; only the tap after a name is set goes through.
        dialog.findViewById(R.id.send_cm).performClick();
        ((EditText) dialog.findViewById(R.id.name)).setText("مریم");
        dialog.findViewById(R.id.send_cm).performClick();
        // The text field is cleared after a send.
        assertEquals("", ((EditText) dialog.findViewById(R.id.cm)).getText().toString());
        waitFor(() -> {
            try {
                return ask("task=comments&pid=101&page=2").contains("\"name\": \"مریم\", \"text\": \"سلام\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches; exactly one shows the blank-name tap sent nothing.
        assertEquals(1, ask("task=comments&pid=101&page=2").split("سلام", -1).length - 1);
    }
}
