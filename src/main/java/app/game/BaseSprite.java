/*
 * Shared sprite state: a position, one image and animation counters, which subclasses advance in
 * their own draw methods.
 */
package app.game;

import android.graphics.Bitmap;

public class BaseSprite {
    public int x, y;

    public Bitmap mImage;

    public final Bitmap getImage() {
        return mImage;
    }

    public final void setImage(Bitmap image) {
        mImage = image;
    }

    public float duration, elapsed;
    public float speed;
    public int frameIndex, frameCount;
}
