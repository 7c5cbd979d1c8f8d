/*
 * Plays the item screen's audio in a foreground service. The constructor that SingleActivity calls
 * records the link, the titles, the cover and whom to tell in static state, which the instance that
 * the system creates reads when an action intent arrives; the static calls read the same player.
 * ACTION_START_FOREGROUND_SERVICE plays the link, ACTION_PLAY toggles pause and resume,
 * ACTION_CLOSE ends playback and the service, ACTION_RESUME_FOREGROUND_SERVICE shows the
 * notification again.
 */
package com.belnorel.app.android.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.belnorel.app.android.Activity.SingleActivity;
import com.belnorel.app.android.R;

public class PlayerService extends Service {
    static final String CHANNEL = "player";
    /**
     * A single id, so each showNotification replaces the shown notification instead of adding
     * another.
     */
    static final int NOTIFICATION_ID = 1;
    /** How far MoveForward and MoveBackward move within the track, in ms. */
    static final int STEP = 10000;

    /**
     * Set only by the seven-argument constructor and read by the instance the system creates. They
     * must be set before ACTION_START_FOREGROUND_SERVICE arrives, since that branch reads link and
     * calls activity and ctimer without checking them.
     */
    static String link, pid, song, artist, cover;
    static CountDownTimer ctimer;
    static SingleActivity activity;

    /**
     * One player for the whole process; release() frees the old one before a new link is played,
     * so only one track plays at a time.
     */
    static MediaPlayer player;
    /** The pid whose link the player holds. */
    static String playerPid;
    /** True from a start or resume until a pause, the end of the track or close. */
    static boolean playing, prepared;

    /**
     * The system creates the service through this no-argument constructor; that instance sees the
     * static state left by the other constructor.
     */
    public PlayerService() {
    }

    public PlayerService(String link, String pid, CountDownTimer ctimer, String song, String artist, String cover, SingleActivity activity) {
        PlayerService.link = link;
        PlayerService.pid = pid;
        PlayerService.ctimer = ctimer;
        PlayerService.song = song;
        PlayerService.artist = artist;
        PlayerService.cover = cover;
        PlayerService.activity = activity;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches no branch, so the call only returns.
        String action = intent == null ? null : intent.getAction();
        if ("ACTION_START_FOREGROUND_SERVICE".equals(action)) {
            // Starting a new link first stops and frees any earlier one and resets playerPid,
            // playing and prepared.
            release();
            try {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(link);
                // Preparation is asynchronous; if a pause arrived in the meantime, playing is
                // false and the prepared track stays unstarted.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        if (playing) mp.start();
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Only the flag changes when the track ends; the timer and the
                        // notification are left as they were.
                        playing = false;
                    }
                });
                // The prepared callback is delivered later through a looper, so playing is already
                // true by the time it checks the flag.
                player.prepareAsync();
                playerPid = pid;
                playing = true;
                showNotification();
                // This service passes 1 to statusPlayer after a start or resume, 2 after a pause
                // and 3 after close.
                activity.statusPlayer(1);
                ctimer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("ACTION_PLAY".equals(action) && player != null) {
            if (playing) {
                playing = false;
                // Before preparation, clearing playing is enough, because onPrepared then leaves
                // the track unstarted.
                if (prepared) player.pause();
                activity.statusPlayer(2);
                ctimer.cancel();
            } else {
                Play();
                activity.statusPlayer(1);
                ctimer.start();
            }
            showNotification();
        } else if ("ACTION_CLOSE".equals(action)) {
            release();
            // activity can still be null if close arrives before the seven-argument constructor
            // ever ran.
            if (activity != null) activity.statusPlayer(3);
            // stopForeground(true) also removes the notification before the service stops itself.
            stopForeground(true);
            stopSelf();
        } else if ("ACTION_RESUME_FOREGROUND_SERVICE".equals(action)) {
            showNotification();
        }
        // START_NOT_STICKY: if the system kills the service, it is not restarted with a null
        // intent.
        return START_NOT_STICKY;
    }

    static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playerPid = null;
        playing = false;
        prepared = false;
    }

    /**
     * The notification is rebuilt on each call so that its first action follows the current
     * playing flag, with icon and label switching between pause and play.
     */
    void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a channel is required; creating it again with the same id
            // does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Player", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.s_play_off)
                .setContentTitle(song)
                .setContentText(artist)
                .setOngoing(true)
                .addAction(playing ? R.drawable.pause : R.drawable.s_play_off, playing ? "توقف" : "پخش", action("ACTION_PLAY"))
                .addAction(R.drawable.volume_off, "بستن", action("ACTION_CLOSE"));
        startForeground(NOTIFICATION_ID, builder.build());
    }

    PendingIntent action(String name) {
        Intent intent = new Intent(this, PlayerService.class).setAction(name);
        // Using the action name's hash as the request code keeps the play and close PendingIntents
        // apart instead of one updating the other.
        return PendingIntent.getService(this, name.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static boolean Playing(String pid) {
        // True only for the pid whose link the player holds, and only while playing; a null pid
        // gives false.
        return playing && pid != null && pid.equals(playerPid);
    }

    public static boolean IsPlaying() {
        return playing;
    }

    /**
     * Minutes are not wrapped at 60: 3,725,000 ms is 3725 s, which gives "62:05".
     */
    static String time(int ms) {
        int seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Zero until the player is prepared, and the methods below use that zero to skip seeking and
     * percentages.
     */
    static int duration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    static int current() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public static String getDuration() {
        return time(duration());
    }

    public static String getCurrent() {
        return time(current());
    }

    public static int getPercent() {
        // 100L keeps the product in long; for example, 90,000 ms of 240,000 gives 9,000,000 /
        // 240,000 = 37.5, which truncates to 37.
        return duration() > 0 ? (int) (100L * current() / duration()) : 0;
    }

    public static void Seek(int percent) {
        // percent is not clamped; 50 on a 240,000 ms track seeks to 120,000.
        if (duration() > 0) player.seekTo((int) ((long) duration() * percent / 100));
    }

    public static void Play() {
        if (player == null) return;
        playing = true;
        // Before preparation only the flag is set, and onPrepared then starts playback.
        if (prepared) player.start();
    }

    public static void SetVolume(float volume) {
        if (player != null) player.setVolume(volume, volume);
    }

    public static void MoveForward() {
        // Clamped to the track: at 235,000 of 240,000 ms, forward goes to 240,000; at 4,000 ms,
        // backward goes to 0.
        if (duration() > 0) player.seekTo(Math.min(current() + STEP, duration()));
    }

    public static void MoveBackward() {
        if (duration() > 0) player.seekTo(Math.max(current() - STEP, 0));
    }
}
