/*
 * Plays music and albums through SingleActivity and PlayerService, using Robolectric's shadowed
 * MediaPlayer. Robolectric only records service starts, so each click that starts PlayerService is
 * followed by deliver(), which hands the recorded intent to the single service held in the field.
 * PlayerService keeps its player, link and state in static fields that outlive a test, which is
 * why noPlayer releases them before each test. Each test calls media() first so the shadowed
 * MediaPlayer knows the duration of the file it is asked to play.
 */
package com.belnorel.app.android.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.belnorel.app.android.Activity.SingleActivity;
import com.belnorel.app.android.AppTestBase;
import com.belnorel.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlaybackTest extends AppTestBase {
    /**
     * One service per test instance, and onStartCommand is called on it directly instead of by the
     * system.
     */
    Service service = Robolectric.setupService(PlayerService.class);

    @Before
    public void noPlayer() {
        PlayerService.release();
    }

    /** Registers the media link with the shadowed MediaPlayer, as a device would find the file. */
    void media(String file, int durationMs) {
        // The data source must match the link PlayerService sets, base + /media/ + file, as the
        // tests assert.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/media/" + file), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Does the system's part: hands the intent the activity started to the service. */
    void deliver() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.onStartCommand(intent, 0, 1);
    }

    /** Runs what the main looper has queued, such as a seek's completion, without moving time. */
    static int position() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return PlayerService.player.getCurrentPosition();
    }

    SingleActivity open(int list) {
        com.belnorel.app.android.Activity.MainActivity main = startApp();
        // Clicking row 0 records the item's activity intent, which is then passed to openItem.
        row(main, list, 0).performClick();
        return openItem(shadowOf(main).getNextStartedActivity());
    }

    static String text(SingleActivity single, int id) {
        return text(single.getWindow().getDecorView(), id);
    }

    @Test
    public void musicPlaysPausesSeeksMutesAndCloses() {
        media("101-1.mp3", 60000);
        SingleActivity single = open(R.id.last_music);
        View play = single.findViewById(R.id.play);
        play.performClick();
        // The click only records a service start, and deliver() is what makes playback begin.
        deliver();
        assertEquals(base + "/media/101-1.mp3", PlayerService.link);
        assertEquals("Baran", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());
        // Waiting until timer reads 00:03 lets three seconds of playback pass, while time shows
        // the 60000 ms duration as 01:00.
        waitFor(() -> text(single, R.id.timer).equals("00:03"));
        assertEquals("01:00", text(single, R.id.time));
        SeekBar seekBar = single.findViewById(R.id.seekBar);
        // Progress is a percentage: 3000 of 60000 ms is 5.
        assertEquals(5, seekBar.getProgress());
        // The tag follows the state: play while playing, pause when paused, null once closed.
        assertEquals("play", play.getTag());

        play.performClick();
        deliver();
        assertEquals("pause", play.getTag());
        assertFalse(PlayerService.player.isPlaying());
        play.performClick();
        deliver();
        assertTrue(PlayerService.player.isPlaying());

        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        seek.onStopTrackingTouch(seekBar);
        // 50% of 60000 ms is 30000, and forward adds 10000 while backward takes it away again.
        assertEquals(30000, position());
        single.findViewById(R.id.forward).performClick();
        assertEquals(40000, position());
        single.findViewById(R.id.backward).performClick();
        assertEquals(30000, position());
        single.findViewById(R.id.mute).performClick();
        assertEquals(0f, shadowOf(PlayerService.player).getLeftVolume(), 0);
        assertEquals(0f, shadowOf(PlayerService.player).getRightVolume(), 0);

        // Closing goes through the service's own intent; it resets the activity's timer, seek bar
        // and tag and stops the service.
        service.onStartCommand(new Intent(service, PlayerService.class).setAction("ACTION_CLOSE"), 0, 2);
        assertNull(play.getTag());
        assertEquals("00:00", text(single, R.id.timer));
        assertEquals(0, seekBar.getProgress());
        assertNull(PlayerService.player);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theEndOfATrackStopsPollingUnlessRepeatIsOn() {
        // A 3-second track: with repeat on, the timer reaches 00:02 and then drops back to 00:01
        // after the restart.
        media("101-1.mp3", 3000);
        SingleActivity single = open(R.id.last_music);
        single.findViewById(R.id.repeat).performClick();
        single.findViewById(R.id.play).performClick();
        deliver();
        waitFor(() -> text(single, R.id.timer).equals("00:02"));
        // Past the end, repeat plays the track again from its start.
        waitFor(() -> text(single, R.id.timer).equals("00:01"));
        assertTrue(PlayerService.Playing("101"));
        // Turning repeat off lets the next end stop playback, after which the play button must
        // show s_play_off.
        single.findViewById(R.id.repeat).performClick();
        waitFor(() -> !PlayerService.IsPlaying());
        waitFor(() -> shadowOf(((android.widget.ImageView) single.findViewById(R.id.play)).getDrawable()).getCreatedFromResId() == R.drawable.s_play_off);
    }

    @Test
    public void albumForwardAndBackwardPlayTheNextAndPreviousTracks() {
        for (int track = 1; track <= 3; track++) media("123-" + track + ".mp3", 60000);
        SingleActivity single = open(R.id.last_album);
        // Backward is pressed before playing on the first track, yet the first link must still be
        // track 1.
        single.findViewById(R.id.backward).performClick();
        single.findViewById(R.id.play).performClick();
        deliver();
        assertEquals(base + "/media/123-1.mp3", PlayerService.link);
        single.findViewById(R.id.forward).performClick();
        deliver();
        assertEquals(base + "/media/123-2.mp3", PlayerService.link);
        assertTrue(PlayerService.Playing("123"));
        single.findViewById(R.id.forward).performClick();
        deliver();
        // On the last track, forward starts no service, so the link stays on track 3.
        single.findViewById(R.id.forward).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(base + "/media/123-3.mp3", PlayerService.link);
        single.findViewById(R.id.backward).performClick();
        deliver();
        assertEquals(base + "/media/123-2.mp3", PlayerService.link);
    }
}
