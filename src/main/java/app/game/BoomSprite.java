/*
 * Plays a three-frame effect once. The constructor decodes boom_1 to boom_3, and each draw call
 * renders the current frame at x, y before adding the elapsed time, stepping one frame after each
 * 800-unit interval. When the last frame's interval passes, it rewinds to frame 0 and clears
 * playing.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.burstit.R;

public final class BoomSprite extends BaseSprite {
    public final void draw(Canvas canvas, float deltaTime) {
        int fi = mFrameOrder[frameIndex];

        canvas.drawBitmap(mFrames[fi], x, y, null);

        elapsed += deltaTime;

        // The test is strict, so elapsed exactly 800 still shows the same frame, and at most one
        // step happens per call.
        if (elapsed > mDuration) {
            frameIndex = frameIndex + 1;
            if (frameIndex >= frameCount) {
                // Played once through: rewind and stop
                frameIndex = 0;
                elapsed = 0f;
                // draw itself never checks playing; calls after the end keep drawing frame 0.
                playing = false;
            } else {
                // Carrying the overshoot keeps frame timing steady: elapsed 850 becomes 50, not 0.
                elapsed -= mDuration;
            }
        }
    }

    public BoomSprite(Resources res) {
        int frame_init = R.drawable.init;
        mFrames = new Bitmap[3];

        // Placeholder frames, replaced below
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, frame_init);
            mFrames[i] = bitmap;
        }

        mFrameOrder = new int[]{
                0, 1, 2
        };

        mCurrentMotionId = new int[]{
                R.drawable.boom_1,
                R.drawable.boom_2,
                R.drawable.boom_3
        };

        mFrames[0] = BitmapFactory.decodeResource(res, mCurrentMotionId[0]);
        mFrames[1] = BitmapFactory.decodeResource(res, mCurrentMotionId[1]);
        mFrames[2] = BitmapFactory.decodeResource(res, mCurrentMotionId[2]);

        int frameWidth = mFrames[0].getWidth();
        int frameHeight = mFrames[0].getHeight();

        // frameCount is 3, taken from mFrameOrder, so the order array sets how many steps play.
        frameCount = mFrameOrder.length;
    }

    public Bitmap[] mFrames;
    public int[] mCurrentMotionId;
    public int[] mFrameOrder;

    private static final float mDuration = 800;
    public float mSpeedX, mSpeedY;

    public boolean playing;
}
