/*
 * Checks that a launched game keeps its state across an activity recreation and keeps its score,
 * settings and background across a quit and a fresh launch. It also checks that the game starts
 * and stops its music with the activity's pause and resume. Each test gets its own Game, so each
 * starts from a newly launched PlayActivity. quit() followed by new Game() stands for leaving the
 * app and opening it again, while a launch with a saved Bundle stands for Android restoring the
 * activity.
 */
package com.lannorel.burstit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Saved game, preferences and sound across the launched game's lifecycle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifecycleTest {
    private final Game game = new Game();
    private final GameView view = game.view;

    private boolean musicPlaying(GameView view) {
        return view.mMusicSound.music.isPlaying();
    }

    /** Plays, then quits: the game finishes as Android ends it. */
    private void quit() {
        // Finishing first makes the pause, stop and destroy that follow run while isFinishing is
        // true, as when the player leaves rather than Android only hiding the game.
        game.activity.finish();
        game.controller.pause().stop().destroy();
    }

    @Test
    public void recreatingKeepsTheGame() {
        view.mPercentage = 30;
        view.mFeeding = true;
        view.mThoughtFood = 2;
        view.mSplashType = 1;
        view.mHit = true;
        view.mCybiWalk = false;
        view.mBoom.playing = true;
        view.mBoom.frameIndex = 1;
        view.setMMusic(false);
        view.setMSound(false);
        view.mRocket.frameIndex = 3;
        view.mCybi.elapsed = 120;
        view.mFlingFood.xOffset = 400;
        view.mThoughtBubble.frameIndex = 1;
        view.mSplash.playing = true;
        view.mBackground.x = 200;

        // recreate saves the instance state and builds a new activity from it; the identity check
        // shows the values below came through that saved state, not from the old view.
        GameView again = game.controller.recreate().get().getGameView();
        assertTrue(again != view);
        assertEquals(30, again.mPercentage);
        assertTrue(again.mFeeding && again.mHit && again.mBoom.playing && again.mSplash.playing);
        assertFalse(again.mCybiWalk || again.getMMusic() || again.getMSound() || musicPlaying(again));
        assertEquals(2, again.mThoughtFood);
        assertEquals(1, again.mSplashType);
        assertEquals(1, again.mBoom.frameIndex);
        assertEquals(3, again.mRocket.frameIndex);
        assertEquals(120, again.mCybi.elapsed, 0f);
        assertEquals(400, again.mFlingFood.xOffset);
        assertEquals(1, again.mThoughtBubble.frameIndex);
        assertEquals(200, again.mBackground.x);
    }

    @Test
    public void quittingAndLaunchingAgainKeepsPercentageSettingsAndBackground() {
        view.mPercentage = 45;
        view.setMMusic(false);
        view.setMSound(false);
        view.mBackground.x = 300;
        view.mBackground.y = -980;
        quit();

        // This launch has no saved Bundle, so these values can only come from what the quit
        // stored.
        GameView again = new Game().view;
        assertEquals(45, again.mPercentage);
        assertEquals(45, again.mState.value);
        assertFalse(again.getMMusic() || again.getMSound());
        assertEquals(300, again.mBackground.x);
        assertEquals(-980, again.mBackground.y);
    }

    @Test
    public void musicPlaysWhileTheGameRunsAndOnlyWhenItIsOn() {
        assertTrue(musicPlaying(view));
        game.controller.pause();
        assertFalse(musicPlaying(view));
        game.controller.resume();
        assertTrue(musicPlaying(view));

        view.setMMusic(false);
        quit();
        Game silent = new Game();
        assertFalse(musicPlaying(silent.view));
        silent.controller.pause().resume();
        assertFalse(musicPlaying(silent.view));
    }

    @Test
    public void comingBackAfterLeavingPlaysMusicAndSoundsAgain() {
        // EMULATE makes the shadow player react to calls made in the wrong state as a real player
        // would, so music plays again only if stop and restart leave the player usable.
        shadowOf(view.mMusicSound.music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        game.controller.pause().stop();
        game.controller.restart().resume();
        assertTrue(musicPlaying(view));
        // A splat after a matching feed shows that the sound effects also work again.
        assertTrue(game.feedMatchingLegume());
    }

    @Test
    public void onlyAFreshStartLoadsPreferencesAndMissingKeysKeepConstructedValues() {
        view.mPercentage = 60;
        view.setMMusic(false);
        quit();

        Bundle saved = new Bundle();
        saved.putInt("mPercentage", 20);
        // The Bundle holds only mPercentage: 20 wins over the stored 60, and music stays on
        // despite the stored off. The frame counts show that keys missing from the Bundle keep
        // what the constructors set.
        GameView restored = Robolectric.buildActivity(PlayActivity.class).setup(saved).get().getGameView();
        assertEquals(20, restored.mPercentage);
        assertTrue(restored.getMMusic());
        assertEquals(6, restored.mRocket.frameCount);
        assertEquals(5, restored.mCybi.frameCount);
        assertEquals(2, restored.mThoughtBubble.frameCount);
        assertEquals(12, restored.mFlingFood.frameCount);

        GameView fresh = Start.launch().get().getGameView();
        assertEquals(60, fresh.mPercentage);
        assertFalse(fresh.getMMusic());
    }
}
