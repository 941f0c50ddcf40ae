/*
 * Animates and drifts one food item of four kinds. The constructor decodes seven frames per kind
 * into mFrames, with rows keyed by the kind constants. setTiming turns speed factors into per-axis
 * speeds and move periods. Each draw call advances a 12-step frame cycle, shifts xOffset or
 * yOffset once that axis's period has passed, and renders the chosen kind's frame there. Until
 * setTiming runs, both speeds are zero and the item stays put.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.burstit.R;

public final class FoodSprite {
    /**
     * type picks the row of mFrames, 0 to 3 as in the MEAT, LEGUME, VEGETABLE and CAKE constants;
     * any other value throws ArrayIndexOutOfBoundsException.
     */
    public final void draw(Canvas canvas, float deltaTime, int type) {
        frameTimer += deltaTime;
        xTimer += deltaTime;
        yTimer += deltaTime;

        // Steps one entry of mFrameOrder per 125-unit interval and carries the overshoot, so
        // frameTimer 140 becomes 15.
        if (frameTimer > mFrameDuration) {
            frameIndex++;
            if (frameIndex >= frameCount) {
                frameIndex = 0;
            }
            frameTimer -= mFrameDuration;
        }

        // Move only once a full period has passed on each axis
        if (xTimer >= mXPeriod) {
            // Speed is in pixels per 1000 time units, so the step is speed times the accumulated
            // time. For example, speed 5 and xTimer 210 give round(1.05) = 1 pixel. With zero
            // speed and period, the test passes on every call and the step rounds to 0.
            xOffset += Math.round(mXSpeed / 1000 * xTimer);
            // Resetting to zero discards the fraction lost to rounding, so in the example above
            // the 0.05 pixel is never made up.
            xTimer = 0;
        }

        if (yTimer >= mYPeriod) {
            yOffset += Math.round(mYSpeed / 1000 * yTimer);
            yTimer = 0;
        }

        // Draws at its own drifted offsets; this class does not extend BaseSprite.
        canvas.drawBitmap(
                mFrames[type][mFrameOrder[frameIndex]],
                xOffset,
                yOffset,
                null);
    }

    /**
     * Each speed is a factor times a pixel distance. Each period is 1000 divided by that speed,
     * the time to cover one pixel, so each move in draw comes out near one pixel.
     */
    public final void setTiming(float xSpeedFactor, float ySpeedFactor, int xPixelsToGo, int yPixelsToGo) {
        // E.g. xSpeedFactor 0.1 and 20 pixels give speed 2 and a period of 500.
        mXSpeed = xSpeedFactor * xPixelsToGo;
        mYSpeed = ySpeedFactor * yPixelsToGo;

        // This is float division: a zero factor or distance makes the period Infinity rather than
        // throwing, and since the timer never reaches it, that axis never moves.
        mXPeriod = 1000 / mXSpeed;
        mYPeriod = 1000 / mYSpeed;
    }

    public FoodSprite(Resources res) {
        int frame_init = R.drawable.init;
        // Four food kinds by seven frames each, matching the rows and columns of mGroupId.
        mFrames = new Bitmap[4][7];

        // Placeholder frames, replaced below
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 7; j++) {
                Bitmap bitmap = BitmapFactory.decodeResource(res, frame_init);
                mFrames[i][j] = bitmap;
            }
        }

        // Twelve steps over seven frames: out through 0 to 3 and back to 0, then out through 4 to
        // 6 and back to 4. One cycle lasts 12 × 125 = 1500 units, and every entry must stay below
        // 7.
        mFrameOrder = new int[]{
                0, 1, 2, 3, 2, 1, 0, 4, 5, 6, 5, 4
        };

        // Row order must match the kind constants, since the loads below read mGroupId by those
        // constants and draw indexes mFrames by the same value.
        mGroupId = new int[][] {
                {
                    R.drawable.f_meat_1,
                    R.drawable.f_meat_2,
                    R.drawable.f_meat_3,
                    R.drawable.f_meat_4,
                    R.drawable.f_meat_5,
                    R.drawable.f_meat_6,
                    R.drawable.f_meat_7
                },
                {
                    R.drawable.f_legume_1,
                    R.drawable.f_legume_2,
                    R.drawable.f_legume_3,
                    R.drawable.f_legume_4,
                    R.drawable.f_legume_5,
                    R.drawable.f_legume_6,
                    R.drawable.f_legume_7
                },
                {
                    R.drawable.f_vegetable_1,
                    R.drawable.f_vegetable_2,
                    R.drawable.f_vegetable_3,
                    R.drawable.f_vegetable_4,
                    R.drawable.f_vegetable_5,
                    R.drawable.f_vegetable_6,
                    R.drawable.f_vegetable_7
                },
                {
                    R.drawable.f_cake_1,
                    R.drawable.f_cake_2,
                    R.drawable.f_cake_3,
                    R.drawable.f_cake_4,
                    R.drawable.f_cake_5,
                    R.drawable.f_cake_6,
                    R.drawable.f_cake_7
                }};

        mFrames[VEGETABLE_MOTION_1][0] = BitmapFactory.decodeResource(res, mGroupId[VEGETABLE_MOTION_1][0]);
        mFrames[VEGETABLE_MOTION_1][1] = BitmapFactory.decodeResource(res, mGroupId[VEGETABLE_MOTION_1][1]);
        mFrames[VEGETABLE_MOTION_1][2] = BitmapFactory.decodeResource(res, mGroupId[VEGETABLE_MOTION_1][2]);
        mFrames[VEGETABLE_MOTION_1][3] = BitmapFactory.decodeResource(res, mGroupId[VEGETABLE_MOTION_1][3]);
        mFrames[VEGETABLE_MOTION_1][4] = BitmapFactory.decodeResource(res, mGroupId[VEGETABLE_MOTION_1][4]);
        mFrames[VEGETABLE_MOTION_1][5] = BitmapFactory.decodeResource(res, mGroupId[VEGETABLE_MOTION_1][5]);
        mFrames[VEGETABLE_MOTION_1][6] = BitmapFactory.decodeResource(res, mGroupId[VEGETABLE_MOTION_1][6]);

        mFrames[MEAT_MOTION_1][0] = BitmapFactory.decodeResource(res, mGroupId[MEAT_MOTION_1][0]);
        mFrames[MEAT_MOTION_1][1] = BitmapFactory.decodeResource(res, mGroupId[MEAT_MOTION_1][1]);
        mFrames[MEAT_MOTION_1][2] = BitmapFactory.decodeResource(res, mGroupId[MEAT_MOTION_1][2]);
        mFrames[MEAT_MOTION_1][3] = BitmapFactory.decodeResource(res, mGroupId[MEAT_MOTION_1][3]);
        mFrames[MEAT_MOTION_1][4] = BitmapFactory.decodeResource(res, mGroupId[MEAT_MOTION_1][4]);
        mFrames[MEAT_MOTION_1][5] = BitmapFactory.decodeResource(res, mGroupId[MEAT_MOTION_1][5]);
        mFrames[MEAT_MOTION_1][6] = BitmapFactory.decodeResource(res, mGroupId[MEAT_MOTION_1][6]);

        mFrames[LEGUME_MOTION_1][0] = BitmapFactory.decodeResource(res, mGroupId[LEGUME_MOTION_1][0]);
        mFrames[LEGUME_MOTION_1][1] = BitmapFactory.decodeResource(res, mGroupId[LEGUME_MOTION_1][1]);
        mFrames[LEGUME_MOTION_1][2] = BitmapFactory.decodeResource(res, mGroupId[LEGUME_MOTION_1][2]);
        mFrames[LEGUME_MOTION_1][3] = BitmapFactory.decodeResource(res, mGroupId[LEGUME_MOTION_1][3]);
        mFrames[LEGUME_MOTION_1][4] = BitmapFactory.decodeResource(res, mGroupId[LEGUME_MOTION_1][4]);
        mFrames[LEGUME_MOTION_1][5] = BitmapFactory.decodeResource(res, mGroupId[LEGUME_MOTION_1][5]);
        mFrames[LEGUME_MOTION_1][6] = BitmapFactory.decodeResource(res, mGroupId[LEGUME_MOTION_1][6]);

        mFrames[CAKE_MOTION_1][0] = BitmapFactory.decodeResource(res, mGroupId[CAKE_MOTION_1][0]);
        mFrames[CAKE_MOTION_1][1] = BitmapFactory.decodeResource(res, mGroupId[CAKE_MOTION_1][1]);
        mFrames[CAKE_MOTION_1][2] = BitmapFactory.decodeResource(res, mGroupId[CAKE_MOTION_1][2]);
        mFrames[CAKE_MOTION_1][3] = BitmapFactory.decodeResource(res, mGroupId[CAKE_MOTION_1][3]);
        mFrames[CAKE_MOTION_1][4] = BitmapFactory.decodeResource(res, mGroupId[CAKE_MOTION_1][4]);
        mFrames[CAKE_MOTION_1][5] = BitmapFactory.decodeResource(res, mGroupId[CAKE_MOTION_1][5]);
        mFrames[CAKE_MOTION_1][6] = BitmapFactory.decodeResource(res, mGroupId[CAKE_MOTION_1][6]);

        int frameWidth = mFrames[0][0].getWidth();
        int frameHeight = mFrames[0][0].getHeight();

        frameCount = mFrameOrder.length;
    }

    public Bitmap[][] mFrames;
    public int[] mFrameOrder;
    public int frameCount;
    public int[][] mGroupId;

    private static final float mFrameDuration = 125;
    public float frameTimer;

    public int frameIndex;

    public int xOffset, yOffset;

    public float mXSpeed, mYSpeed;
    public float mXPeriod, mYPeriod;
    public float xTimer, yTimer;

    /**
     * These values index the first dimension of both mFrames and mGroupId, and they are the type
     * argument draw expects.
     */
    static final int MEAT_MOTION_1 = 0;
    static final int LEGUME_MOTION_1 = 1;
    static final int VEGETABLE_MOTION_1 = 2;
    static final int CAKE_MOTION_1 = 3;
}
