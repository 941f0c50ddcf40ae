/*
 * Starts the game, draws it onto an off-screen holder from its own thread, then checks that the
 * rocket's pixels land where expected on that bitmap.
 */
package com.lannorel.burstit;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import app.game.RocketSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launchedGameDrawsTheSceneOnItsOwnThread() throws Exception {
        GameView view = Start.launch().get().getGameView();
        ScreenHolder screen = Start.showOn(view);
        // Waits up to 100 x 50 ms for the top-left pixel to turn non-transparent, a sign that a
        // frame has been drawn.
        for (int i = 0; i < 100 && screen.bitmap.getPixel(0, 0) == 0; i++) {
            Thread.sleep(50);
        }
        // Drawing stops before the pixels are read, so the frame cannot change during the check.
        view.surfaceDestroyed(screen);
        // The rocket stands 48 px from the left, its bottom above the button row
        RocketSprite rocket = view.mRocket;
        Bitmap frame = rocket.mFrames[rocket.mFrameOrder[rocket.frameIndex]];
        assertEquals(frame.getPixel(60, 100), screen.bitmap.getPixel(48 + 60, 415 + 100));
    }
}
