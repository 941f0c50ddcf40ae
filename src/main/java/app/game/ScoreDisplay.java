package app.game;

import android.content.res.Resources;
import android.graphics.Canvas;

// The percent sprite frame is picked by dividing the value by five

public final class ScoreDisplay {

  public DigitSprite digits;
  public PercentSprite percents;

  public int leftMargin, topMargin, gap;
  public int digitY;
  public int value;

  // Draw each digit in the value taking their rendered width into consideration
  // and add the percent sprite
  public void draw(Canvas canvas) {
    // Resetting drawIndex makes every draw start the digits at startX.
    digits.drawIndex = 0;

    if (value <= 0) {
      digits.drawDigit(canvas, 0);
    } else if (value < 10) {
      digits.drawDigit(canvas, value);
    } else {
      digits.drawNumber(canvas, value);
    }

    // value / 5 must land in 0..20, the 21 percent frames; for example 47 selects frame 9.
    canvas.drawBitmap(percents.percentBitmaps[value / 5], percents.x, percents.y, null);

  }

  public void layout(int screenWidth, int screenHeight, int score) {

    this.value = score;

    leftMargin = Math.round(screenWidth * 0.0275f);
    topMargin = Math.round(screenHeight * 0.027f);

    // Gap between the percent sprite and the digits
    gap = Math.round(screenWidth * 0.0208f);

    digitY = Math.round(screenHeight * 0.025f);

    // The step added between digits is set to zero
    int stepX = Math.round(screenWidth * 0.0f);

    percents.x = leftMargin;
    percents.y = topMargin;

    // Digits begin right of the percent frame, and layout must run before draw. Because stepX is
    // 0, the digits abut.
    digits.startX = leftMargin + percents.bitmapWidth + gap;
    digits.stepX = stepX;
    digits.y = digitY;

  }

  public ScoreDisplay(Resources res) {
    digits = new DigitSprite(res);
    percents = new PercentSprite(res);
  }

}
