package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.burstit.R;

//  Advance the frame from the elapsed delta before drawing the sprite on the canvas

public final class ThoughtBubbleSprite {

  public float pivotX, pivotY;

  public int frameHeight;
  public int posX, posY;

  // Each frame is an element in the 2D array
  // Sub arrays refer to the different types of movements being drawn
  public Bitmap[][] mFrames;

  // The order in which we draw the frames
  public int[] mFrameOrder;

  public float elapsed;
  public int frameIndex = 0;
  public int frameCount;

  public int[][] mGroupId;

  /**
   * 2 frames per second gives 500 ms per frame, so delta must be in milliseconds.
   */
  private static final int FPS = 2;
  private static final float MILLIS_PER_FRAME = 1_000f / FPS;

  private static final int MEAT_MOTION_1 = 0;
  private static final int LEGUME_MOTION_1 = 1;
  private static final int VEGETABLE_MOTION_1 = 2;
  private static final int CAKE_MOTION_1 = 3;

  public ThoughtBubbleSprite(Resources res) {

    int motion1 = 4; // number of different sets of spritesheets

    // Amount of frames per iteration of a spritesheet
    int frames1 = 2;

    // 4 motions with 2 frames
    mFrames = new Bitmap[motion1][];
    for (int i = 0; i < motion1; i++) {
      mFrames[i] = new Bitmap[frames1];  // length of one group of frames
    }

    // This sequence of frames is not reversed
    mFrameOrder = new int[]{0, 1};

    // This sprite consists of four groups of animated frames
    mGroupId = new int[motion1][];
    for (int i = 0; i < motion1; i++) {
      mGroupId[i] = new int[frames1];
    }

    // Placeholder frames

    for (int i = 0; i < motion1; i++) {
      for (int j = 0; j < frames1; j++) {
        // init bitmaps fill every slot first and are then overwritten by the four food motions
        // below.
        mFrames[i][j] = BitmapFactory.decodeResource(res, R.drawable.init);
      }
    }


    // Meat Slow motion
    mGroupId[MEAT_MOTION_1][0] = R.drawable.c_meat_1;
    mGroupId[MEAT_MOTION_1][1] = R.drawable.c_meat_2;


    // Legume Slow motion
    mGroupId[LEGUME_MOTION_1][0] = R.drawable.c_legume_1;
    mGroupId[LEGUME_MOTION_1][1] = R.drawable.c_legume_2;

    // Vegetable Slow motion
    mGroupId[VEGETABLE_MOTION_1][0] = R.drawable.c_vegetable_1;
    mGroupId[VEGETABLE_MOTION_1][1] = R.drawable.c_vegetable_2;

    // Cake Slow motion
    mGroupId[CAKE_MOTION_1][0] = R.drawable.c_cake_1;
    mGroupId[CAKE_MOTION_1][1] = R.drawable.c_cake_2;


    // Vegetable Slow Motion

    mFrames[VEGETABLE_MOTION_1][0] = BitmapFactory.decodeResource(res, mGroupId[VEGETABLE_MOTION_1][0]);
    mFrames[VEGETABLE_MOTION_1][1] = BitmapFactory.decodeResource(res, mGroupId[VEGETABLE_MOTION_1][1]);

    // MEAT MOTION

    mFrames[MEAT_MOTION_1][0] = BitmapFactory.decodeResource(res, mGroupId[MEAT_MOTION_1][0]);
    mFrames[MEAT_MOTION_1][1] = BitmapFactory.decodeResource(res, mGroupId[MEAT_MOTION_1][1]);

    // Legume Slow Motion

    mFrames[LEGUME_MOTION_1][0] = BitmapFactory.decodeResource(res, mGroupId[LEGUME_MOTION_1][0]);
    mFrames[LEGUME_MOTION_1][1] = BitmapFactory.decodeResource(res, mGroupId[LEGUME_MOTION_1][1]);

    // CAKE MOTION

    mFrames[CAKE_MOTION_1][0] = BitmapFactory.decodeResource(res, mGroupId[CAKE_MOTION_1][0]);
    mFrames[CAKE_MOTION_1][1] = BitmapFactory.decodeResource(res, mGroupId[CAKE_MOTION_1][1]);



    // Only the frame height is stored
    mFrames[MEAT_MOTION_1][0].getWidth();
    // Only the height of the first meat frame is kept, and callers get it for every motion.
    frameHeight = mFrames[MEAT_MOTION_1][0].getHeight();

    // frameCount must match the length of mFrameOrder. The motion passed to draw must be 0..3.
    frameCount = frames1;

  }

  // Draw the current frame calculated from delta
  public void draw(Canvas canvas, float delta, int motion) {

    // Find which frame to show at the next update
    elapsed += delta;
    // The frame advances before drawing, so the bitmap shown already reflects this delta. At most
    // one step happens per call: elapsed 480 plus a delta of 40 gives 520, which moves to the next
    // frame and carries 20 ms over.
    if (elapsed > MILLIS_PER_FRAME) {
      frameIndex++;
      if (frameIndex < frameCount) {
        elapsed = elapsed - MILLIS_PER_FRAME;
      }
      else {
        frameIndex = 0;
        // The remainder is kept on wrap too, so frame timing stays even across cycles. After a
        // large delta the excess remains, and the following calls keep stepping until it is used
        // up.
        elapsed = elapsed - MILLIS_PER_FRAME;
        }
      }

    // The current motion repeatedly draws the frame selected above
    canvas.drawBitmap(mFrames[motion][mFrameOrder[frameIndex]], posX, posY, null);
    }

}
