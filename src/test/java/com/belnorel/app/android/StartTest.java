/*
 * Checks MainActivity's start: the stored settings, the Home section and its headings, the bottom
 * tabs and show-all buttons that switch sections, and the retry dialog shown when no network is
 * active. Each section fills its lists later, so the tests wait for rows before reading them.
 */
package com.belnorel.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import com.belnorel.app.android.Activity.MainActivity;
import com.belnorel.app.android.Fragment.Albums;
import com.belnorel.app.android.Fragment.Home;
import com.belnorel.app.android.Fragment.Musics;
import com.belnorel.app.android.Fragment.Tops;
import com.belnorel.app.android.Provider.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    @Test
    public void startStoresTheSettingsAndShowsHomeWithItsHeadings() {
        MainActivity main = startApp();
        assertTrue(section(main) instanceof Home);
        // Reading telchannel through a fresh PrefManager checks the value the start stored.
        assertEquals("belnorel_music", new PrefManager(main).getString("telchannel"));
        assertEquals("برترین آهنگ ها", text(main.getWindow().getDecorView(), R.id.sp_fa));
        assertEquals("Top songs", text(main.getWindow().getDecorView(), R.id.sp_en));
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void tabsSwitchSectionsAndTheVideoTabListsVideos() {
        MainActivity main = startApp();
        main.findViewById(R.id.tab_video).performClick();
        // More than one row is awaited because row 1 is read below.
        waitFor(() -> rows(main, R.id.items) > 1);
        assertTrue(section(main) instanceof Musics);
        assertTrue(main.findViewById(R.id.tab_video).isSelected());
        // 115 is the first video post; the music list starts with 101.
        assertEquals("Omid", text(row(main, R.id.items, 1), R.id.artist));
        main.findViewById(R.id.tab_tops).performClick();
        waitFor(() -> rows(main, R.id.items) > 1);
        assertTrue(section(main) instanceof Tops);
    }

    @Test
    public void showAllButtonsOpenTheirSections() {
        MainActivity main = startApp();
        main.findViewById(R.id.btn_show_all_music).performClick();
        waitFor(() -> rows(main, R.id.items) > 1);
        assertEquals("Sina", text(row(main, R.id.items, 1), R.id.artist));
        // goToMenu(0) returns to Home, and waiting for the album list makes sure Home is filled
        // again before the next button is clicked.
        main.goToMenu(0);
        waitFor(() -> rows(main, R.id.last_album) > 0);
        main.findViewById(R.id.btn_show_all_music_video).performClick();
        waitFor(() -> rows(main, R.id.items) > 1);
        assertEquals("Omid", text(row(main, R.id.items, 1), R.id.artist));
        main.goToMenu(0);
        waitFor(() -> rows(main, R.id.last_album) > 0);
        main.findViewById(R.id.btn_show_all_album).performClick();
        waitFor(() -> rows(main, R.id.items) > 1);
        assertTrue(section(main) instanceof Albums);
        assertTrue(main.findViewById(R.id.tab_album).isSelected());
    }

    @Test
    public void offlineHomeOffersARetryThatLoadsTheFeed() {
        // The active network is saved so it can be put back before the retry, and null makes the
        // app see no connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // While offline, the latest-music list stays empty.
        assertEquals(0, rows(main, R.id.last_music));
        // Restoring the network before pressing the positive button lets the retry load the six
        // latest songs.
        shadowOf(cm).setActiveNetworkInfo(online);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(main, R.id.last_music) == 6);
    }
}
