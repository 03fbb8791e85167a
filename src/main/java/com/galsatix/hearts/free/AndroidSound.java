package com.galsatix.hearts.free;

import android.media.MediaPlayer;

/**
 * Wraps one MediaPlayer and restarts it from the beginning on each play by chaining prepare, seek
 * to zero and start through its own listener callbacks.
 */
public class AndroidSound implements MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener {

    MediaPlayer player;

    AndroidSound (MediaPlayer player) {
        this.player = player;
    }

    /**
     * Returns null when the player cannot be created for the resource; an exception during
     * listener setup is printed and also yields null.
     */
    public static AndroidSound create(int resId) throws Exception {
        MediaPlayer player;
        AndroidSound sound = null;
        try {
            player = MediaPlayer.create(MainActivity.activity, resId);
            if (player == null)
                return null;
            sound = new AndroidSound(player);
            player.setOnPreparedListener(sound);
            player.setOnSeekCompleteListener(sound);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sound;
    }

    /**
     * Playback starts only after the asynchronous prepare and the following seek complete; a
     * player that is already prepared, or has finished, refuses the prepare and is only rewound.
     */
    public void play() {
        try {
            player.prepareAsync();
        } catch (Exception e) {
            player.seekTo(0);
        }
    }

    public void stop() {
        player.stop();
    }

    public void deallocate() {
        player.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // when the sound is ready for playback, rewind to the beginning
        mp.seekTo(0);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // when the seek operation completes, start playback
        mp.start();
    }
}
