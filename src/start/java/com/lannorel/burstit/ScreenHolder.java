package com.lannorel.burstit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Stand-in for the phone's screen: Robolectric's SurfaceHolder hands out no canvas, so this one
 * hands out a Canvas on a 1280x720 bitmap, which keeps the last frame drawn.
 */
public final class ScreenHolder implements SurfaceHolder {
    public static final int WIDTH = 1280, HEIGHT = 720;
    public final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);

    @Override public Canvas lockCanvas() { return canvas; }
    @Override public Canvas lockCanvas(Rect dirty) { return canvas; }
    @Override public void unlockCanvasAndPost(Canvas canvas) {}
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
    @Override public Surface getSurface() { return null; }
    @Override public boolean isCreating() { return false; }
    @Override public void addCallback(Callback callback) {}
    @Override public void removeCallback(Callback callback) {}
    @Override public void setType(int type) {}
    @Override public void setFixedSize(int width, int height) {}
    @Override public void setSizeFromLayout() {}
    @Override public void setFormat(int format) {}
    @Override public void setKeepScreenOn(boolean screenOn) {}
}
