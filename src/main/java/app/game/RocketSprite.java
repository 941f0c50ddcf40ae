/*
 * Loops four rocket drawables in a ping-pong order, so each full cycle shows six frames. Each draw
 * call adds the elapsed time, steps at most one position per 250-unit interval, and renders the
 * mapped bitmap at x, y.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.burstit.R;

public final class RocketSprite extends BaseSprite {
    public final void draw(Canvas canvas, float deltaTime) {
        elapsed += deltaTime;

        // The test runs before drawing, so the frame shown already reflects this call's time. Any
        // surplus past 250 carries into the next interval.
        if (elapsed > mDuration) {
            frameIndex++;
            if (frameIndex >= frameCount) {
                frameIndex = 0;
            }
            elapsed -= mDuration;
        }

        canvas.drawBitmap(mFrames[mFrameOrder[frameIndex]], x, y, null);
    }

    public RocketSprite(Resources res) {
        int frame_init = R.drawable.init;
        mFrames = new Bitmap[4];

        // Placeholder frames, replaced below
        for (int i = 0; i < 4; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, frame_init);
            mFrames[i] = bitmap;
        }

        // Entries index mFrames, so each must stay below 4; frameCount follows this array's length
        // of 6.
        mFrameOrder = new int[]{
                0, 1, 2, 3, 2, 1
        };

        mIdleMotion1Id = new int[]{
                R.drawable.rocket_1,
                R.drawable.rocket_2,
                R.drawable.rocket_3,
                R.drawable.rocket_4
        };

        for (int i = 0; i < 4; i++) {
            mFrames[i] = BitmapFactory.decodeResource(res, mIdleMotion1Id[i]);
        }

        frameWidth = mFrames[0].getWidth();
        frameHeight = mFrames[0].getHeight();

        frameCount = mFrameOrder.length;
    }

    public Bitmap[] mFrames;
    public int[] mIdleMotion1Id;
    public int[] mFrameOrder;
    public int frameWidth, frameHeight;

    private static final float mDuration = 250;
    public float mSpeedX, mSpeedY;
}
