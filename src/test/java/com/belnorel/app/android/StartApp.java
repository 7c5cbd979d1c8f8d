/*
 * Reads the headings and the first rows of each Home list through the AppTestBase helpers and
 * writes them to standard output. The screen capture is guarded by Robolectric's graphics mode, so
 * under legacy graphics the run only prints.
 */
package com.belnorel.app.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnorel.app.android.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command's run, not a test: starts the app under Robolectric against the stub server
 * and prints what Home loaded; where native graphics runs, saves the screen to target/home.png.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        View root = main.getWindow().getDecorView();
        System.out.println("Home headings: " + text(root, R.id.sp_fa) + " / " + text(root, R.id.sp_en));
        // lists and names are parallel arrays: index i pairs a RecyclerView id with its printed
        // label.
        int[] lists = {R.id.sp_items, R.id.last_music, R.id.last_music_video, R.id.last_album};
        String[] names = {"specials", "latest music", "latest music videos", "latest albums"};
        for (int i = 0; i < lists.length; i++) {
            StringBuilder line = new StringBuilder(names[i] + ": " + rows(main, lists[i]) + " rows:");
            // Math.min caps the printout at three rows and also covers shorter lists; for an empty
            // list the loop body never runs.
            for (int position = 0; position < Math.min(3, rows(main, lists[i])); position++) {
                View row = row(main, lists[i], position);
                line.append(" ").append(text(row, R.id.artist)).append(" - ").append(text(row, R.id.song)).append(";");
            }
            System.out.println(line);
        }
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            // Two seconds of wall-clock time are allowed to pass so pending work can finish before
            // the capture.
            long until = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > until);
            // Measuring and laying out the decor view at its current size with EXACTLY specs makes
            // sure draw() paints a laid-out tree.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File("target/home.png");
            // PNG is lossless, so the quality of 100 has no effect, and try-with-resources closes
            // the stream even if compress throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to " + file);
        }
    }
}
