package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.burstit.R;

// This sprite is set up to draw the motion sequence of three frames

public final class MotionSprite {
  public Bitmap[][] mFrames;
  public int[] mFrameOrder;
  public int[][] mGroupId;
  public int frameCount;
  public float elapsed;
  public int frameIndex;

  public float pivotX, pivotY;
  public int posX, posY;

  /**
   * 8 frames per second gives 125 ms per frame, so the delta passed to draw must be in
   * milliseconds.
   */
  private static final int FPS = 8;
  private static final float MILLIS_PER_FRAME = 1_000f / FPS;

  public boolean playing;

  private static final int GREEN_MOTION_1 = 0;
  private static final int VIOLET_MOTION_1 = 1;

  public MotionSprite(Resources res) {

    final int motion1 = 2; // group amount

    // 2 groups of frames
    mFrames = new Bitmap[motion1][];
    for (int i = 0; i < motion1; i++) {
      mFrames[i] = new Bitmap[3];  // length of one group of frames
      for (int j = 0; j < 3; j++) {
        // Every slot first gets the init bitmap; the real frames decoded below overwrite all six.
        mFrames[i][j] = BitmapFactory.decodeResource(res, R.drawable.init);
      }
    }

    // The order this particular sequence of frames is to be drawn
    mFrameOrder = new int[]{0, 1, 2};

    // This sprite consists of two groups of animated frames
    mGroupId = new int[motion1][];
    for (int i = 0; i < motion1; i++) {
      mGroupId[i] = new int[3]; // the type of motion
    }

    // Green fast motion
    mGroupId[GREEN_MOTION_1][0] = R.drawable.s_green_1;
    mGroupId[GREEN_MOTION_1][1] = R.drawable.s_green_2;
    mGroupId[GREEN_MOTION_1][2] = R.drawable.s_green_3;

    // Violet fast motion
    mGroupId[VIOLET_MOTION_1][0] = R.drawable.s_violet_1;
    mGroupId[VIOLET_MOTION_1][1] = R.drawable.s_violet_2;
    mGroupId[VIOLET_MOTION_1][2] = R.drawable.s_violet_3;

    // Green Fast motion

    mFrames[GREEN_MOTION_1][0] = BitmapFactory.decodeResource(res, mGroupId[GREEN_MOTION_1][0]);
    mFrames[GREEN_MOTION_1][1] = BitmapFactory.decodeResource(res, mGroupId[GREEN_MOTION_1][1]);
    mFrames[GREEN_MOTION_1][2] = BitmapFactory.decodeResource(res, mGroupId[GREEN_MOTION_1][2]);

    // Violet Fast motion

    mFrames[VIOLET_MOTION_1][0] = BitmapFactory.decodeResource(res, mGroupId[VIOLET_MOTION_1][0]);
    mFrames[VIOLET_MOTION_1][1] = BitmapFactory.decodeResource(res, mGroupId[VIOLET_MOTION_1][1]);
    mFrames[VIOLET_MOTION_1][2] = BitmapFactory.decodeResource(res, mGroupId[VIOLET_MOTION_1][2]);

    // Frame size is queried but not stored
    mFrames[GREEN_MOTION_1][0].getWidth();
    mFrames[GREEN_MOTION_1][0].getHeight();

    // frameCount follows mFrameOrder, so each order entry must be below 3, and draw's motion
    // argument must be 0 or 1.
    frameCount = mFrameOrder.length;
  }

  // Draw the current frame calculated from delta
  public void draw(Canvas canvas, float delta, int motion) {

    // The current motion repeatedly draws the frame
    canvas.drawBitmap(mFrames[motion][mFrameOrder[frameIndex]], posX, posY, null);

    // Find which frame to show at the next update
    elapsed += delta;
    // The frame is drawn before advancing, so a change shows on the next call. At most one frame
    // advances per call, and exactly 125 ms does not advance because the test is strict.
    if (elapsed > MILLIS_PER_FRAME) {
      frameIndex++;
      if (frameIndex < frameCount) {
        elapsed = elapsed - MILLIS_PER_FRAME;
      }
      else {
        // On wrap the leftover time is dropped, unlike a mid-sequence step, which carries it over.
        frameIndex = 0;
        elapsed = 0;
        playing = false;
      }
    }

  }
}
