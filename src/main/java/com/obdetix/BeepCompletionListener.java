/*
 * Rewinds a media player to position zero each time it finishes playing, so a later start replays
 * the clip from the beginning.
 */
package com.obdetix;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

    final MipcaActivityCapture activity;

    BeepCompletionListener(MipcaActivityCapture activity){
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
