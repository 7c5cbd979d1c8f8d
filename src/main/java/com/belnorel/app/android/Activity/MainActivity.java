/*
 * The launcher: asks the endpoint for the site settings, stores them for the screens that read
 * them, then shows Home. One fragment container and a tab a section: 0 Home, 1 music, 2 music
 * videos, 3 albums, 4 tops; goToMenu shows a section and marks its tab.
 */
package com.belnorel.app.android.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belnorel.app.android.Connector.Connector;
import com.belnorel.app.android.Connector.Result;
import com.belnorel.app.android.Fragment.Albums;
import com.belnorel.app.android.Fragment.Home;
import com.belnorel.app.android.Fragment.Musics;
import com.belnorel.app.android.Fragment.Tops;
import com.belnorel.app.android.Provider.PrefManager;
import com.belnorel.app.android.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Tab ids in section order, so a tab's index in this array is the menu number that goToMenu
     * takes; reordering the array changes which tab each section marks.
     */
    static final int[] TABS = {R.id.tab_home, R.id.tab_music, R.id.tab_video, R.id.tab_album, R.id.tab_tops};
    /**
     * Only these keys are copied from the settings answer into PrefManager; a key missing from the
     * answer keeps whatever value was stored before.
     */
    static final String[] SETTINGS = {"topsong", "topsong_en", "auto_changed_slider", "slider_changed_time", "telchannel"};

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Forces a right-to-left layout for the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        for (int i = 0; i < TABS.length; i++) {
            // Copied to a final local so each listener captures its own index rather than the loop
            // variable.
            final int menu = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToMenu(menu);
                }
            });
        }
        final PrefManager prefManager = new PrefManager(this);
        // Home is shown only from this callback, so the container stays empty until the settings
        // request answers.
        new Connector().Start(this, "task=settings", new Result() {
            @Override
            public void run(String res) {
                try {
                    JSONObject settings = new JSONObject(res);
                    for (String key : SETTINGS) {
                        if (settings.has(key)) prefManager.setString(key, settings.getString(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Skipped once the activity is finishing, so a late answer does not put a fragment
                // into a closing screen.
                if (!isFinishing()) goToMenu(0);
            }
        });
    }

    public void goToMenu(int menu) {
        Fragment fragment;
        // Sections 1 and 2 share the Musics fragment and differ only in the "type" argument: 1
        // gives "music" and 2 gives "video".
        if (menu == 1 || menu == 2) {
            fragment = new Musics();
            Bundle args = new Bundle();
            args.putString("type", menu == 1 ? "music" : "video");
            fragment.setArguments(args);
        } else if (menu == 3) {
            fragment = new Albums();
        } else if (menu == 4) {
            fragment = new Tops();
        } else {
            fragment = new Home();
        }
        // commitAllowingStateLoss lets the switch go through even when it comes from the network
        // callback after the state was saved, at the cost of the change not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == menu);
        }
    }
}
