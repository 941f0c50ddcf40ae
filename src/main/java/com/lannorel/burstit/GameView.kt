/*
 * Runs a feeding game on a SurfaceView: the player taps one of four food buttons, the food flies
 * from the rocket toward Cybi, and a match with Cybi's thought bubble raises a percentage that
 * sets off an explosion at 100. Surface callbacks start one GameThread per surface lifetime. Its
 * loop locks the canvas and, holding the mSurfaceHolder lock, draws one of two frames: a full
 * frame that advances all state by the milliseconds since mLastTime, or an idle frame that only
 * redraws. surfaceChanged calls initLayout before starting the thread, because the background
 * scaling and every sprite position come from the surface size. Settings and the scroll position
 * move to and from SharedPreferences under that same lock.
 */
package com.lannorel.burstit

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.game.BackgroundSprite
import app.game.BoomSprite
import app.game.ButtonSprite
import app.game.CybiSprite
import app.game.FoodSprite
import app.game.MotionSprite
import app.game.RocketSprite
import app.game.ScoreDisplay
import app.game.SoundManager
import app.game.ThoughtBubbleSprite
import app.game.TouchHandler
import java.util.Random
import kotlin.math.roundToInt

class GameView : SurfaceView, SurfaceHolder.Callback {
    @JvmField
    var mSurfaceHolder: SurfaceHolder
    var mGameThread: GameThread? = null
    lateinit var mPlayActivity: Activity
    // When set, frames are drawn without advancing the game.
    @JvmField
    var mDoNothing = false
    /**
     * Set by the first initLayout that lays out the sprites; while it stays set, initLayout skips
     * the layout.
     */
    var mIsInit = false
    @JvmField
    var mIsSavedInstanceState = false
    @JvmField
    var mCybiWalk = true
    @JvmField
    var mMusic = true
    @JvmField
    var mSound = true
    var mLastTime: Long = 0
    /**
     * Progress from 0 to 100 in steps of 5; reaching 100 resets it to 0 and starts the explosion,
     * so 20 matching landings make one cycle.
     */
    @JvmField
    var mPercentage = 0
    /**
     * Food in flight, 0 meat, 1 legume, 2 vegetable, 3 cake, as set by the button checks in
     * drawFrame.
     */
    @JvmField
    var mFoodProduct: Int = 0
    /**
     * Food Cybi wants, 0 to 3 from random.nextInt(4); a landing is a match when it equals
     * mFoodProduct.
     */
    @JvmField
    var mThoughtFood: Int = 0
    /**
     * Milliseconds since the wish was last rolled; drawFrame rolls a new one every 2500 ms.
     */
    @JvmField
    var mThoughtFoodElapsed = 0.0f

    @JvmField
    var mBackground = BackgroundSprite(resources)
    @JvmField
    var mBoom = BoomSprite(resources)
    @JvmField
    var mThoughtBubble = ThoughtBubbleSprite(resources)
    @JvmField
    var mCybi = CybiSprite(resources)
    @JvmField
    var mFlingFood = FoodSprite(resources)
    @JvmField
    var mRocket = RocketSprite(resources)
    @JvmField
    var mSplash = MotionSprite(resources)

    var mMeat = ButtonSprite(resources, R.drawable.b_meat_d, R.drawable.b_meat_p)
    var mLegume = ButtonSprite(resources, R.drawable.b_legume_d, R.drawable.b_legume_p)
    var mVegetable = ButtonSprite(resources, R.drawable.b_vegetable_d, R.drawable.b_vegetable_p)
    var mCake = ButtonSprite(resources, R.drawable.b_cake_d, R.drawable.b_cake_p)

    var mGesture = TouchHandler()
    /**
     * 0 after a matching landing, 1 after a miss; passed to mSplash.draw.
     */
    @JvmField
    var mSplashType = 0
    /**
     * True from a button choice until the food reaches mFoodTargetX; while true no other food can
     * be chosen.
     */
    @JvmField
    var mFeeding = false
    /**
     * True from a landing until the splash animation stops playing.
     */
    @JvmField
    var mHit = false

    /**
     * Fling start point, the rocket frame's width and the rocket's top; each landing puts the food
     * back here.
     */
    @JvmField
    var mFoodStartX = 0
    @JvmField
    var mFoodStartY = 0
    /**
     * Landing point at Cybi's top-left; a fling ends once the food's xOffset reaches mFoodTargetX.
     */
    var mFoodTargetX = 0
    var mFoodTargetY = 0

    @JvmField
    var mMusicSound: SoundManager
    @JvmField
    var mState: ScoreDisplay

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Register this class to receive callback methods when the state of mSurfaceHolder changes.
        mSurfaceHolder = holder
        mSurfaceHolder.addCallback(this)

        val resources = context.resources
        mMusicSound = SoundManager(context)
        mState = ScoreDisplay(resources)

        // Set up button touch areas
        val mButtons = arrayOf(mMeat, mLegume, mVegetable, mCake)
        // The four button sprites serve both as touch areas and as the objects whose touching flag
        // drawFrame reads, so a press marks a button that drawFrame then turns into a food choice.
        mGesture.touchAreaCount = mButtons.size
        mGesture.touchAreas = mButtons
    }

    // PlayActivity reaches these fields through accessors as well
    fun getMMusic() = mMusic
    fun setMMusic(music: Boolean) { mMusic = music }
    fun getMSound() = mSound
    fun setMSound(sound: Boolean) { mSound = sound }
    fun setMDoNothing(doNothing: Boolean) { mDoNothing = doNothing }
    fun getMMusicSound() = mMusicSound

    /**
     * Releases both the music player and the sound pool held by mMusicSound; nothing here
     * recreates them.
     */
    fun releaseSounds() {
        mMusicSound.music.release()
        mMusicSound.soundPool.release()
    }

    /**
     * Keys mX1 and mX2 hold mBackground.x and mBackground.y; a y of 0, the default, is later
     * replaced by initLayout.
     */
    fun loadPreferences(settings: SharedPreferences) {
        mMusic = settings.getBoolean("mMusic", true)
        mSound = settings.getBoolean("mSound", true)
        mPercentage = settings.getInt("mPercentage", 0)
        mBackground.x = settings.getInt("mX1", 0)
        mBackground.y = settings.getInt("mX2", 0)
        // mBackground.speed holds milliseconds gathered toward the next scroll step, not a
        // velocity; it defaults to its current value.
        mBackground.speed = settings.getFloat("mSpeedElapsedX", mBackground.speed)
    }

    /**
     * Writes the keys loadPreferences reads but does not apply them; commitPreferences does that.
     */
    fun savePreferences(settings: SharedPreferences.Editor) {
        settings.putBoolean("mMusic", mMusic)
        settings.putBoolean("mSound", mSound)
        settings.putInt("mPercentage", mPercentage)
        settings.putInt("mX1", mBackground.x)
        settings.putInt("mX2", mBackground.y)
        settings.putFloat("mSpeedElapsedX", mBackground.speed)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {}

    /**
     * The first call lays out for the size and starts a GameThread; later calls only take the new
     * holder and call initLayout, which, while mIsInit is set, just resets mLastTime.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (mGameThread == null) {
            mGameThread = GameThread()
            mSurfaceHolder = holder
            mGameThread?.initLayout(width, height)
            mGameThread?.running = true
            mGameThread?.start()
        } else {
            mSurfaceHolder = holder
            mGameThread?.initLayout(width, height)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // we have to tell the thread to shut down & wait for it to finish, or else it might
        // touch the Surface after we return and explode
        var retry = true
        // Clearing running first lets the run loop finish its current frame and exit so join can
        // return; the thread is then dropped so the next surfaceChanged starts a new one, as a
        // finished Thread cannot be started again.
        mGameThread?.running = false
        while (retry) {
            try {
                mGameThread?.join()
                retry = false
            } catch (ex: InterruptedException) {
            } finally {
                mGameThread = null
            }
        }
    }

    fun commitPreferences(settings: SharedPreferences.Editor) {
        // The draw loop holds this lock for each whole frame, so the saved values come from
        // between two frames, never from a half-updated one.
        synchronized(mSurfaceHolder) { savePreferences(settings);
            settings.apply() }
    }

    /**
     * Each loop pass draws one frame under the mSurfaceHolder lock, so other code holding that
     * lock sees game state only between frames.
     */
    inner class GameThread : Thread() {
        // Keeps the drawing loop going while set
        var running = false
        val random = Random()

        /**
         * Draws in layers: background, rocket, Cybi or explosion, splash, progress and buttons,
         * then turns held buttons into a food choice and handles at most one pending touch event.
         */
        fun drawFrame(canvas: Canvas) {
            val moveTime = System.currentTimeMillis()
            val elapsed = (moveTime - mLastTime).toFloat()
            mLastTime = moveTime

            // Redraw the background at the new speed based on the elapsed time since last draw event.
            mBackground.speed = mBackground.speed + elapsed
            // speed gathers milliseconds until it reaches duration, the milliseconds per pixel,
            // while mBackground.elapsed is pixels per second; at width 800 elapsed is 15 and
            // duration about 66.7, so after 70 ms the step is round(0.015 * 70) = 1 pixel.
            if (mBackground.speed >= mBackground.duration) {
                val distance = ((mBackground.elapsed / 1000) * mBackground.speed).roundToInt()
                mBackground.x = mBackground.x + distance
                mBackground.y = mBackground.y + distance
                mBackground.speed = 0.0f
                // Two width-wide copies sit side by side at x and y = x - width; once the left one
                // reaches 0 the right one is off screen, so x takes its place and y moves one
                // width left, giving an endless rightward scroll.
                if (mBackground.y >= 0) {
                    mBackground.x = mBackground.y
                    mBackground.y = -mBackground.frameIndex + mBackground.y
                }
            }
            canvas.drawBitmap(mBackground.image, mBackground.x.toFloat(), 0.0f, null)
            canvas.drawBitmap(mBackground.image, mBackground.y.toFloat(), 0.0f, null)

            // Draw the rocket sprite animation at the new speed based on the elapsed time since last
            // draw event.
            mRocket.draw(canvas, elapsed)
            if (mCybiWalk) {
                // Draw cybi sprite animation and food thought bubble at the new speed based on the
                // elapsed time since last draw event.
                mCybi.draw(canvas, elapsed)
                mThoughtFoodElapsed += elapsed
                if (mThoughtFoodElapsed >= 2500.0f) {
                    mThoughtFoodElapsed = 0.0f
                    mThoughtFood = random.nextInt(4)
                }
                mThoughtBubble.draw(canvas, elapsed, mThoughtFood)

                // Draw flying food
                if (mFlingFood.xOffset >= mFoodTargetX) {
                    // Fling is finished, draw food splash animation
                    mFeeding = false
                    // Every landing starts a splash of type 1, a miss; the match branch below
                    // switches it to type 0 and requests the splat sound, and the food goes back
                    // to its start so the next frame does not see it as landed again.
                    mHit = true
                    mSplashType = 1
                    mSplash.playing = true
                    mFlingFood.xOffset = mFoodStartX
                    mFlingFood.yOffset = mFoodStartY
                    if (mFoodProduct == mThoughtFood) {
                        // The flying food product matches current requested food
                        mPercentage += 5
                        // The display receives the capped 100 before the reset below, so the bar
                        // shows full during the explosion and only drops when the explosion ends.
                        if (mPercentage > 100) {
                            mPercentage = 100
                        }
                        mState.value = mPercentage
                        if (mPercentage >= 100) {
                            mPercentage = 0
                            mCybiWalk = false
                            mBoom.playing = true
                        }
                        // splatPending is a one-shot flag for the splat sound. It is only set
                        // on a matching hit and is cleared on that frame, so misses make no
                        // sound.
                        mMusicSound.splatPending = true
                        mSplashType = 0
                    }
                } else {
                    if (mFeeding) {
                        // Fling is not finished, draw moving food
                        mFlingFood.draw(canvas, elapsed, mFoodProduct)
                    }
                }
            } else {
                if (mBoom.playing) {
                    // Draw explosion animation
                    mBoom.draw(canvas, elapsed)
                } else {
                    // Animation completed, reset bubble
                    mCybiWalk = true
                    // Ending the explosion restarts the wish timer, rolls a new wish and shows the
                    // already reset percentage, 0 after a full bar.
                    mThoughtFoodElapsed = 0.0f
                    mThoughtFood = random.nextInt(4)
                    mState.value = mPercentage
                }
            }
            // The sound fires on the first frame after a matching landing, picking one of four ids
            // at random; clearing splatPending every frame limits it to one play per hit, and with
            // sound off the request is just dropped.
            if (mHit) {
                // Play the hit sound and the splash animation
                if (mSound && mMusicSound.splatPending) {
                    // Play splat sound
                    mMusicSound.soundPool.play(mMusicSound.soundIds[mMusicSound.random.nextInt(4)], 1.0f, 1.0f, 1, 0, 1.0f)
                }
                mMusicSound.splatPending = false
                // The splash is drawn while playing is true. Once it turns false, the hit state
                // is cleared.
                if (mSplash.playing) {
                    mSplash.draw(canvas, elapsed, mSplashType)
                } else {
                    mHit = false
                }
            }

            // Draw the food selector buttons
            mState.draw(canvas)
            mMeat.draw(canvas)
            mLegume.draw(canvas)
            mVegetable.draw(canvas)
            mCake.draw(canvas)
            // Only one food flies at a time; if several buttons are marked, the first in the order
            // meat, legume, vegetable, cake wins.
            if (!mFeeding) {
                // Is the player touching the buttons && if not currently feeding,
                // then start feeding chosen food product
                if (mMeat.touching) {
                    mFoodProduct = 0
                    mFeeding = true
                } else if (mLegume.touching) {
                    mFoodProduct = 1
                    mFeeding = true
                } else if (mVegetable.touching) {
                    mFoodProduct = 2
                    mFeeding = true
                } else if (mCake.touching) {
                    mFoodProduct = 3
                    mFeeding = true
                }
            }
            // pressCount ahead of releaseCount means an unhandled touch event; each frame handles
            // one and counts it, and activeArea must be set whenever this holds.
            if (mGesture.touchState.pressCount > mGesture.touchState.releaseCount) {
                // Track user touches
                if (!mGesture.touchState.activeArea!!.touching && !mGesture.touchState.moved) {
                    // A fresh press marks the button, and because the food check above runs first,
                    // the choice is made on the next frame.
                    mGesture.touchState.activeArea!!.touching = true
                } else {
                    // Follow the finger and release the button once it leaves it
                    mGesture.touchState.moved = false
                    // The stored touch point follows the finger by the deltas and is tested
                    // against the button again.
                    mGesture.touchState.activeArea!!.touchX += mGesture.touchState.deltaX
                    mGesture.touchState.activeArea!!.touchY += mGesture.touchState.deltaY
                    val touching = mGesture.touchState.activeArea!!.hitTest(mGesture.touchState.activeArea!!.touchX, mGesture.touchState.activeArea!!.touchY)
                    if (!touching) {
                        mGesture.touchState.activeArea!!.touching = false
                        mGesture.touchState.reset()
                    }
                }
                mGesture.touchState.releaseCount++
            }
        }

        /**
         * Redraws the state with 0 ms for every sprite, handling no landing, timer, touch or
         * sound; setting mLastTime to now keeps the first full frame after a pause from counting
         * the paused time.
         */
        fun drawIdleFrame(canvas: Canvas) {
            mLastTime = System.currentTimeMillis()
            canvas.drawBitmap(mBackground.image, mBackground.x.toFloat(), 0.0f, null)
            canvas.drawBitmap(mBackground.image, mBackground.y.toFloat(), 0.0f, null)
            mRocket.draw(canvas, 0.0f)
            if (mCybiWalk) {
                mCybi.draw(canvas, 0.0f)
                mThoughtBubble.draw(canvas, 0.0f, mThoughtFood)
                if (mFeeding) {
                    mFlingFood.draw(canvas, 0.0f, mFoodProduct)
                }
            } else {
                if (mBoom.playing) {
                    mBoom.draw(canvas, 0.0f)
                }
            }
            if (mHit) {
                if (mSplash.playing) {
                    mSplash.draw(canvas, 0.0f, mSplashType)
                }
            }
            mState.draw(canvas)
            mMeat.draw(canvas)
            mLegume.draw(canvas)
            mVegetable.draw(canvas)
            mCake.draw(canvas)
        }

        fun initLayout(width: Int, height: Int) {
            // Lays out only until mIsInit is set, so a later size change keeps the first layout;
            // mLastTime is reset on every call so the next frame's elapsed excludes setup time.
            synchronized(mSurfaceHolder) {
                val widthKey = width
                val heightKey = height

                /*
                  Compute the measures that calibrate the layout from the surface size
                 */
                if (!mIsInit) {
                    // Calculate the background scroll speed
                    mBackground.frameIndex = widthKey
                    mBackground.frameCount = heightKey
                    mBackground.elapsed = widthKey * 0.01875f
                    mBackground.duration = 1000 / mBackground.elapsed
                    // The wrap in drawFrame steps by the width, so the background must be scaled
                    // to exactly the surface width.
                    mBackground.image = Bitmap.createScaledBitmap(mBackground.image, widthKey, heightKey, true)
                    if (mBackground.y == 0) {
                        mBackground.y = -mBackground.image.width
                    }

                    // Initialize progress bar
                    mState.layout(widthKey, heightKey, mPercentage)

                    // Initialize food buttons
                    mMeat.layout(widthKey, heightKey, 1)
                    mLegume.layout(widthKey, heightKey, 2)
                    mVegetable.layout(widthKey, heightKey, 3)
                    mCake.layout(widthKey, heightKey, 4)

                    // Set the initial locations of the game sprites
                    // relative to screen width & height and sprite bottom, width, and height dimensions.
                    val spriteBottomPadding = (mBackground.frameCount * 0.0208f).roundToInt() + mMeat.height
                    val spriteHorizontalPadding = (mBackground.frameIndex * 0.0375f).roundToInt()
                    val rocketYPos = heightKey - mRocket.frameHeight - spriteBottomPadding
                    mRocket.x = spriteHorizontalPadding
                    mRocket.y = rocketYPos
                    mCybi.x = widthKey - mCybi.frameWidth - spriteHorizontalPadding
                    mCybi.y = heightKey - mCybi.frameHeight - spriteBottomPadding
                    // This is Cybi's horizontal centre, and posY puts the bubble directly above
                    // Cybi's frame.
                    mThoughtBubble.posX = widthKey - mCybi.frameWidth / 2 - spriteHorizontalPadding
                    mThoughtBubble.posY = heightKey - mCybi.frameHeight - spriteBottomPadding - mThoughtBubble.frameHeight
                    mBoom.x = widthKey - mCybi.frameWidth - spriteHorizontalPadding
                    mBoom.y = heightKey - mCybi.frameHeight - spriteBottomPadding
                    mFoodStartX = mRocket.frameWidth
                    mFoodStartY = rocketYPos
                    mFoodTargetX = widthKey - spriteHorizontalPadding - mCybi.frameWidth
                    mFoodTargetY = heightKey - spriteBottomPadding - mCybi.frameHeight
                    mSplash.posX = mFoodTargetX
                    mSplash.posY = mFoodTargetY
                    // On a fresh start the wish is rolled and the food placed at its start; after
                    // a restored state only the timing is set, keeping the food offsets and wish
                    // already held.
                    if (!mIsSavedInstanceState) {
                        mThoughtFood = random.nextInt(4)

                        // One time setup
                        mFlingFood.setTiming(0.5625f, 0.09375f, widthKey, heightKey)
                        mFlingFood.xOffset = mFoodStartX
                        mFlingFood.yOffset = mFoodStartY
                    } else {
                        mIsSavedInstanceState = false
                        mFlingFood.setTiming(0.5625f, 0.09375f, widthKey, heightKey)
                    }
                    mIsInit = true
                }
                mLastTime = System.currentTimeMillis()
            }
        }

        override fun run() {
            while (running) {
                // Each pass posts any locked canvas in finally; a NullPointerException during
                // locking or drawing is swallowed, so the loop goes on with the next pass until
                // running is cleared.
                var c: Canvas? = null
                try {
                    c = mSurfaceHolder.lockCanvas(null)
                    synchronized(mSurfaceHolder) {
                        if (mDoNothing) {
                            drawIdleFrame(c)
                        } else {
                            drawFrame(c)
                        }
                    }
                } catch (ignored: NullPointerException) {
                } finally {
                    if (c != null) {
                        mSurfaceHolder.unlockCanvasAndPost(c)
                    }
                }
            }
        }

    }

}
