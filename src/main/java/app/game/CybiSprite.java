/*
 * Loops a five-frame animation without end. The constructor decodes cybi_1 to cybi_5 and records
 * frame 0's width and height. Each draw call adds the elapsed time, steps at most one frame per
 * 250-unit interval (wrapping to 0), then renders at x, y.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.burstit.R;

public final class CybiSprite extends BaseSprite {
    public final void draw(Canvas canvas, float deltaTime) {
        elapsed += deltaTime;

        // Only one step happens per call, even after a long gap, and the surplus stays: elapsed
        // 600 becomes 350 and steps again on the next call.
        if (elapsed > mDuration) {
            frameIndex++;
            if (frameIndex >= frameCount) {
                frameIndex = 0;
            }
            elapsed -= mDuration;
        }

        canvas.drawBitmap(mFrames[mFrameOrder[frameIndex]], x, y, null);
    }

    public CybiSprite(Resources res) {
        int frame_init = R.drawable.init;
        mFrames = new Bitmap[5];

        // Placeholder frames, replaced below
        for (int i = 0; i < 5; i++) {
            Bitmap cybi = BitmapFactory.decodeResource(res, frame_init);
            mFrames[i] = cybi;
        }

        mFrameOrder = new int[]{
                0, 1, 2, 3, 4
        };

        mIdleMotion1Id = new int[]{
                R.drawable.cybi_1,
                R.drawable.cybi_2,
                R.drawable.cybi_3,
                R.drawable.cybi_4,
                R.drawable.cybi_5
        };

        for (int i = 0; i < 5; i++) {
            mFrames[i] = BitmapFactory.decodeResource(res, mIdleMotion1Id[i]);
        }

        frameWidth = mFrames[0].getWidth();
        frameHeight = mFrames[0].getHeight();

        // frameCount comes from mFrameOrder, so the order array, not mFrames, sets the cycle
        // length.
        frameCount = mFrameOrder.length;
    }

    public Bitmap[] mFrames;
    public int[] mIdleMotion1Id;
    public int[] mFrameOrder;
    public int frameWidth, frameHeight;

    private static final float mDuration = 250;
    public float mSpeedX, mSpeedY;
}
