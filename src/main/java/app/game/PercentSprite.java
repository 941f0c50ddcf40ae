/*
 * Loads 21 percentage bitmaps into an array indexed 0 to 20 and records the width of the first
 * one; it draws nothing itself. ScoreDisplay draws entry value / 5, so a value of 100 selects
 * index 20. That value must give an index within 0..20. ScoreDisplay.layout also sets x and y here
 * and uses bitmapWidth to place the digits to the right of the percentage image.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.burstit.R;

// This sprite holds the percentage frames

public final class PercentSprite {
  public Bitmap[] percentBitmaps;
  /**
   * Draw position, set by ScoreDisplay.layout to its left and top margins.
   */
  public int x, y;
  public int bitmapWidth;

  public PercentSprite(Resources res) {

    percentBitmaps = new Bitmap[21];

    // Each of the 21 slots is first filled with the init drawable. The following lines then
    // replace all of them.
    for (int i = 0; i < 21; i++) {
      percentBitmaps[i] = BitmapFactory.decodeResource(res, R.drawable.init);
    }

    percentBitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.percents_0);
    percentBitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.percents_1);
    percentBitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.percents_2);
    percentBitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.percents_3);
    percentBitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.percents_4);
    percentBitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.percents_5);
    percentBitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.percents_6);
    percentBitmaps[7] = BitmapFactory.decodeResource(res, R.drawable.percents_7);
    percentBitmaps[8] = BitmapFactory.decodeResource(res, R.drawable.percents_8);
    percentBitmaps[9] = BitmapFactory.decodeResource(res, R.drawable.percents_9);
    percentBitmaps[10] = BitmapFactory.decodeResource(res, R.drawable.percents_10);
    percentBitmaps[11] = BitmapFactory.decodeResource(res, R.drawable.percents_11);
    percentBitmaps[12] = BitmapFactory.decodeResource(res, R.drawable.percents_12);
    percentBitmaps[13] = BitmapFactory.decodeResource(res, R.drawable.percents_13);
    percentBitmaps[14] = BitmapFactory.decodeResource(res, R.drawable.percents_14);
    percentBitmaps[15] = BitmapFactory.decodeResource(res, R.drawable.percents_15);
    percentBitmaps[16] = BitmapFactory.decodeResource(res, R.drawable.percents_16);
    percentBitmaps[17] = BitmapFactory.decodeResource(res, R.drawable.percents_17);
    percentBitmaps[18] = BitmapFactory.decodeResource(res, R.drawable.percents_18);
    percentBitmaps[19] = BitmapFactory.decodeResource(res, R.drawable.percents_19);
    percentBitmaps[20] = BitmapFactory.decodeResource(res, R.drawable.percents_20);

    // Only frame 0 is measured. ScoreDisplay starts the digits at leftMargin + bitmapWidth + gap,
    // whichever frame is shown.
    bitmapWidth = percentBitmaps[0].getWidth();

  }

}
