/*
 * Plays short game sound effects through one shared SoundPool. getInstance builds a single
 * SoundPlayer on first use, and its constructor loads the clips and fixes one playback volume from
 * the music stream. Each play method fires its clip only when the sound preference is on, this
 * app's task is on top and the screen is not locked.
 */
package com.drarirel.tonk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.drarirel.tonk.R;

import java.util.List;

public class SoundPlayer implements SoundPool.OnLoadCompleteListener {
    public static SoundPool soundPool;
    public static SoundPlayer instance;
    static int spreadSoundId;
    static int hitSoundId;
    static int clickSoundId;
    static int collectSoundId;
    static int dealSoundId;
    float volume;
    Context context;
    AudioManager audioManager;

    public SoundPlayer(Context c) {
        volume = 0.99f;
        context = c;
        // At most two clips sound at once on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        soundPool.setOnLoadCompleteListener(this);
        // load works asynchronously and returns the sample ID that play needs later;
        // onLoadComplete ignores the outcome.
        spreadSoundId = soundPool.load(context, R.raw.spread, 1);
        hitSoundId = soundPool.load(context, R.raw.hit, 1);
        soundPool.load(context, R.raw.userturn, 1);
        clickSoundId = soundPool.load(context, R.raw.bclick, 1);
        soundPool.load(context, R.raw.throw_card, 1);
        dealSoundId = soundPool.load(context, R.raw.card_dealt, 1);
        soundPool.load(context, R.raw.spinner, 1);
        collectSoundId = soundPool.load(context, R.raw.magic_collect, 1);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A 0-to-1 share of the music stream's current level, read once here: level 6 of 15 gives
        // 0.4, and later volume-key changes leave it as it is.
        volume = actualVolume / maxVolume;
    }

    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        // An empty task list counts as foreground, so sounds still play when no task is reported.
        if (runningTasks.isEmpty()) {
            return true;
        }
        ComponentName topActivity = runningTasks.get(0).topActivity;
        // The top activity's package must match this app's package.
        return topActivity.getPackageName().equals(context.getPackageName());
    }

    public static SoundPlayer getInstance(final Context c) {
        // Only the Context from the first call is kept; arguments passed on later calls are
        // ignored.
        if (instance == null) {
            initInstance(c);
        }
        return instance;
    }

    private static void initInstance(final Context c) {
        if (instance == null)
            instance = new SoundPlayer(c);
    }

    @Override
    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
        // Not implemented
    }

    public void playClick() {
        try {
            if (PreferenceManager.isSound() && isAppInForeground(context) && !PreferenceManager.isScreenLocked(context)) {
                // Equal left and right volume, priority 1, no loop and normal rate. Exceptions are
                // caught and printed, so a sound failure never reaches the caller; the other play
                // methods repeat this pattern.
                soundPool.play(clickSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playDeal() {
        try {
            if (PreferenceManager.isSound() && isAppInForeground(context) && !PreferenceManager.isScreenLocked(context)) {
                soundPool.play(dealSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playHit() {
        try {
            if (PreferenceManager.isSound() && isAppInForeground(context) && !PreferenceManager.isScreenLocked(context)) {
                soundPool.play(hitSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playCollect() {
        try {
            if (PreferenceManager.isSound() && isAppInForeground(context) && !PreferenceManager.isScreenLocked(context)) {
                soundPool.play(collectSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playSpread() {
        try {
            if (PreferenceManager.isSound() && isAppInForeground(context) && !PreferenceManager.isScreenLocked(context)) {
                soundPool.play(spreadSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
