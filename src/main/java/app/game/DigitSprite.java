/*
 * Loads ten digit bitmaps and draws a non-negative integer as a row of images on a Canvas.
 * drawNumber recurses on the quotient before drawing the last digit, so digits appear most
 * significant first. Each drawDigit call advances drawIndex, which sets the slot for the next
 * digit. Callers set startX, stepX and y, and reset drawIndex to zero before each number, as
 * ScoreDisplay.draw does.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.burstit.R;

public final class DigitSprite {
  public Bitmap[] digitBitmaps;

  public int startX, stepX, y;
  public int digitWidth;
  public int drawIndex;

  public DigitSprite(Resources res) {
    digitBitmaps = new Bitmap[10];

    for (int i = 0; i < 10; i++) {
      // Each slot is first filled with the init drawable. The following lines then replace all
      // ten.
      digitBitmaps[i] = BitmapFactory.decodeResource(res, R.drawable.init);
    }

    digitBitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.no_0);
    digitBitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.no_1);
    digitBitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.no_2);
    digitBitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.no_3);
    digitBitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.no_4);
    digitBitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.no_5);
    digitBitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.no_6);
    digitBitmaps[7] = BitmapFactory.decodeResource(res, R.drawable.no_7);
    digitBitmaps[8] = BitmapFactory.decodeResource(res, R.drawable.no_8);
    digitBitmaps[9] = BitmapFactory.decodeResource(res, R.drawable.no_9);

    // Only the width of digit 0 is read, so every digit is spaced as if it had that width.
    digitWidth = digitBitmaps[0].getWidth();
  }

  public void drawDigit(Canvas canvas, int digit) {

    Bitmap bitmap;

    switch (digit) {

      case 0: bitmap = digitBitmaps[0]; break;
      case 1: bitmap = digitBitmaps[1]; break;
      case 2: bitmap = digitBitmaps[2]; break;
      case 3: bitmap = digitBitmaps[3]; break;
      case 4: bitmap = digitBitmaps[4]; break;
      case 5: bitmap = digitBitmaps[5]; break;
      case 6: bitmap = digitBitmaps[6]; break;
      case 7: bitmap = digitBitmaps[7]; break;
      case 8: bitmap = digitBitmaps[8]; break;
      case 9: bitmap = digitBitmaps[9]; break;

      // Do nothing, but alter draw index because null won't be drawn/computed
      default:
        // A digit outside 0..9 draws nothing but still takes up a slot, leaving a blank gap.
        drawIndex++;
        return;
    }

    // For example, with startX 100, digitWidth 30, stepX 0 and drawIndex 2, x = 100 + 60 + 0 =
    // 160.
    int x = startX + (digitWidth * drawIndex) + (stepX * drawIndex );

    canvas.drawBitmap(bitmap, x, y, null);

    drawIndex++;
  }

  // If digit is more than one character then the sprite sets it up to work recursively
  public void drawNumber(Canvas canvas, int digit) {

    // For 407, lsd is 7 and the call recurses on 40. That call takes lsd 0 and recurses on 4,
    // which is drawn first. The digits 4, 0, 7 land at indices 0, 1, 2. A negative value reaches
    // the default case and draws nothing.
    if (digit < 10) {
      drawDigit(canvas, digit);
    }

    else {
      int lsd = digit % 10;
      digit = digit / 10;
      drawNumber(canvas, digit);
      drawDigit(canvas, lsd);
    }

  }

}
