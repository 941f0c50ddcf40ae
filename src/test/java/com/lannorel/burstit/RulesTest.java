/*
 * Checks the drawing, timing and touch rules of the game's sprites and input on a 1280 x 720
 * software canvas under Robolectric. Each test builds its own sprite or game, drives it with fixed
 * sizes or time steps, and compares positions, frame counters or drawn pixels with hand-worked
 * values. The one canvas and bitmap are shared by the drawing calls within a test.
 */
package com.lannorel.burstit;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static com.lannorel.burstit.Game.BUTTON_Y;
import static com.lannorel.burstit.Game.MEAT_X;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import app.game.BoomSprite;
import app.game.ButtonSprite;
import app.game.FoodSprite;
import app.game.MotionSprite;
import app.game.ScoreDisplay;
import app.game.TouchState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules the play jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    private final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(screen);

    /**
     * Buttons are 200 x 90 px: x runs 40, 40+240=280, 520, 760, and the bottom sits 10 px above
     * the 800 px height, so y = 800-10-90 = 700.
     */
    @Test
    public void buttonsLayOutInACenteredRowAndHitTheirInclusiveBounds() {
        // 200 wide buttons with 40 px gaps fill a 1000 px row exactly
        int[] xs = {40, 280, 520, 760, 760};
        ButtonSprite button = new ButtonSprite(res, R.drawable.b_meat_d, R.drawable.b_meat_p);
        for (int i = 0; i < 5; i++) {
            button.layout(1000, 800, i + 1);
            assertEquals(xs[i], button.x);
        }
        assertEquals(700, button.y);
        // The pressed image, 10 x 6 px larger, is centered on the button
        assertEquals(755, button.touchDrawX);
        assertEquals(697, button.touchDrawY);
        // Both edges count: the right edge is 760+200 = 960 and the bottom is 700+90 = 790.
        assertTrue(button.hitTest(760, 700) && button.hitTest(960, 790));
        assertFalse(button.hitTest(759, 700) || button.hitTest(961, 790) || button.hitTest(800, 791));
    }

    @Test
    public void scoreDrawsItsDigitsLeftToRightAfterThePercentFrame() {
        ScoreDisplay score = new ScoreDisplay(res);
        score.layout(1280, 720, 0);
        // Each case holds a value and then the digits expected for it.
        int[][] cases = {{0, 0}, {7, 7}, {45, 4, 5}, {100, 1, 0, 0}};
        for (int[] c : cases) {
            // Clearing to transparent lets the trailing check see any digit drawn too far.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            score.value = c[0];
            score.draw(canvas);
            // The frame image is chosen by value / 5, so 45 picks image 9 and 100 picks image 20.
            assertTrue(at(35, 19, score.percents.percentBitmaps[c[0] / 5]));
            for (int i = 1; i < c.length; i++) {
                // Digits start at x 222 and step 30 px each.
                assertTrue(at(222 + 30 * (i - 1), 18, score.digits.digitBitmaps[c[i]]));
            }
            // The slot just past the last digit must stay empty.
            assertEquals(0, screen.getPixel(222 + 30 * (c.length - 1) + 15, 40));
        }
    }

    /**
     * Crops a region the sprite's size at (x, y) and compares it pixel for pixel.
     */
    private boolean at(int x, int y, Bitmap sprite) {
        return Bitmap.createBitmap(screen, x, y, sprite.getWidth(), sprite.getHeight()).sameAs(sprite);
    }

    @Test
    public void spritesStepTheirFramesByTheirOwnTiming() {
        // The burst plays its three 800 ms frames once, then stops on frame 0
        BoomSprite boom = new BoomSprite(res);
        boom.playing = true;
        boom.draw(canvas, 850);
        assertEquals(1, boom.frameIndex);
        // 850 ms is one whole 800 ms frame plus 50 ms carried over.
        assertEquals(50, boom.elapsed, 0.01f);
        boom.draw(canvas, 750);
        // 50 + 750 = 800 ms is not past 800 ms, so the frame holds; one more ms moves it on.
        assertEquals(1, boom.frameIndex);
        boom.draw(canvas, 1);
        assertEquals(2, boom.frameIndex);
        assertTrue(boom.playing);
        boom.draw(canvas, 800);
        // 1 + 800 = 801 ms ends the last frame, so it wraps to 0 and playing turns off.
        assertEquals(0, boom.frameIndex);
        assertFalse(boom.playing);

        // The splash wraps after three 125 ms frames, dropping the remainder, and ends
        MotionSprite splash = new MotionSprite(res);
        splash.playing = true;
        for (int i = 0; i < 2; i++) {
            splash.draw(canvas, 130, 0);
        }
        assertEquals(2, splash.frameIndex);
        // 130 - 125 = 5 ms carries each step, so 10 ms remain after two.
        assertEquals(10, splash.elapsed, 0.01f);
        splash.draw(canvas, 130, 0);
        assertEquals(0, splash.frameIndex);
        // The third step reaches 140 ms and wraps, and the wrap resets elapsed to 0.
        assertEquals(0, splash.elapsed, 0.01f);
        assertFalse(splash.playing);

        // Food at 2 px/s on both axes moves once a 500 ms period has passed
        FoodSprite food = new FoodSprite(res);
        food.setTiming(0.1f, 0.1f, 20, 20);
        food.draw(canvas, 499, 0);
        assertEquals(0, food.xOffset);
        food.draw(canvas, 1, 0);
        // The timer reaches 500 ms on exactly 500, moves 1 px on each axis and restarts from 0.
        assertEquals(1, food.xOffset);
        assertEquals(1, food.yOffset);
        assertEquals(0, food.xTimer, 0f);
    }

    @Test
    public void touchMovesOfFourPixelsOrLessCountAsNone() {
        Game game = new Game();
        TouchState touch = game.view.getMGesture().touchState;
        game.touch(ACTION_DOWN, 0, MEAT_X, BUTTON_Y);
        // Each row holds the x and y offsets from the down point, then the expected deltaX and
        // deltaY. Each axis is measured from the last position where that axis moved more than 4
        // px. For example, row four's x of -3 gives -3 - 5 = -8.
        int[][] moves = {{4, -4, 0, 0}, {5, -4, 5, 0}, {2, -9, 0, -9}, {-3, -9, -8, 0}};
        int presses = touch.pressCount;
        for (int[] m : moves) {
            game.touch(ACTION_MOVE, 0, MEAT_X + m[0], BUTTON_Y + m[1]);
            assertEquals(m[2], touch.deltaX);
            assertEquals(m[3], touch.deltaY);
            // A press is counted only when either delta is nonzero.
            if (m[2] != 0 || m[3] != 0) {
                presses++;
            }
            assertEquals(presses, touch.pressCount);
        }
        // moveX and moveY follow the latest raw point, whatever the threshold says.
        assertEquals(MEAT_X - 3, touch.moveX);
        assertEquals(BUTTON_Y - 9, touch.moveY);
    }
}
