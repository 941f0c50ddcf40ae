package app.game;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.lannorel.burstit.R;

import java.util.Random;

public final class SoundManager {
    public SoundManager(Context context) {
        mMusic = MediaPlayer.create(context, R.raw.music);
        mMusicEnabled = true;

        SoundPool.Builder builder = new SoundPool.Builder();

        // Music repeats until stopped; sound effects go through the separate SoundPool.
        mMusic.setLooping(true);

        // At most four effects play at once; SoundPool may stop a lower-priority stream to start
        // another.
        int streamCount = 4;
        builder.setMaxStreams(streamCount);

        AudioAttributes.Builder attributes = new AudioAttributes.Builder();
        builder.setAudioAttributes(attributes
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());

        mSoundPool = builder.build();

        // load returns an id at once, but a sample may not play until its loading finishes.
        mSoundIds[0] = mSoundPool.load(context, R.raw.splash_1, 1);
        mSoundIds[1] = mSoundPool.load(context, R.raw.splash_2, 1);
        mSoundIds[2] = mSoundPool.load(context, R.raw.splash_3, 1);
        mSoundIds[3] = mSoundPool.load(context, R.raw.splash_4, 1);
    }

    public MediaPlayer mMusic;
    public boolean mMusicEnabled;
    public SoundPool mSoundPool;
    public int[] mSoundIds = new int[4];
    public Random mRandom = new Random();
}
