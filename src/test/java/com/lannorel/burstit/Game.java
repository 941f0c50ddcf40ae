package com.lannorel.burstit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.android.controller.ActivityController;

/** The launched game, driven frame by frame through GameThread.drawFrame and by MotionEvents. */
final class Game {
    static final int MEAT_X = 263, LEGUME_X = 514, CAKE_X = 1016, BUTTON_Y = 666;

    final ActivityController<PlayActivity> controller = Start.launch();
    final PlayActivity activity = controller.get();
    final GameView view = activity.getGameView();
    final GameView.GameThread thread = view.new GameThread();
    final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(screen);

    Game() {
        thread.initLayout(1280, 720);
    }

    /** Draws one frame ms milliseconds of play after the last one. */
    void frame(long ms) {
        view.setMLastTime(System.currentTimeMillis() - ms);
        thread.drawFrame(canvas);
    }

    /** Plays frames of 50 ms until the last splash is over and the next food has landed. */
    void untilLanded() {
        for (int i = 0; i < 100 && view.mHit; i++) {
            frame(50);
        }
        for (int i = 0; i < 100 && !view.mHit; i++) {
            frame(50);
        }
    }

    /** Sends a touch of pointers given as id, x, y; the last pointer is the one that acts. */
    boolean touch(int action, int... pointers) {
        int count = pointers.length / 3;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = pointers[3 * i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[3 * i + 1];
            coords[i].y = pointers[3 * i + 2];
        }
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now,
                action | ((count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), count, ids, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Taps a button: a press the game's frames see, then the lift; one food starts flying. */
    void tap(int x) {
        touch(MotionEvent.ACTION_DOWN, 0, x, BUTTON_Y);
        frame(20);
        frame(20);
        touch(MotionEvent.ACTION_UP, 0, x, BUTTON_Y);
    }

    /** Taps the legume the creature is made to think of; tells whether a splat sound has played. */
    boolean feedMatchingLegume() {
        view.mThoughtFood = 1;
        view.mThoughtFoodElapsed = 0;
        tap(LEGUME_X);
        untilLanded();
        frame(20);
        return splatPlayed();
    }

    boolean splatPlayed() {
        for (int id : new int[] {R.raw.splash_1, R.raw.splash_2, R.raw.splash_3, R.raw.splash_4}) {
            if (shadowOf(view.mMusicSound.soundPool).wasResourcePlayed(id)) {
                return true;
            }
        }
        return false;
    }
}
