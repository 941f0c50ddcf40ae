/*
 * Drives the pause-options round trip by hand. Robolectric records the intent PlayActivity starts
 * for a result, the test builds OptionsActivity from that intent and clicks its views, then hands
 * its result code and intent back through receiveResult. The request field links an opening to its
 * return, so every returnFrom must follow openOptions or optionsShown. Pausing and resuming the
 * controller around the options mirrors Android covering the game with another activity. Reset
 * runs one level deeper the same way, through ResetDataActivity and back into the options.
 */
package com.lannorel.burstit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The options jobs, through the intents PlayActivity starts and the results that come back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsTest {
    private final Game game = new Game();
    private final GameView view = game.view;
    private ShadowActivity.IntentForResult request;

    /** Opens the options with the pause button, Android pausing the game behind them. */
    private Activity openOptions() {
        game.activity.pauseButton.performClick();
        return optionsShown();
    }

    private Activity optionsShown() {
        // This takes the start recorded by the pause button or back key, so one of them must
        // already have run.
        request = shadowOf(game.activity).getNextStartedActivityForResult();
        game.controller.pause();
        // The options are built from the recorded intent, so they see the settings the game sent
        // in its extras.
        return Robolectric.buildActivity(OptionsActivity.class, request.intent).setup().get();
    }

    /** Hands what the finished options screen set to the game, which resumes unless it finished. */
    private void returnFrom(Activity options) {
        assertTrue(options.isFinishing());
        ShadowActivity shadow = shadowOf(options);
        shadowOf(game.activity).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        // A main menu result finishes the game, and a finishing activity is not resumed.
        if (!game.activity.isFinishing()) {
            game.controller.resume();
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void pressBack(Activity activity) {
        // Both key events are sent because a back press acts only when the down is followed by its
        // up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private Activity resetData(Activity options, int answer) {
        click(options, R.id.b_resetdata);
        ShadowActivity.IntentForResult asked = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(ResetDataActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity reset = Robolectric.buildActivity(ResetDataActivity.class, asked.intent).setup().get();
        click(reset, answer);
        assertTrue(reset.isFinishing());
        // Hands the reset screen's answer to the options, as Android would when the reset screen
        // finishes.
        shadowOf(options).receiveResult(asked.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        return reset;
    }

    private boolean musicPlaying() {
        return view.mMusicSound.music.isPlaying();
    }

    @Test
    public void pauseButtonAndBackKeyOpenTheSettingsAndFreezeTheGame() throws Exception {
        view.setMMusic(false);
        Activity options = openOptions();
        // Music off goes out in the intent and the box starts unchecked; sound was never changed,
        // so it defaults to on.
        assertFalse(request.intent.getBooleanExtra("mMusic", true));
        assertFalse(((CheckBox) options.findViewById(R.id.b_music)).isChecked());
        assertTrue(((CheckBox) options.findViewById(R.id.b_sound)).isChecked());
        click(options, R.id.b_resume);
        returnFrom(options);

        pressBack(game.activity);
        options = optionsShown();
        assertTrue(view.mDoNothing);
        // A real game thread now draws through two 300 ms windows; unchanged rocket timing and
        // background speed show that the frozen game does not advance.
        ScreenHolder screen = Start.showOn(view);
        Thread.sleep(300);
        float rocket = view.mRocket.elapsed, background = view.mBackground.speed;
        Thread.sleep(300);
        assertTrue(rocket == view.mRocket.elapsed && background == view.mBackground.speed);
        click(options, R.id.b_resume);
        returnFrom(options);
        Thread.sleep(300);
        view.surfaceDestroyed(screen);
        // Once the game resumes, the same values move within 300 ms.
        assertFalse(rocket == view.mRocket.elapsed && background == view.mBackground.speed);
    }

    @Test
    public void musicAndSoundFollowTheirSwitches() {
        assertTrue(musicPlaying());
        // Both switches go off, then on again
        for (boolean on : new boolean[] {false, true}) {
            Activity options = openOptions();
            // Each click toggles its box, so one pass turns both off and the next turns both on.
            // feedMatchingLegume then tells whether a splat was heard.
            click(options, R.id.b_music);
            click(options, R.id.b_sound);
            click(options, R.id.b_resume);
            returnFrom(options);
            assertEquals(on, musicPlaying());
            assertEquals(on, game.feedMatchingLegume());
        }
    }

    @Test
    public void resetDataYesRestartsTheGameAndNoChangesNothing() {
        view.mPercentage = 40;
        view.mState.value = 40;
        view.setMMusic(false);
        view.setMSound(false);
        view.mFlingFood.xOffset = 500;
        view.mCybiWalk = false;
        view.mBoom.playing = true;
        view.mHit = true;
        view.mSplash.playing = true;

        Activity options = openOptions();
        // No returns to the options, which stay open with their result still unset.
        resetData(options, R.id.b_no);
        assertFalse(options.isFinishing());
        click(options, R.id.b_resume);
        returnFrom(options);
        assertEquals(40, view.mPercentage);
        assertFalse(view.getMMusic());

        options = openOptions();
        // Yes finishes the options on its own, with both settings on and mResetData set, so
        // nothing needs clicking before returnFrom.
        resetData(options, R.id.b_yes);
        returnFrom(options);
        assertEquals(0, view.mPercentage);
        assertEquals(0, view.mState.value);
        assertTrue(view.getMMusic() && view.getMSound() && musicPlaying());
        // The fling food is back at its starting x, and every animation flag set above is cleared.
        assertEquals(view.mFoodStartX, view.mFlingFood.xOffset);
        assertTrue(view.mCybiWalk);
        assertFalse(view.mBoom.playing || view.mHit || view.mSplash.playing);
    }

    @Test
    public void mainMenuCommitsTheSettingsReleasesTheSoundsAndFinishes() {
        view.mPercentage = 35;
        ShadowMediaPlayer music = shadowOf(view.mMusicSound.music);
        Activity options = openOptions();
        click(options, R.id.b_sound);
        // Main menu sends mMainMenu together with sound off, so the game must apply the setting
        // before it saves and finishes.
        click(options, R.id.b_mainmenu);
        returnFrom(options);
        assertFalse(view.getMSound());
        assertFalse(game.activity.getPreferences(0).getBoolean("mSound", true));
        assertEquals(35, game.activity.getPreferences(0).getInt("mPercentage", 0));
        // END is the state a MediaPlayer reaches after release.
        assertEquals(ShadowMediaPlayer.State.END, music.getState());
        assertTrue(game.activity.isFinishing());
        game.controller.stop().destroy();
    }

    @Test
    public void backOnTheOptionsChangesNothingAndTheGameResumes() {
        Activity options = openOptions();
        click(options, R.id.b_music);
        // Back drops the music click: no result data comes back, so the game keeps music on and
        // just resumes.
        pressBack(options);
        returnFrom(options);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(options).getResultCode());
        assertTrue(view.getMMusic() && musicPlaying());
        assertFalse(view.mDoNothing);
    }

    @Test
    public void onlyAnOptionsResultWithItsDataActsAndResetGoesBeforeMainMenu() {
        view.mPercentage = 50;
        game.activity.pauseButton.performClick();
        request = shadowOf(game.activity).getNextStartedActivityForResult();
        Intent both = new Intent().putExtra("mResetData", true).putExtra("mMainMenu", true);
        // These are three results the game must ignore: a cancel, another request code, and an OK
        // without data.
        game.activity.onActivityResult(request.requestCode, Activity.RESULT_CANCELED, both);
        game.activity.onActivityResult(request.requestCode + 1, Activity.RESULT_OK, both);
        game.activity.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
        assertEquals(50, view.mPercentage);
        assertFalse(game.activity.isFinishing());

        game.activity.onActivityResult(request.requestCode, Activity.RESULT_OK, both);
        // A stored 0, with -1 as the absent default, shows that the reset was applied before the
        // main menu saved and finished, even though both flags came in one intent.
        assertEquals(0, game.activity.getPreferences(0).getInt("mPercentage", -1));
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void resetScreenAnswersYesOrNoAndCloses() {
        for (int answer : new int[] {R.id.b_yes, R.id.b_no}) {
            Activity reset = Robolectric.buildActivity(ResetDataActivity.class).setup().get();
            click(reset, answer);
            assertTrue(reset.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
            // The default passed is the opposite of the expected answer, so the check fails unless
            // the extra is present with the right value.
            assertEquals(answer == R.id.b_yes,
                    shadowOf(reset).getResultIntent().getBooleanExtra("mResetData", answer != R.id.b_yes));
        }
    }
}
