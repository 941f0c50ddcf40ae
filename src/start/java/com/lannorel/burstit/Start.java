package com.lannorel.burstit;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * The start: Robolectric stands in for the phone. It launches the launcher activity as Android
 * would, hands GameView a 1280x720 screen, lets the game's own thread play for a few seconds, then
 * ends the surface and writes the last frame to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Launches PlayActivity through its lifecycle. The host stands in for audio decoding: without
     * media info Robolectric's MediaPlayer.create returns null.
     */
    public static ActivityController<PlayActivity> launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return Robolectric.buildActivity(PlayActivity.class).setup();
    }

    /** Gives the game its screen, which starts the game's own thread. */
    public static ScreenHolder showOn(GameView view) {
        ScreenHolder screen = new ScreenHolder();
        view.surfaceChanged(screen, PixelFormat.RGBA_8888, ScreenHolder.WIDTH, ScreenHolder.HEIGHT);
        return screen;
    }

    @Test
    public void play() throws Exception {
        GameView view = launch().get().getGameView();
        ScreenHolder screen = showOn(view);
        Thread.sleep(4000);
        view.surfaceDestroyed(screen);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
