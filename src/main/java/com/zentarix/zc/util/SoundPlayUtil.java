/*
 * Keeps one static SoundPool of up to ten streams. Each init call loads the two raw sounds again,
 * and loading is asynchronous; play takes a sample ID returned by those loads.
 */
package com.zentarix.zc.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zentarix.zc.R;

public class SoundPlayUtil {

    private static SoundPlayUtil soundPlayUtil;
    private static SoundPool mSoundPlayer = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    public static SoundPlayUtil init(Context context) {
        if (soundPlayUtil == null) {
            soundPlayUtil = new SoundPlayUtil();
        }
        // key = 1
        mSoundPlayer.load(context, R.raw.start_car,
                1);
        // key = 2
        mSoundPlayer.load(context, R.raw.return_car,
                1);

        return soundPlayUtil;
    }

    public static void play(int soundID) {
        // Plays at full volume on both channels with priority 0, no looping and normal rate.
        mSoundPlayer.play(soundID, 1, 1, 0, 0, 1);
    }
}
