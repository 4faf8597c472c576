/*
 * Plays the order alarm in a loop with repeating vibration, from its first start until the service
 * is destroyed. onCreate builds the player and gets the vibrator once. Each onStartCommand starts
 * playback only if it is not already playing, so starting the service again from several alarm
 * paths does not restart the sound. onDestroy stops and releases the player and cancels the
 * vibration.
 */
package com.selvelin.partner.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;

import com.selvelin.partner.R;

/**
 * Class Service to play the notification sound
 */
public class PlayerManagerService extends Service implements MediaPlayer.OnPreparedListener {

    private MediaPlayer mPlayer;
    private Vibrator vib;
    /**
     * With repeat index 0, the vibration waits 1000 ms, vibrates for 1000 ms, pauses for 1000 ms,
     * then starts over from the first entry.
     */
    private final long[] pattern = { 1000, 1000, 1000};

    public PlayerManagerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mPlayer = MediaPlayer.create(this.getBaseContext(), R.raw.order_alarm);
        mPlayer.setLooping(true);

        try {
            mPlayer.setVolume(1.0F, 1.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }

        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (mPlayer != null && !mPlayer.isPlaying())
            mPlayer.start();

        if (vib != null && vib.hasVibrator()) {
            vib.vibrate(pattern, 0);
        }

        // Sticky, so the alarm restarts if the system kills the process.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }

        if (vib != null) {
            vib.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }
}
