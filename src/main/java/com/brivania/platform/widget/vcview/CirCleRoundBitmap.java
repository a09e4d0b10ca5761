/*
 * Returns a new square ARGB bitmap in which a circle shows the source's top-left square and
 * everything outside the circle is transparent.
 */
package com.brivania.platform.widget.vcview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Crops an avatar to a circle.
 */
public class CirCleRoundBitmap {
    public static Bitmap createCirCleRoundBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        // The circle fits the shorter side, so a 200x300 source gives a 200x200 output taken from
        // its top 200 rows.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps source pixels one to one from the origin, so no scaling happens; CLAMP
        // matters only beyond the source's edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
