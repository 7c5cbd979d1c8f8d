/*
 * Blurs a bitmap with a box blur over its pixels, run once across and once down, for the item
 * screen's background.
 */
package com.belnorel.app.android.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {
    static final int RADIUS = 8;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        // The source is drawn into an ARGB_8888 bitmap first, whatever its own config, and the
        // blurred pixels are written back into that bitmap.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, 0, 0, null);
        source.recycle();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        result.setPixels(blur(blur(pixels, w, h, 1, w), w, h, w, 1), 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with its neighbours up to RADIUS steps away along one direction: step is 1
     * across a row and w down a column, lineStep moves to the next row or column.
     */
    static int[] blur(int[] in, int w, int h, int step, int lineStep) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w, length = step == 1 ? w : h;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, i - RADIUS); j <= Math.min(length - 1, i + RADIUS); j++, n++) {
                    int c = in[start + j * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    @Override
    public String key() {
        return "blur";
    }
}
