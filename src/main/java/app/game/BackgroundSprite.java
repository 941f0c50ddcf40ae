/*
 * Decodes the bg_play_h drawable once, at construction, and holds it as the inherited image, with
 * no animation.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.burstit.R;

public final class BackgroundSprite extends BaseSprite {
    public BackgroundSprite(Resources res) {
        Bitmap bg = BitmapFactory.decodeResource(res, R.drawable.bg_play_h);
        mImage = bg;
    }
}
