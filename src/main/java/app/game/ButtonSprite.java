package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public final class ButtonSprite {

  public Bitmap normalBitmap;
  public Bitmap touchingBitmap;
  public int x;
  public int y;
  public boolean touching;
  public int touchDrawX;
  public int touchDrawY;

  public int width, height;

  // Padding around buttons
  public int topMargin;
  public int spacing;

  public int touchX;

  public int touchY;

  // Button sprite constructor
  public ButtonSprite(Resources res, int normal, int touching) {

    normalBitmap = BitmapFactory.decodeResource(res, normal);

    this.touchingBitmap = BitmapFactory.decodeResource(res, touching);

  }

  // Draw this when touched and take the different size of the touching bitmap into account
  public void draw(Canvas canvas) {

    Bitmap bitmap;
    int x, y;

    if (!touching) {
      bitmap = normalBitmap;
      x = this.x;
      y = this.y;
    }

    else {
      bitmap = touchingBitmap;
      x = touchDrawX;
      y = touchDrawY;
    }

    canvas.drawBitmap(bitmap, x, y, null);

  }

  // Place the button in a centered row of four by its position from left to right
  public void layout(int screenWidth, int screenHeight, int leftToRight) {

    spacing = Math.round(screenWidth * 0.04f);
    topMargin = Math.round(screenHeight * 0.0125f);

    // y below is set from this height, topMargin above the bottom edge.
    width = normalBitmap.getWidth();
    height = normalBitmap.getHeight();

    int touchingWidth = touchingBitmap.getWidth();
    int touchingHeight = touchingBitmap.getHeight();

    // Center the row of buttons accounting for spacing
    int left = (screenWidth - (spacing + width + spacing + width + spacing
               + width + spacing + width + spacing)) / 2;

    // Zero-based position of this button in the row
    int order = leftToRight - 1;

    // The row holds four buttons of this button's width with five gaps. With a screen width of
    // 1000, width 150 and spacing 40, the row is 800 wide and left is 100, so button 1 sits at 140
    // and button 2 at 330. leftToRight runs 1..4; any other value leaves x as it was.
    switch (order) {

      case 0:
        this.x = left + spacing;
        break;

      case 1:
        left += spacing + width;
        this.x = left + spacing;
        break;

      case 2:
        left += spacing + width;
        left += spacing + width;
        this.x = left + spacing;
        break;

      case 3:
        left += spacing + width;
        left += spacing + width;
        left += spacing + width;
        this.x = left + spacing;
        break;
    }

    // Distance from the bottom of the screen for all buttons

    y = (screenHeight - height) - topMargin;


    // When a button is pressed we need to draw the bitmap
    // centered around the button even when it is larger

    touchDrawX = x - (touchingWidth - width) / 2;
    // Both offsets center the touching bitmap on the button: one 20 pixels wider is drawn 10
    // pixels further left. Odd differences round toward zero.
    touchDrawY = y - (touchingHeight - height) / 2;

  }

  // Check whether a point lies inside the button bounds
  public boolean hitTest(int x, int y) {
    // Bounds are inclusive and use the normal bitmap size even while touching. Before layout runs,
    // width and height are 0.
    return x >= this.x && x <= this.x + width &&
           y >= this.y && y <= this.y + height;
  }

}
