/*
 * Plays a freshly launched game frame by frame through Game, using touches at the food button
 * coordinates and frames of chosen lengths in milliseconds. It then checks GameView's fields and
 * pixels on the test's own screen bitmap. A pixel check compares a point of the bitmap the game
 * should have drawn with the screen at that bitmap's drawn position, so it proves the right image
 * is on screen. The tests cover a held button, scoring and splashes, the burst at 100, the thought
 * bubble, multi-finger presses and the scrolling background.
 */
package com.lannorel.burstit;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static com.lannorel.burstit.Game.BUTTON_Y;
import static com.lannorel.burstit.Game.CAKE_X;
import static com.lannorel.burstit.Game.LEGUME_X;
import static com.lannorel.burstit.Game.MEAT_X;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.FoodSprite;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The play jobs, from the player's touches on the launched game. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
    private final Game game = new Game();
    private final GameView view = game.view;

    @Test
    public void heldButtonShowsPressedAndFeedsAgainAfterEachLanding() {
        game.touch(ACTION_DOWN, 0, MEAT_X, BUTTON_Y);
        game.frame(20);
        game.frame(20);
        // Two frames after the press, a pixel of the pressed image shows at the meat button's
        // place on screen.
        assertEquals(view.getMMeat().touchingBitmap.getPixel(105, 10), game.screen.getPixel(MEAT_X, 628));
        // A 500 ms frame with the button still held carries the food partway along its flight.
        game.frame(500);
        // The meat flies from the rocket toward the creature
        int x = view.mFlingFood.xOffset;
        assertTrue(view.mFeeding && x > view.mFoodStartX && x < view.getMFoodTargetX());
        FoodSprite food = view.mFlingFood;
        assertEquals(food.mFrames[0][food.mFrameOrder[food.frameIndex]].getPixel(30, 30),
                game.screen.getPixel(x + 30, view.mFlingFood.yOffset + 30));
        game.untilLanded();
        assertEquals(view.mFoodStartX, view.mFlingFood.xOffset);
        // The button is still held, so the next frame starts another feed without a new touch.
        game.frame(20);
        assertTrue(view.mFeeding);
        assertEquals(0, view.mFoodProduct);
    }

    @Test
    public void matchingFoodScoresWithSoundAndGreenSplashOtherFoodDoesNot() {
        // A match fed with the sound off leaves no splat behind for a later miss
        view.setMSound(false);
        assertFalse(game.feedMatchingLegume());
        view.setMSound(true);
        view.mThoughtFood = 1;
        view.mThoughtFoodElapsed = 0;
        game.tap(CAKE_X);
        game.untilLanded();
        // The earlier match gave 5. The cake miss adds nothing, gives splash type 1 rather than a
        // match's 0, and plays no splat.
        assertEquals(5, view.mPercentage);
        assertEquals(1, view.mSplashType);
        assertFalse(game.splatPlayed());

        assertTrue(game.feedMatchingLegume());
        assertEquals(10, view.mPercentage);
        assertEquals(10, view.mState.value);
        assertEquals(0, view.mSplashType);
    }

    @Test
    public void at100PercentTheCreatureBurstsOnceThenWalksWithScoreZero() {
        // 95 plus one matching meat, with food 0 in the bubble, reaches exactly 100.
        view.mPercentage = 95;
        view.mThoughtFood = 0;
        game.tap(MEAT_X);
        game.untilLanded();
        assertEquals(100, view.mState.value);
        assertTrue(view.mBoom.playing && !view.mCybiWalk);
        // Records each frame index once as it changes over 100 ms frames; "012" means three frames
        // shown in order, with no repeat or wrap before playing stops.
        StringBuilder frames = new StringBuilder();
        for (int i = 0; i < 60 && view.mBoom.playing; i++) {
            if (frames.length() == 0 || frames.charAt(frames.length() - 1) != '0' + view.mBoom.frameIndex) {
                frames.append(view.mBoom.frameIndex);
            }
            game.frame(100);
        }
        assertEquals("012", frames.toString());
        game.frame(20);
        assertTrue(view.mCybiWalk);
        // After the burst the score is back to 0, and the bubble's timer restarts within 25 ms of
        // zero.
        assertEquals(0, view.mState.value);
        assertEquals(0, view.mThoughtFoodElapsed, 25f);
    }

    @Test
    public void bubbleShowsAFoodAndPicksAgainEvery2500msOfWalking() {
        Set<Integer> asked = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            float before = view.mThoughtFoodElapsed;
            game.frame(100);
            // A drop in the bubble's elapsed time marks a new pick. With 100 ms steps and a 2500
            // ms period, the value before the drop is at least 2400.
            if (view.mThoughtFoodElapsed < before) {
                assertTrue(before >= 2400);
                asked.add(view.mThoughtFood);
            }
        }
        // 300 frames of 100 ms give about a dozen picks, which must not all be the same food.
        assertTrue(asked.size() > 1);
        // A zero-length frame redraws without advancing time, so the bubble's pixel can be
        // compared with the frame just chosen.
        game.frame(0);
        int food = view.mThoughtFood;
        assertEquals(view.mThoughtBubble.mFrames[food][view.mThoughtBubble.frameIndex].getPixel(50, 50),
                game.screen.getPixel(view.mThoughtBubble.posX + 50, view.mThoughtBubble.posY + 50));
    }

    @Test
    public void slidingOffReleasesLiftingEndsAndASecondFingerTakesOverOnlyWhenTheFirstIsGone() {
        game.touch(ACTION_DOWN, 0, MEAT_X, BUTTON_Y);
        game.frame(20);
        // Sliding 60 px up leaves the button, which releases it, so no feed follows the landing.
        game.touch(ACTION_MOVE, 0, MEAT_X, BUTTON_Y - 60);
        game.frame(20);
        assertFalse(view.getMMeat().touching);
        game.untilLanded();
        game.frame(20);
        assertFalse(view.mFeeding);

        game.touch(ACTION_DOWN, 0, MEAT_X, BUTTON_Y);
        game.frame(20);
        game.touch(ACTION_UP, 0, MEAT_X, BUTTON_Y);
        assertFalse(view.getMMeat().touching);

        game.touch(ACTION_DOWN, 0, MEAT_X, BUTTON_Y);
        game.frame(20);
        game.touch(ACTION_POINTER_DOWN, 0, MEAT_X, BUTTON_Y, 1, CAKE_X, BUTTON_Y);
        game.frame(20);
        assertTrue(view.getMMeat().touching);
        assertFalse(view.getMCake().touching);
        // The resting finger lifts and comes down again: the press stays with the first
        game.touch(ACTION_POINTER_UP, 0, MEAT_X, BUTTON_Y, 1, CAKE_X, BUTTON_Y);
        game.touch(ACTION_POINTER_DOWN, 0, MEAT_X, BUTTON_Y, 1, CAKE_X, BUTTON_Y);
        assertTrue(view.getMMeat().touching);
        // The pressing finger lifts while the other rests: its button is let go at once
        game.touch(ACTION_POINTER_UP, 1, CAKE_X, BUTTON_Y, 0, MEAT_X, BUTTON_Y);
        assertFalse(view.getMMeat().touching);
        // With the pressing finger gone, a new finger on the legume takes the press.
        game.touch(ACTION_POINTER_DOWN, 1, CAKE_X, BUTTON_Y, 2, LEGUME_X, BUTTON_Y);
        game.frame(20);
        assertTrue(view.getMLegume().touching);
    }

    @Test
    public void backgroundScrollsAndWrapsWithNoGapWhileRocketAndCreatureAnimate() {
        view.mBackground.x = 1278;
        view.mBackground.y = -2;
        Set<Integer> rocket = new HashSet<>(), cybi = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            game.frame(100);
            // x minus y stays 1280, so the two background copies meet with no gap, starting from
            // 1278 and -2 and continuing through the wrap.
            assertEquals(1280, view.mBackground.x - view.mBackground.y);
            assertTrue(view.mBackground.y < 0);
            rocket.add(view.mRocket.frameIndex);
            cybi.add(view.mCybi.frameIndex);
        }
        assertTrue(view.mBackground.x < 100);
        // Over 4 seconds of play, all 6 rocket frames and all 5 creature frames are shown.
        assertEquals(6, rocket.size());
        assertEquals(5, cybi.size());
    }
}
