/*
 * Runs the game screen. It wires up a GameView and a pause button, carries the game's flags and
 * sprite fields across a recreation through the saved-instance bundle and across launches through
 * shared preferences, turns raw touches into the touchState held by the GameView's TouchHandler,
 * and applies whatever the options screen returns. onCreate restores from the bundle when one is
 * given and otherwise hands preferences to the GameView. onSaveInstanceState writes exactly the
 * keys onCreate reads. The lifecycle methods pause and start the music and toggle mDoNothing, and
 * the leaving flag makes sure that a finish commits preferences and releases sounds in onPause and
 * not again in onStop.
 */
package com.lannorel.burstit;

import app.game.BaseSprite;
import app.game.BoomSprite;
import app.game.ButtonSprite;
import app.game.CybiSprite;
import app.game.FoodSprite;
import app.game.MotionSprite;
import app.game.RocketSprite;
import app.game.SoundManager;
import app.game.ThoughtBubbleSprite;
import app.game.TouchHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public final class PlayActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Request code passed to startActivityForResult by both launchers of the options screen.
     * onActivityResult acts only on results that carry this code, so any other request's result is
     * ignored.
     */
    private static final int REQUEST_EXIT = 4950345;

    /**
     *  Pause button that opens the options screen.
     */
    public Button pauseButton;
    /**
     * Set to true only in onPause when the activity is finishing. onStop reads it and skips its
     * own commit and release in that case, so the finishing path does that work once. Nothing
     * shown sets it back to false.
     */
    public boolean leaving;

    /**
     *  Reference GameView
     */
    public GameView gameView;


    @Override
    public void onCreate(Bundle bundle) {
        // The layout must be set before findViewById, or the two lookups below return null and the
        // listener calls throw.
        super.onCreate(bundle);
        setContentView(R.layout.activity_play);

        pauseButton = findViewById(R.id.b_pause);
        pauseButton.setOnClickListener(this);

        gameView = findViewById(R.id.gameview);
        // Routes every touch on the game view to onTouch in this activity, which fills the gesture
        // state the game reads.
        getGameView().setOnTouchListener(this);
        getGameView().setMPlayActivity(this);

        // A null bundle means a fresh start rather than a recreation, so the game is seeded from
        // this activity's private preferences and the bundle restore below is skipped by the early
        // return.
        if (bundle == null) {
            SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);

            GameView gameView = getGameView();

            // Holds the monitor of the surface holder object while loading, so any other code that
            // synchronizes on that same object cannot run during the load.
            synchronized (gameView.mSurfaceHolder) {
                gameView.loadPreferences(preferences);
            }

            return;
        }

        GameView gameView2 = getGameView();
        // Marks the GameView as restored from a bundle, so it can tell this path apart from a
        // fresh start.
        gameView2.mIsSavedInstanceState = true;
        // Each key must match the one written in onSaveInstanceState exactly. The top-level flags
        // fall back to fixed defaults when a key is missing: music and sound on, walking on, and
        // the counters at 0.
        gameView2.mMusic = bundle.getBoolean("mMusic", true);
        gameView2.mSound = bundle.getBoolean("mSound", true);
        gameView2.mDoNothing = bundle.getBoolean("mDoNothing", false);
        gameView2.mPercentage = bundle.getInt("mPercentage", 0);
        gameView2.mFeeding = bundle.getBoolean("mFeeding", false);
        gameView2.mCybiWalk = bundle.getBoolean("mCybiWalk", true);
        gameView2.mHit = bundle.getBoolean("mHit", false);
        gameView2.mFoodProduct = bundle.getInt("mFoodProduct", 0);

        // From here on the fallback is the field's current value, so a missing key leaves that
        // field as the GameView built it.
        gameView2.mThoughtFoodElapsed = bundle.getFloat("mThoughtFoodElapsed", gameView2.mThoughtFoodElapsed);
        gameView2.mThoughtFood = bundle.getInt("mThoughtFood", gameView2.mThoughtFood);
        gameView2.mSplashType = bundle.getInt("mSplashType", gameView2.mSplashType);

        BaseSprite baseSprite = gameView2.mBackground;
        // The key names stand as written and do not follow the field names, for example the
        // background's y comes from "mX2". Renaming a key means changing both this method and
        // onSaveInstanceState.
        baseSprite.x = bundle.getInt("mX1", 0);
        baseSprite.y = bundle.getInt("mX2", 0);
        baseSprite.speed = bundle.getFloat("mSpeedElapsedX", baseSprite.speed);

        BoomSprite boomSprite = gameView2.mBoom;
        boomSprite.x = bundle.getInt("Boom_mX", boomSprite.x);
        boomSprite.y = bundle.getInt("Boom_mY", boomSprite.y);
        boomSprite.frameIndex = bundle.getInt("Boom_mCurrentIndex", boomSprite.frameIndex);
        boomSprite.frameCount = bundle.getInt("Boom_mCurrentNo", boomSprite.frameCount);
        boomSprite.elapsed = bundle.getFloat("Boom_mFrameElapsed", boomSprite.elapsed);
        boomSprite.speed = bundle.getFloat("Boom_mSpeedElapsedX", boomSprite.speed);
        boomSprite.duration = bundle.getFloat("Boom_mSpeedElapsedY", boomSprite.duration);
        boomSprite.playing = bundle.getBoolean("Boom_mIsExploding", boomSprite.playing);

        // Only the listed sprite fields come back; anything the bundle does not hold keeps its
        // constructed value.
        ThoughtBubbleSprite foodSprite2 = gameView2.mThoughtBubble;
        foodSprite2.posX = bundle.getInt("ThoughtBubble_mX", foodSprite2.posX);
        foodSprite2.posY = bundle.getInt("ThoughtBubble_mY", foodSprite2.posY);
        foodSprite2.frameIndex = bundle.getInt("ThoughtBubble_mCurrentIndex", foodSprite2.frameIndex);
        foodSprite2.frameCount = bundle.getInt("ThoughtBubble_mCurrentNo", foodSprite2.frameCount);
        foodSprite2.elapsed = bundle.getFloat("ThoughtBubble_mFrameElapsed", foodSprite2.elapsed);
        foodSprite2.pivotX = bundle.getFloat("ThoughtBubble_mSpeedElapsedX", foodSprite2.pivotX);
        foodSprite2.pivotY = bundle.getFloat("ThoughtBubble_mSpeedElapsedY", foodSprite2.pivotY);

        CybiSprite cybiSprite = gameView2.mCybi;
        cybiSprite.x = bundle.getInt("Cybi_mX", cybiSprite.x);
        cybiSprite.y = bundle.getInt("Cybi_mY", cybiSprite.y);
        cybiSprite.frameIndex = bundle.getInt("Cybi_mCurrentIndex", cybiSprite.frameIndex);
        cybiSprite.frameCount = bundle.getInt("Cybi_mCurrentNo", cybiSprite.frameCount);
        cybiSprite.elapsed = bundle.getFloat("Cybi_mFrameElapsed", cybiSprite.elapsed);
        cybiSprite.speed = bundle.getFloat("Cybi_mSpeedElapsedX", cybiSprite.speed);
        cybiSprite.duration = bundle.getFloat("Cybi_mSpeedElapsedY", cybiSprite.duration);

        FoodSprite foodSprite = gameView2.mFlingFood;
        foodSprite.xOffset = bundle.getInt("FlingFood_mX", foodSprite.xOffset);
        foodSprite.yOffset = bundle.getInt("FlingFood_mY", foodSprite.yOffset);
        foodSprite.frameIndex = bundle.getInt("FlingFood_mCurrentIndex", foodSprite.frameIndex);
        foodSprite.frameCount = bundle.getInt("FlingFood_mCurrentNo", foodSprite.frameCount);
        foodSprite.frameTimer = bundle.getFloat("FlingFood_mFrameElapsed", foodSprite.frameTimer);
        foodSprite.xTimer = bundle.getFloat("FlingFood_mSpeedElapsedX", foodSprite.xTimer);
        foodSprite.yTimer = bundle.getFloat("FlingFood_mSpeedElapsedY", foodSprite.yTimer);

        RocketSprite rocketSprite = gameView2.mRocket;
        rocketSprite.x = bundle.getInt("Rocket_mX", rocketSprite.x);
        rocketSprite.y = bundle.getInt("Rocket_mY", rocketSprite.y);
        rocketSprite.frameIndex = bundle.getInt("Rocket_mCurrentIndex", rocketSprite.frameIndex);
        rocketSprite.frameCount = bundle.getInt("Rocket_mCurrentNo", rocketSprite.frameCount);
        rocketSprite.elapsed = bundle.getFloat("Rocket_mFrameElapsed", rocketSprite.elapsed);
        rocketSprite.speed = bundle.getFloat("Rocket_mSpeedElapsedX", rocketSprite.speed);
        rocketSprite.duration = bundle.getFloat("Rocket_mSpeedElapsedY", rocketSprite.duration);

        MotionSprite motionSprite = gameView2.mSplash;
        motionSprite.posX = bundle.getInt("Splash_mX", motionSprite.posX);
        motionSprite.posY = bundle.getInt("Splash_mY", motionSprite.posY);
        motionSprite.frameIndex = bundle.getInt("Splash_mCurrentIndex", motionSprite.frameIndex);
        motionSprite.frameCount = bundle.getInt("Splash_mCurrentNo", motionSprite.frameCount);
        motionSprite.elapsed = bundle.getFloat("Splash_mFrameElapsed", motionSprite.elapsed);
        motionSprite.pivotX = bundle.getFloat("Splash_mSpeedElapsedX", motionSprite.pivotX);
        motionSprite.pivotY = bundle.getFloat("Splash_mSpeedElapsedY", motionSprite.pivotY);
        motionSprite.playing = bundle.getBoolean("Splash_mIsExploding", motionSprite.playing);

        // splatPending is not among the saved keys; it is cleared here instead of being restored.
        gameView2.mMusicSound.splatPending = false;
    }

    /**
     *  Saves the game when finishing, otherwise pauses the music.
     */
    @Override
    public void onPause() {
        super.onPause();
        // When the activity is finishing, preferences are written and sounds released here, and
        // the method returns before the music code below, which would otherwise touch the released
        // sounds.
        if (this.isFinishing()) {
            this.leaving = true;

            // The editor from this activity's private preferences is handed to the GameView, which
            // decides what to write into it.
            final SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
            GameView gameView = this.getGameView();
            gameView.commitPreferences(editor);

            this.getGameView().releaseSounds();
            return;
        }

        // The music is paused only if the music flag is on, so a player who turned music off never
        // gets a pause call on the player. onResume mirrors this check.
        if (this.getGameView().getMMusic()) {
            this.getGameView().getMMusicSound().music.pause();
        }

        // Sets the GameView's do-nothing flag for as long as the activity is not in the
        // foreground; onResume clears it.
        this.getGameView().setMDoNothing(true);
    }

    /**
     *  Resumes the music on activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // After onRestart this starts the music on the newly built SoundManager, because the old
        // one was released in onStop.
        if (this.getGameView().getMMusic()) {
            this.getGameView().getMMusicSound().music.start();
        }

        this.getGameView().setMDoNothing(false);
    }

    /**
     * Saves variables to the instanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes the keys onCreate reads back. Ints and floats go in as they are, so a restore
        // brings back the exact animation frame and timers of each sprite.
        GameView gameView = getGameView();

        outState.putBoolean("mMusic", gameView.mMusic);
        outState.putBoolean("mSound", gameView.mSound);
        outState.putBoolean("mDoNothing", gameView.mDoNothing);
        outState.putInt("mPercentage", gameView.mPercentage);
        outState.putBoolean("mFeeding", gameView.mFeeding);
        outState.putBoolean("mCybiWalk", gameView.mCybiWalk);
        outState.putBoolean("mHit", gameView.mHit);
        outState.putInt("mFoodProduct", gameView.mFoodProduct);
        outState.putFloat("mThoughtFoodElapsed", gameView.mThoughtFoodElapsed);
        outState.putInt("mThoughtFood", gameView.mThoughtFood);
        outState.putInt("mSplashType", gameView.mSplashType);

        BaseSprite baseSprite = gameView.mBackground;
        // The background's x and y are stored under "mX1" and "mX2"; keep these keys in step with
        // onCreate.
        outState.putInt("mX1", baseSprite.x);
        outState.putInt("mX2", baseSprite.y);
        outState.putFloat("mSpeedElapsedX", baseSprite.speed);

        BoomSprite boomSprite = gameView.mBoom;
        outState.putInt("Boom_mX", boomSprite.x);
        outState.putInt("Boom_mY", boomSprite.y);
        outState.putInt("Boom_mCurrentIndex", boomSprite.frameIndex);
        outState.putInt("Boom_mCurrentNo", boomSprite.frameCount);
        outState.putFloat("Boom_mFrameElapsed", boomSprite.elapsed);
        outState.putFloat("Boom_mSpeedElapsedX", boomSprite.speed);
        outState.putFloat("Boom_mSpeedElapsedY", boomSprite.duration);
        outState.putBoolean("Boom_mIsExploding", boomSprite.playing);

        // The thought bubble and splash save posX/posY and pivotX/pivotY, unlike the other
        // sprites, which save x/y and speed/duration.
        ThoughtBubbleSprite foodSprite2 = gameView.mThoughtBubble;
        outState.putInt("ThoughtBubble_mX", foodSprite2.posX);
        outState.putInt("ThoughtBubble_mY", foodSprite2.posY);
        outState.putInt("ThoughtBubble_mCurrentIndex", foodSprite2.frameIndex);
        outState.putInt("ThoughtBubble_mCurrentNo", foodSprite2.frameCount);
        outState.putFloat("ThoughtBubble_mFrameElapsed", foodSprite2.elapsed);
        outState.putFloat("ThoughtBubble_mSpeedElapsedX", foodSprite2.pivotX);
        outState.putFloat("ThoughtBubble_mSpeedElapsedY", foodSprite2.pivotY);

        CybiSprite cybiSprite = gameView.mCybi;
        outState.putInt("Cybi_mX", cybiSprite.x);
        outState.putInt("Cybi_mY", cybiSprite.y);
        outState.putInt("Cybi_mCurrentIndex", cybiSprite.frameIndex);
        outState.putInt("Cybi_mCurrentNo", cybiSprite.frameCount);
        outState.putFloat("Cybi_mFrameElapsed", cybiSprite.elapsed);
        outState.putFloat("Cybi_mSpeedElapsedX", cybiSprite.speed);
        outState.putFloat("Cybi_mSpeedElapsedY", cybiSprite.duration);

        FoodSprite foodSprite = gameView.mFlingFood;
        outState.putInt("FlingFood_mX", foodSprite.xOffset);
        outState.putInt("FlingFood_mY", foodSprite.yOffset);
        outState.putInt("FlingFood_mCurrentIndex", foodSprite.frameIndex);
        outState.putInt("FlingFood_mCurrentNo", foodSprite.frameCount);
        outState.putFloat("FlingFood_mFrameElapsed", foodSprite.frameTimer);
        outState.putFloat("FlingFood_mSpeedElapsedX", foodSprite.xTimer);
        outState.putFloat("FlingFood_mSpeedElapsedY", foodSprite.yTimer);

        RocketSprite rocketSprite = gameView.mRocket;
        outState.putInt("Rocket_mX", rocketSprite.x);
        outState.putInt("Rocket_mY", rocketSprite.y);
        outState.putInt("Rocket_mCurrentIndex", rocketSprite.frameIndex);
        outState.putInt("Rocket_mCurrentNo", rocketSprite.frameCount);
        outState.putFloat("Rocket_mFrameElapsed", rocketSprite.elapsed);
        outState.putFloat("Rocket_mSpeedElapsedX", rocketSprite.speed);
        outState.putFloat("Rocket_mSpeedElapsedY", rocketSprite.duration);

        MotionSprite motionSprite = gameView.mSplash;
        outState.putInt("Splash_mX", motionSprite.posX);
        outState.putInt("Splash_mY", motionSprite.posY);
        outState.putInt("Splash_mCurrentIndex", motionSprite.frameIndex);
        outState.putInt("Splash_mCurrentNo", motionSprite.frameCount);
        outState.putFloat("Splash_mFrameElapsed", motionSprite.elapsed);
        outState.putFloat("Splash_mSpeedElapsedX", motionSprite.pivotX);
        outState.putFloat("Splash_mSpeedElapsedY", motionSprite.pivotY);
        outState.putBoolean("Splash_mIsExploding", motionSprite.playing);
    }

    /** 
     *  Tracks one pointer that went down on a touch area and records how far it moves
     *  (moves of 4 pixels or less count as none). Lifting or losing that pointer resets the state.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every branch returns true. Consuming ACTION_DOWN is what makes Android keep sending the
        // rest of the gesture to this listener.
        TouchHandler mGesture = getGameView().getMGesture();

        // The loop counter is shared by the two pointer-down branches and starts at 0 on each
        // call.
        int i = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A new first finger always clears the old state, even when it lands outside every
                // touch area. In that case the state stays reset and later moves find no tracked
                // pointer.
                mGesture.touchState.reset();
                int actionIndex = event.getActionIndex();

                int touchX = (int) event.getX(actionIndex);
                int touchY = (int) event.getY(actionIndex);

                int touchAreaCount = mGesture.touchAreaCount;
                // Only the first touchAreaCount touch areas are tested, and the first one hit wins.
                while (i < touchAreaCount) {
                    if (mGesture.getTouchAreas()[i].hitTest(touchX, touchY)) {
                        // Remembers which pointer owns the gesture by id, not by index, because
                        // indexes shift as other fingers come and go.
                        mGesture.touchState.activePointerId = event.getPointerId(actionIndex);

                        // moveX/moveY act as the anchor that later moves are measured against;
                        // they change only when a move passes the 4-pixel threshold.
                        mGesture.touchState.moveX = touchX;
                        mGesture.touchState.moveY = touchY;
                        mGesture.touchState.activeArea = mGesture.getTouchAreas()[i];

                        ButtonSprite buttonSprite = mGesture.touchState.activeArea;
                        if (buttonSprite != null) {
                            buttonSprite.touchX = touchX;
                        }
                        if (buttonSprite != null) {
                            buttonSprite.touchY = touchY;
                        }

                        // The press counts as one update to the touch state; moves that pass the
                        // threshold add to the same counter.
                        mGesture.touchState.pressCount++;
                        break;
                    }
                    i++;
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Lifting the last finger or a cancelled gesture ends tracking completely.
                mGesture.touchState.reset();
                return true;
            }
            
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex returns -1 when the tracked pointer is not in this event, in
                // which case the state is reset below.
                int findPointerIndex = event.findPointerIndex(mGesture.touchState.activePointerId);
                if (findPointerIndex != -1) {
                    int touchX = (int) event.getX(findPointerIndex);
                    int touchY = (int) event.getY(findPointerIndex);

                    // Because the anchor moves only past the threshold, small steps add up. With
                    // moveX at 100, a move to 97 is 3 pixels, so deltaX is 0 and the anchor stays
                    // at 100. A later move to 94 is 6 pixels from 100, so deltaX becomes -6 and
                    // the anchor moves to 94.
                    if (touchX < mGesture.touchState.moveX) {
                        if (mGesture.touchState.moveX - touchX <= 4) {
                            mGesture.touchState.deltaX = 0;
                        } else {
                            mGesture.touchState.deltaX = -(mGesture.touchState.moveX - touchX);

                            mGesture.touchState.moveX = touchX;
                            mGesture.touchState.dragging = true;
                        }
                        
                    } else if (touchX <= mGesture.touchState.moveX) {
                        mGesture.touchState.deltaX = 0;
                    } else if (touchX - mGesture.touchState.moveX <= 4) {
                        mGesture.touchState.deltaX = 0;
                    } else {
                        mGesture.touchState.deltaX = touchX - mGesture.touchState.moveX;
                        mGesture.touchState.moveX = touchX;
                        mGesture.touchState.dragging = true;
                    }
                    
                    // The vertical axis follows the same rule with its own anchor, so a move can
                    // report a delta on one axis and 0 on the other.
                    if (touchY < mGesture.touchState.moveY) {
                        if (mGesture.touchState.moveY - touchY <= 4) {
                            mGesture.touchState.deltaY = 0;
                        } else {
                            mGesture.touchState.deltaY = -(mGesture.touchState.moveY - touchY);
                            mGesture.touchState.moveY = touchY;
                            mGesture.touchState.dragging = true;
                        }
                        
                    } else if (touchY <= mGesture.touchState.moveY) {
                        mGesture.touchState.deltaY = 0;
                    } else if (touchY - mGesture.touchState.moveY <= 4) {
                        mGesture.touchState.deltaY = 0;
                    } else {
                        mGesture.touchState.deltaY = touchY - mGesture.touchState.moveY;
                        mGesture.touchState.moveY = touchY;
                        mGesture.touchState.dragging = true;
                    }
                    
                    // dragging is only a flag for this event. It is cleared at once, and what
                    // stays is moved, plus one more on pressCount, whenever either axis passed the
                    // threshold.
                    if (mGesture.touchState.dragging) {
                        mGesture.touchState.pressCount++;
                        mGesture.touchState.moved = true;
                        mGesture.touchState.dragging = false;
                    }
                } else {
                    // Losing the tracked pointer ends the gesture, so later moves report nothing
                    // until a new press.
                    mGesture.touchState.reset();
                }
                return true;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                int actionIndex = event.getActionIndex();

                // The coordinates come from the pointer that just went down, found by the action
                // index, not from the first pointer.
                int touchX = (int) event.getX(actionIndex);
                int touchY = (int) event.getY(actionIndex);

                int touchAreaCount = mGesture.touchAreaCount;
                while (i < touchAreaCount) {
                    // A second finger takes over only when the tracked pointer is absent from this
                    // event.
                    if (mGesture.getTouchAreas()[i].hitTest(touchX, touchY) &&
                            event.findPointerIndex(mGesture.touchState.activePointerId) == -1) {
                        // The new finger's press replaces the one the gone finger left behind.
                        mGesture.touchState.reset();
                        mGesture.touchState.activePointerId = event.getPointerId(actionIndex);

                        mGesture.touchState.moveX = touchX;
                        mGesture.touchState.moveY = touchY;
                        mGesture.touchState.activeArea = mGesture.getTouchAreas()[i];

                        ButtonSprite buttonSprite = mGesture.touchState.activeArea;
                        if (buttonSprite != null) {
                            buttonSprite.touchX = touchX;
                        }
                        if (buttonSprite != null) {
                            buttonSprite.touchY = touchY;
                        }

                        mGesture.touchState.pressCount++;
                        break;
                    }
                // Moves on to the next touch area; the loop stops at the first area that is hit
                // and takes over.
                i++;
                }
                return true;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // The departing pointer is still part of a pointer-up event, so the action index
                // tells which one lifts. Only the tracked pointer's lift resets the state.
                if (event.getPointerId(event.getActionIndex()) != mGesture.touchState.activePointerId) {
                    return true;
                }
                mGesture.touchState.reset();
                return true;
            }
        }

        return true;
    }

    public final GameView getGameView() {
        return this.gameView;
    }

    /**
     *  Opens the options screen.
     */
    @Override
    public void onBackPressed() {
        // Passes the current music and sound flags so the options screen starts from them. The
        // request code ties its result back to onActivityResult.
        final Intent intent = new Intent(this, OptionsActivity.class);
        intent.putExtra("mMusic", this.getGameView().getMMusic());
        intent.putExtra("mSound", this.getGameView().getMSound());

        // The game is set to do nothing before the options screen opens; onResume clears the flag
        // when this activity comes back.
        getGameView().setMDoNothing(true);
        
        this.startActivityForResult(intent, REQUEST_EXIT);
    }

    /**
     *  Opens the options screen.
     */
    @Override
    public void onClick(View v) {
        // Same launch as onBackPressed, so the pause button and the back key lead to the same
        // options screen and the same result handling.
        Intent intent = new Intent(this,OptionsActivity.class);
        intent.putExtra("mMusic", getGameView().getMMusic());
        intent.putExtra("mSound", getGameView().getMSound());

        this.getGameView().setMDoNothing(true);
        
        this.startActivityForResult(intent, REQUEST_EXIT);
    }

    /**
     *  Applies the choices made on the options screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results, other request codes and a null intent change
        // nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EXIT) {
            if (intent != null) {
                // A reset and a return to the main menu can both arrive in one result; the reset
                // runs first, so the state that gets committed below is the reset one.
                if (intent.getBooleanExtra("mResetData", false)) {
                    // Reset the game to its starting state
                    GameView gameView = getGameView();
                    // Flags go back to the same values onCreate uses as bundle defaults, and the
                    // thrown food goes back to the GameView's start position.
                    gameView.mMusic = true;
                    gameView.mSound = true;
                    gameView.mFeeding = false;
                    gameView.mCybiWalk = true;
                    gameView.mHit = false;
                    gameView.mFoodProduct = 0;
                    gameView.mPercentage = 0;

                    FoodSprite foodSprite = gameView.mFlingFood;
                    foodSprite.xOffset = gameView.mFoodStartX;
                    foodSprite.yOffset = gameView.mFoodStartY;

                    BoomSprite boomSprite = gameView.mBoom;
                    // Stopping the boom and splash animations at frame 0 keeps a half-played
                    // effect from showing after the reset.
                    boomSprite.frameIndex = 0;
                    boomSprite.elapsed = 0.0F;
                    boomSprite.playing = false;

                    MotionSprite motionSprite = gameView.mSplash;
                    motionSprite.frameIndex = 0;
                    motionSprite.elapsed = 0.0F;
                    motionSprite.playing = false;

                    gameView.mState.value = 0;
                }
                if (intent.getBooleanExtra("mMainMenu", false)) {
                    getGameView().setMMusic(intent.getBooleanExtra("mMusic", true));
                    getGameView().setMSound(intent.getBooleanExtra("mSound", true));

                    // Leaving for the main menu commits preferences and releases sounds before
                    // finish(). The music and sound extras are applied first, so the committed
                    // state holds the player's latest choices.
                    final SharedPreferences.Editor edit = this.getPreferences(Context.MODE_PRIVATE).edit();
                    GameView gameView = this.getGameView();
                    gameView.commitPreferences(edit);

                    this.getGameView().releaseSounds();
                    this.finish();
                } else {
                    // Without the main-menu flag the game carries on, and only the music player is
                    // brought in line with the new flag.
                    getGameView().setMMusic(intent.getBooleanExtra("mMusic", true));
                    getGameView().setMSound(intent.getBooleanExtra("mSound", true));

                    GameView gameView = getGameView();
                    SoundManager soundManager = gameView.mMusicSound;
                    boolean mMusic = gameView.mMusic;
                    // The player is changed only when its state and the flag disagree. If music is
                    // playing and the flag is now off, it is paused; if it is stopped and the flag
                    // is on, it is started. Otherwise nothing is called.
                    if (soundManager.music.isPlaying()) {
                        if (!mMusic) {
                            soundManager.music.pause();
                        }
                    } else if (mMusic) {
                        soundManager.music.start();
                    }
                }
            }
        }
    }

    /**
     *  Returns after onStop released the sounds: new ones take their place before onResume.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // The new SoundManager takes over from the instance released in onStop, and onResume then
        // starts music on it.
        getGameView().mMusicSound = new SoundManager(this);
    }

    /**
     * Runs whenever the activity leaves view; the leaving flag separates a finish, already handled
     * in onPause, from a trip to the background.
     */
    @Override
    public void onStop() {
        super.onStop();
        
        // Covers stops without finishing, such as going to the background. Preferences are
        // committed and sounds released each time; onRestart makes new ones on return.
        if (!this.leaving) {
            final SharedPreferences.Editor edit = this.getPreferences(Context.MODE_PRIVATE).edit();
            GameView gameView = this.getGameView();
            gameView.commitPreferences(edit);

            this.getGameView().releaseSounds();
        }
    }
}
