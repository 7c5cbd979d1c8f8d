package com.belnorel.app.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnorel.app.android.Activity.MainActivity;
import com.belnorel.app.android.Activity.SingleActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the stub server on loopback for a test class and drives the app from its start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static Process server;
    public static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder("python3", "stubs/server/server.py", "" + port).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        base = "http://127.0.0.1:" + port;
        System.setProperty("belnorel.endpoint", base + "/wp-admin/admin-ajax.php");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUpHost() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belnorel.app.android.com.squareup.picasso");
    }

    /**
     * Lets the app's clock run and its main looper work until the condition holds, while requests
     * finish on their threads; the clock also moves the delayed messages of Picasso's threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Asks the stub server directly, to see what the app changed there. */
    public static String ask(String query) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(base + "/?action=cma&" + query).openStream(), "UTF-8"))) {
            return in.readLine();
        }
    }

    public static MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> rows(main, R.id.last_album) > 0);
        return main;
    }

    public static Fragment section(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static int rows(android.app.Activity act, int list) {
        RecyclerView view = act.findViewById(list);
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    /** Returns the list's row at the position, laying the list out where the row isn't yet. */
    public static View row(android.app.Activity act, int list, int position) {
        RecyclerView view = act.findViewById(list);
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        if (holder != null) return holder.itemView;
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the item screen from the intent the app started and waits for its data. */
    public static SingleActivity openItem(Intent started) {
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, started).setup().get();
        waitFor(() -> single.findViewById(R.id.artist) != null && text(single.getWindow().getDecorView(), R.id.artist).length() > 0);
        return single;
    }
}
