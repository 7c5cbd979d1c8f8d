/*
 * Shows one item, a song, album or video identified by the "pid" extra, and lets the user play,
 * download, like, favourite and comment on it. getData fetches the item's JSON through Connector
 * and fills the views, the links array, the type and play_link; every playback control reads those
 * fields, so they stay unset until that callback runs. Playback is handed to PlayerService by
 * constructing it with this activity and ctimer, then sending it an action intent. ctimer re-arms
 * itself every second to refresh the time labels and seek bar while this item plays. Likes live in
 * PrefManager under pid + "_like", and favourites live in the "favoriteList" array preference.
 */
package com.belnorel.app.android.Activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belnorel.app.android.Connector.Connector;
import com.belnorel.app.android.Connector.Result;
import com.belnorel.app.android.Dialog.Comments;
import com.belnorel.app.android.Dialog.Download;
import com.belnorel.app.android.Font.Fonts;
import com.belnorel.app.android.Provider.PrefManager;
import com.belnorel.app.android.R;
import com.belnorel.app.android.Utils.BlurTransformation;
import com.belnorel.app.android.Utils.PlayerService;
import com.belnorel.app.android.Utils.Utils;
import com.selrobex.sdk.Adivery;
import com.selrobex.sdk.AdiveryAdListener;
import com.selrobex.sdk.AdiveryBannerAdView;
import com.selrobex.sdk.AdiveryListener;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleActivity extends AppCompatActivity {

    /**
     * Item id taken from the launching intent; it is used in every server query, preference key
     * and player call.
     */
    String pid;
    TextView
            artist,
            song,
            like_text,
            like_txt,
            timer,
            time,
            comments_txt,
            views_txt;
    ImageView
            bg,
            cover,
            like_ico, imageViewFav;
    SeekBar seekbar;
    ImageView play;
    // type stays empty until getData sets it, so the controls that test it do nothing until then.
    String type = "", urlCover;
    LinearLayout controls, line, ll_for_line;
    String vstatus = "yes";
    /**
     * Entries of the item's "links" array, each read through its "link" key; filled by getData and
     * handed to the download dialog.
     */
    JSONArray links;
    /**
     * Index into links of the album track now playing; forward and backward keep it within 0 to
     * links.length() - 1.
     */
    int playing_track = 0;
    /**
     * Media URL handed to PlayerService or the video player; it stays null until getData has found
     * at least one link.
     */
    String play_link;
    /**
     * seek is false while the user drags the seek bar, so the polling timer does not move the
     * thumb under their finger.
     */
    boolean repeat = false, mute = false, seek = true;
    Download downloadDialog;
    LinearLayout linear_layout_text_song;
    BottomSheetDialog dialog_desc;
    String song_txt;
    /**
     * Link saved while the storage permission request is pending, so onRequestPermissionsResult
     * can retry the same download.
     */
    String dl_link;
    /**
     * One-shot timer of one second that restarts itself in onFinish, which turns it into a
     * once-a-second polling loop; the loop ends on its own when this item stops playing and repeat
     * is off.
     */
    CountDownTimer ctimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // PlayerService.Playing(pid) is checked rather than IsPlaying, so another item's
            // playback does not drive this screen's labels.
            if (PlayerService.Playing(pid)) {
                time.setText(PlayerService.getDuration());
                timer.setText(PlayerService.getCurrent());
                if (seek)
                    seekbar.setProgress(PlayerService.getPercent());
                ctimer.start();
            } else if (repeat) {
                PlayerService.Play();
                ctimer.start();
            } else {
                // Neither playing nor repeating: polling stops here and only the play icon is
                // reset, while the play tag is left as it was.
                play.setImageDrawable(getResources().getDrawable(R.drawable.s_play_off));
            }
        }
    };
    PrefManager prefManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the ViewPump interceptors take part in inflating this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single);
        // Without a pid there is nothing to load, so the activity asks to finish.
        if (getIntent().hasExtra("pid"))
            pid = getIntent().getStringExtra("pid");
        else
            finish();

        prefManager = new PrefManager(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The screen is laid out right-to-left on API 17 and later, where setLayoutDirection
            // exists.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        Typeface light = Fonts.Iransans_light(this);
        Typeface bold = Fonts.Iransans_bold(this);
        artist = findViewById(R.id.artist);
        song = findViewById(R.id.song);
        bg = findViewById(R.id.bg);
        cover = findViewById(R.id.cover);
        like_txt = findViewById(R.id.like_txt);
        like_ico = findViewById(R.id.like_ico);
        imageViewFav = findViewById(R.id.image_view_fav);
        timer = findViewById(R.id.timer);
        time = findViewById(R.id.time);
        seekbar = findViewById(R.id.seekBar);
        like_text = findViewById(R.id.like_text);
        comments_txt = findViewById(R.id.comments_txt);
        views_txt = findViewById(R.id.views_txt);
        linear_layout_text_song = findViewById(R.id.linear_layout_text_song);
        controls = findViewById(R.id.controls);
        line = findViewById(R.id.line);
        ll_for_line = findViewById(R.id.ll_for_line);

        play = findViewById(R.id.play);

        artist.setTypeface(bold);
        song.setTypeface(light);

        AdiveryBannerAdView bannerAdView = findViewById(R.id.banner_ad);
        // The banner callbacks are empty, so a failed ad load leaves the rest of the screen
        // unaffected.
        bannerAdView.setBannerAdListener(new AdiveryAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onError(String s) {
            }

            @Override
            public void onAdClicked() {
            }
        });
        bannerAdView.loadAd();

        // The favourite icon reflects the stored list before any click can change it.
        checkFavorite();

        imageViewFav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addFavotite();
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing UI updates at the start of a drag keeps ctimer from overwriting the
                // position the user is choosing.
                seek = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is applied once, on release, with the bar's progress value; the same
                // scale as the PlayerService.getPercent value the timer writes back.
                PlayerService.Seek(seekBar.getProgress());
                seek = true;
            }
        });
        // Loading starts after the views and seek listener are set up, because the result callback
        // writes straight into them.
        getData();

        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                Utils.check(SingleActivity.this);
                // The dialog is stored in a field because download() dismisses it once the request
                // is queued.
                downloadDialog = new Download(v.getContext());

                // When an interstitial is already loaded it is shown first, and the link list
                // opens only after the ad closes or reports an error; otherwise the list opens at
                // once. Each link button carries its URL in its tag, which is passed on to
                // download().
                Adivery.prepareInterstitialAd(SingleActivity.this, "YOUR_ADIVERY_DOWNLOAD_PLACEMENT_ID");
                if (Adivery.isLoaded("YOUR_ADIVERY_DOWNLOAD_PLACEMENT_ID")) {
                    Adivery.showAd("YOUR_ADIVERY_DOWNLOAD_PLACEMENT_ID");
                    Adivery.addListener(new AdiveryListener() {
                        @Override
                        public void onInterstitialAdClosed(String placementId)
                        {
                            // Each tap adds its own listener, so it is removed once its ad closes.
                            Adivery.removeListener(this);
                            downloadDialog.Show(links, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String link = view.getTag().toString();
                                    download(link);
                                }
                            });
                        }

                        public void onError(String s, String s1) {
                            downloadDialog.Show(links, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String link = view.getTag().toString();
                                    download(link);
                                }
                            });
                        }
                    });
                }
                else
                {
                    downloadDialog.Show(links, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String link = view.getTag().toString();
                            download(link);
                        }
                    });
                }

            }
        });

        findViewById(R.id.ll_play_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any running audio is closed before switching to video so that the two do not
                // play together; this happens even when the item is not a video.
                if (PlayerService.IsPlaying()) {
                    Intent serviceIntent = new Intent(SingleActivity.this, PlayerService.class);
                    serviceIntent.setAction("ACTION_CLOSE");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceIntent);
                    } else {
                        startService(serviceIntent);
                    }
                }
                // Only video items with a resolved link open the video player.
                if (type.equals("video") && play_link != null) {
                    startActivity(new Intent(SingleActivity.this, VideoPlayerActivity.class).putExtra("url", play_link));
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        });
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The play button drives only audio items, and only once getData has set a link.
                if (type.equals("music") || type.equals("album")) {
                    if (play_link != null) {
                        // The play tag records player state as statusPlayer writes it: null means
                        // nothing started yet, so the foreground service is started; "play" or
                        // "pause" means a session exists and ACTION_PLAY is sent. The player is
                        // constructed again in every branch with the current link, titles and
                        // cover.
                        if (play.getTag() == null) {
                            new PlayerService(play_link, pid, ctimer, song.getText().toString(), artist.getText().toString(), urlCover, SingleActivity.this);
                            Intent serviceIntent = new Intent(SingleActivity.this, PlayerService.class);
                            serviceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
                            // From API 26 (O) a background start needs startForegroundService;
                            // older versions use startService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(serviceIntent);
                            } else {
                                startService(serviceIntent);
                            }
                        } else if (play.getTag().toString().equals("pause")) {
                            new PlayerService(play_link, pid, ctimer, song.getText().toString(), artist.getText().toString(), urlCover, SingleActivity.this);
                            Intent serviceIntent = new Intent(SingleActivity.this, PlayerService.class);
                            serviceIntent.setAction("ACTION_PLAY");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(serviceIntent);
                            } else {
                                startService(serviceIntent);
                            }
                        } else if (play.getTag().toString().equals("play")) {
                            new PlayerService(play_link, pid, ctimer, song.getText().toString(), artist.getText().toString(), urlCover, SingleActivity.this);
                            Intent serviceIntent = new Intent(SingleActivity.this, PlayerService.class);
                            serviceIntent.setAction("ACTION_PLAY");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(serviceIntent);
                            } else {
                                startService(serviceIntent);
                            }
                        }
                    }
                }
            }
        });

        // When the player is already on this item, for example after the screen was reopened, the
        // notification is resumed, the UI is switched to the playing state and polling restarts.
        if (PlayerService.Playing(pid)) {
            Intent serviceIntent = new Intent(SingleActivity.this, PlayerService.class);
            serviceIntent.setAction("ACTION_RESUME_FOREGROUND_SERVICE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
            statusPlayer(1);
            ctimer.start();
        }

        findViewById(R.id.ll_downlod_telegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The channel name comes from the "telchannel" preference; the intent is
                    // started only when some activity can resolve it, and any exception is
                    // reported with a toast.
                    Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/" + prefManager.getString("telchannel")));
                    if (telegram.resolveActivity(getPackageManager()) != null) {
                        startActivity(telegram);
                    }
                } catch (Exception e) {
                    Toast.makeText(SingleActivity.this, "تلگرام نصب نمی باشد!", Toast.LENGTH_SHORT).show();
                }


            }
        });
        findViewById(R.id.ll_downlod_site).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the item's web page with the pid as the query value.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://musicsite.example/?p=" + pid));
                startActivity(i);
            }
        });
        findViewById(R.id.repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag that ctimer reads when playback ends; only the icon changes
                // here.
                if (repeat) {
                    repeat = false;
                    ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.repeat));
                } else {
                    repeat = true;
                    ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.repeat_on));
                }
            }
        });
        findViewById(R.id.mute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mute switches the player volume between 1 and 0 and does not remember an earlier
                // level.
                if (mute) {
                    mute = false;
                    PlayerService.SetVolume(1);
                    ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.volume));
                } else {
                    mute = true;
                    PlayerService.SetVolume(0);
                    ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.volume_off));
                }
            }
        });
        findViewById(R.id.forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single tracks skip within the track through PlayerService; albums move to the
                // next entry in links.
                if (type.equals("music")) {
                    PlayerService.MoveForward();
                }
                if (type.equals("album")) {
                    // The bound keeps the index inside the array: with 3 links and playing_track
                    // at 2, 2 + 1 < 3 fails and nothing happens.
                    if (playing_track + 1 < links.length()) {
                        playing_track++;
                        try {
                            // If the entry has no "link" key the exception is swallowed and
                            // play_link keeps the previous track's URL.
                            play_link = links.getJSONObject(playing_track).getString("link");
                        } catch (JSONException e) {
                        }
                        new PlayerService(play_link, pid, ctimer, song.getText().toString(), artist.getText().toString(), urlCover, SingleActivity.this);
                        Intent serviceIntent = new Intent(SingleActivity.this, PlayerService.class);
                        serviceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(serviceIntent);
                        } else {
                            startService(serviceIntent);
                        }
                    }
                }
            }
        });
        findViewById(R.id.backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("music")) {
                    PlayerService.MoveBackward();
                }

                if (type.equals("album")) {
                    // Mirrors forward: at index 0 the test 0 - 1 >= 0 fails, so the first track
                    // stays selected.
                    if (playing_track - 1 >= 0) {
                        playing_track--;
                        try {
                            play_link = links.getJSONObject(playing_track).getString("link");
                        } catch (JSONException e) {
                        }
                        new PlayerService(play_link, pid, ctimer, song.getText().toString(), artist.getText().toString(), urlCover, SingleActivity.this);
                        Intent serviceIntent = new Intent(SingleActivity.this, PlayerService.class);
                        serviceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(serviceIntent);
                        } else {
                            startService(serviceIntent);
                        }
                    }
                }
            }
        });
        // This row is made visible by getData only when the item has lyrics text.
        findViewById(R.id.linear_layout_text_song).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });

        // The initial like state comes from the local preference alone, "true" meaning liked; the
        // server count is shown separately.
        if (!prefManager.getString(pid + "_like").equals("true")) {
            like_ico.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            like_txt.setText("لایک");
        } else {
            like_ico.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
            like_txt.setText("دیسلایک");
        }
        findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Until getData has set the count in the tag, a tap does nothing.
                if (like_text.getTag() == null) return;

                // Each tap flips the local flag, notifies the server with no result callback, and
                // updates the count shown without reloading.
                if (prefManager.getString(pid + "_like").equals("true")) {
                    prefManager.remove(pid + "_like");
                    like_ico.setColorFilter(ContextCompat.getColor(SingleActivity.this, R.color.black), PorterDuff.Mode.SRC_IN);
                    like_txt.setText("لایک");
                    new Connector().Start(view.getContext(), "task=unlike&pid=" + pid, null);
                    // The count is kept as a string in the view's tag, set from the "likes" field
                    // by getData; a tag of "10" becomes 9 here and 11 in the other branch.
                    int cnt = Integer.parseInt(like_text.getTag().toString()) - 1;
                    like_text.setText("" + cnt);
                    like_text.setTag(cnt + "");
                } else {
                    prefManager.setString(pid + "_like", "true");
                    like_ico.setColorFilter(ContextCompat.getColor(SingleActivity.this, R.color.white), PorterDuff.Mode.SRC_IN);
                    like_txt.setText("دیسلایک");
                    new Connector().Start(view.getContext(), "task=like&pid=" + pid, null);
                    int cnt = Integer.parseInt(like_text.getTag().toString()) + 1;
                    like_text.setText("" + cnt);
                    like_text.setTag(cnt + "");
                }


                // After every like or unlike an interstitial is prepared and shown only if it is
                // already loaded.
                Adivery.prepareInterstitialAd(SingleActivity.this.getApplicationContext(), "");
                if (Adivery.isLoaded(""))
                {
                    Adivery.showAd("");
                }



            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comments dialog opens first; the interstitial is shown only if one has
                // already loaded.
                new Comments(view.getContext()).Show(pid);


                Adivery.prepareInterstitialAd(SingleActivity.this.getApplicationContext(), "YOUR_ADIVERY_COMMENT_PLACEMENT_ID");
                if (Adivery.isLoaded("YOUR_ADIVERY_COMMENT_PLACEMENT_ID"))
                {
                    Adivery.showAd("YOUR_ADIVERY_COMMENT_PLACEMENT_ID");
                }
            }
        });


    }

    /**
     * Maps a status code to play-button state: 1 shows the pause icon with tag "play", 2 shows the
     * play icon with tag "pause", and 3 resets everything. Other values do nothing. The tag set
     * here picks the branch taken by the play click handler.
     */
    public void statusPlayer(int status) {
        if (status == 3) {
            play.setImageDrawable(getResources().getDrawable(R.drawable.s_play_off));
            // A null tag makes the next play click start the foreground service anew rather than
            // send ACTION_PLAY.
            play.setTag(null);

            time.setText("00:00");
            timer.setText("00:00");

            // Cancelling stops the polling loop so it cannot write over the zeroed labels and seek
            // bar.
            ctimer.cancel();

            seekbar.setProgress(0);
        }
        if (status == 1) {
            play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
            play.setTag("play");
        }
        if (status == 2) {
            play.setTag("pause");
            play.setImageDrawable(getResources().getDrawable(R.drawable.s_play_off));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-restarting timer so it does not keep touching this activity's views after
        // it is gone.
        ctimer.cancel();
    }

    /**
     * Shows the lyrics (song_txt) in a bottom sheet holding a WebView, titled "artist ( song )".
     */
    public void showBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_desc, null);
        dialog_desc = new BottomSheetDialog(this);
        dialog_desc.setContentView(view);
        // The sheet can't be cancelled by a tap outside; it closes only through the close button
        // or the key listener below.
        dialog_desc.setCancelable(false);
        // Clearing the sheet's default background lets the rounded layout from layout_desc show
        // through.
        dialog_desc.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog_desc.show();

        dialog_desc.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // Dismiss the dialog when the back button is released.
                    dialog_desc.dismiss();
                }

                // Returning true consumes every key event, so the back key is seen only here and
                // reaches nothing else.
                return true;
            }
        });
        AppCompatButton btnClose = dialog_desc.findViewById(R.id.button_detail_close);
        TextView tv_desc_title = dialog_desc.findViewById(R.id.tv_desc_title);
        tv_desc_title.setText(artist.getText() + " ( " + song.getText() + " ) ");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_desc.dismiss();
            }
        });
        WebView webView = dialog_desc.findViewById(R.id.webView_bottom);

        // song_txt is inserted into the body as raw HTML, with the bundled font, right-to-left
        // direction and justified text set in the style block.
        String htmldata = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/iransans_light.ttf\")}body,* {font-family: MyFont; color:#000; text-align:justify; direction:rtl; font-size: 14px;line-height:1.8}</style></head><body>" + song_txt + "</body></html>";
        webView.loadDataWithBaseURL("blarg://ignored", htmldata, "text/html;charset=UTF-8", "utf-8", "");


    }

    /**
     * Offers a retry that simply calls getData again; cancel leaves the screen as it is.
     */
    public void showDialogNetwork() {
        AlertDialog.Builder builder;
        // The custom dialog theme is applied only from API 21 (Lollipop) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, R.style.ThemeDialog);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage("مشکل در اتصال به اینترنت!");
        builder.setPositiveButton("امتحان مجدد", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getData();
            }
        });
        builder.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Loads the item through Connector with the pid and vstatus, then fills the views and playback
     * fields in the callback. Without a network it shows the retry dialog instead.
     */
    public void getData() {
        if (Utils.isNetworkAvailable(SingleActivity.this)) {
            new Connector().Start(this, "task=single&pid=" + pid + "&vstatus=" + vstatus, new Result() {
                public void run(String result) {
                    try {
                        // The keys are read one after another, so a missing key stops parsing at
                        // that point; the fields set before it stay set and the retry dialog shows.
                        JSONObject jsonObject = new JSONObject(result);
                        artist.setText(jsonObject.getString("artist"));
                        song.setText(jsonObject.getString("song"));
                        comments_txt.setText(jsonObject.getString("comments"));
                        like_text.setText(jsonObject.getString("likes"));
                        like_text.setTag(jsonObject.getString("likes"));
                        views_txt.setText(jsonObject.getString("views"));
                        song_txt = jsonObject.getString("song_text");
                        // The text row is in effect shown whenever the trimmed text is non-empty.
                        if (song_txt.trim().length() > 5 || !song_txt.trim().equals("")) {
                            linear_layout_text_song.setVisibility(View.VISIBLE);
                        }
                        // The same cover URL loads twice: resized to 200 by 200 and blurred for
                        // the background, and at full size for the cover view.
                        Picasso.get().load(jsonObject.getString("cover")).resize(200, 200).transform(new BlurTransformation(getApplicationContext())).into(bg);
                        Picasso.get().load(jsonObject.getString("cover")).into(cover);
                        urlCover = jsonObject.getString("cover");
                        links = jsonObject.getJSONArray("links");
                        type = jsonObject.getString("type");
                        // Video items hide the audio timing and controls and show the line views
                        // that hold the video and download actions.
                        if (type.equals("video")) {
                            time.setVisibility(View.GONE);
                            timer.setVisibility(View.GONE);
                            seekbar.setVisibility(View.GONE);
                            controls.setVisibility(View.GONE);
                            line.setVisibility(View.VISIBLE);
                            ll_for_line.setVisibility(View.VISIBLE);
                        }
                        // For albums the loop stops at index 0, so play_link is the first track;
                        // for other types it runs to the end, so with 3 links play_link ends as
                        // the link at index 2.
                        for (int i = 0; i < links.length(); i++) {
                            play_link = links.getJSONObject(i).getString("link");
                            if (type.equals("album")) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showDialogNetwork();
                    }
                }
            }, true);
        } else {
            showDialogNetwork();
        }
    }

    /**
     * Reports whether WRITE_EXTERNAL_STORAGE is already granted.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestForSpecificPermission() {
        // Request code 101 is the value onRequestPermissionsResult matches to retry the pending
        // download.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Only a single granted result retries; a denial drops the pending link without
                // telling the user.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    download(dl_link);
                }
                break;
        }
    }

    /**
     * Queues the URL with the system DownloadManager into the public Downloads folder. On API 23
     * and later without storage permission it saves the link, asks for permission and returns, and
     * onRequestPermissionsResult calls it again. It must follow a click in the download dialog,
     * since it dismisses downloadDialog at the end.
     */
    public void download(String durl) {
        String name;
        boolean granted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkIfAlreadyhavePermission()) {
                dl_link = durl;
                requestForSpecificPermission();
                granted = false;
            }
        }
        if (granted) {
            // The file name is the part after the last '/': "a/b/track.mp3" gives "track.mp3".
            // Without a slash, for example "abc", the name is the current time in milliseconds
            // plus an extension, here ".mp3" because the string has no more than 4 characters.
            int lastIndex = durl.lastIndexOf('/');
            String ext = ".mp3";
            if (durl.length() > 4) {
                ext = durl.substring(durl.length() - 4);
            }

            name = System.currentTimeMillis() + ext;
            if (lastIndex != -1) {
                name = durl.substring(lastIndex + 1);
            }

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(durl));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            // Only mobile and Wi-Fi networks are allowed, and not while roaming; a notification
            // stays visible after completion.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            downloadDialog.dismiss();
            Toast.makeText(SingleActivity.this, "دانلود آغاز گردید", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the favourite icon by whether pid appears in the stored list; a missing list counts as
     * empty.
     */
    private void checkFavorite() {
        ArrayList<String> favoriteList = prefManager.getArrayPrefs("favoriteList");
        if (favoriteList == null) {
            favoriteList = new ArrayList<>();
        }

        Boolean isFavorite = false;

        for (int i = 0; i < favoriteList.size(); i++) {
            if (favoriteList.get(i).equals(pid))
                isFavorite = true;
        }
        if (isFavorite) {
            imageViewFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite));
        } else {
            imageViewFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border));

        }
    }

    /**
     * Toggles pid in the stored favourites list, saves the whole list back and updates the icon
     * with a toast.
     */
    private void addFavotite() {
        ArrayList<String> favoriteList = prefManager.getArrayPrefs("favoriteList");
        if (favoriteList == null) {
            favoriteList = new ArrayList<>();
        }

        Boolean isFavorite = false;

        int del = -1;

        // The whole list is scanned, so del ends at the last match: with ["7", "3", "7"] and pid
        // "7", del is 2 and only that copy is removed.
        for (int i = 0; i < favoriteList.size(); i++) {
            if (favoriteList.get(i).equals(pid)) {
                isFavorite = true;
                del = i;
            }
        }
        if (!isFavorite) {
            favoriteList.add(pid);
            prefManager.setArrayPrefs("favoriteList", favoriteList);
            imageViewFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite));
            Toast.makeText(this, "به نشان شده ها اضافه شد", Toast.LENGTH_SHORT).show();
        } else {
            favoriteList.remove(del);
            prefManager.setArrayPrefs("favoriteList", favoriteList);
            imageViewFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border));
            Toast.makeText(this, "از نشان شده ها حذف شد!", Toast.LENGTH_SHORT).show();

        }
    }
}
