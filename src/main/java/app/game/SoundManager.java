/*
 * Sets up game audio: a looping MediaPlayer for the music resource, and a SoundPool capped at four
 * simultaneous streams that loads four splash clips. It starts no playback. It stores the player,
 * the pool, the ids SoundPool.load returns and a Random, plus a pending flag that starts false.
 */
package app.game;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.lannorel.burstit.R;

import java.util.Random;

public final class SoundManager {
    public SoundManager(Context context) {
        music = MediaPlayer.create(context, R.raw.music);
        splatPending = false;

        SoundPool.Builder builder = new SoundPool.Builder();

        music.setLooping(true);

        int streamCount = 4;
        builder.setMaxStreams(streamCount);

        AudioAttributes.Builder attributes = new AudioAttributes.Builder();
        builder.setAudioAttributes(attributes
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());

        soundPool = builder.build();

        soundIds[0] = soundPool.load(context, R.raw.splash_1, 1);
        soundIds[1] = soundPool.load(context, R.raw.splash_2, 1);
        soundIds[2] = soundPool.load(context, R.raw.splash_3, 1);
        // load returns at once and decodes asynchronously, so a clip may not play until its
        // loading completes.
        soundIds[3] = soundPool.load(context, R.raw.splash_4, 1);
    }

    public MediaPlayer music;
    public boolean splatPending;
    public SoundPool soundPool;
    public int[] soundIds = new int[4];
    public Random random = new Random();
}
