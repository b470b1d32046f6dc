/*
 * When a preview video is prepared, sets it to loop and applies volume 1 or 0 from the activity's
 * "sound" preference (default false, so silent). Then it starts playback.
 */
package dorvevik;

import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.solbenix.livewallpaper.MainActivity;

public final class PreviewPlayerListener implements MediaPlayer.OnPreparedListener {
    public final MainActivity activity;

    public PreviewPlayerListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        SharedPreferences prefs = activity.prefs;
        final float sndVolume = prefs.getBoolean("sound", false)? 1F: 0F;
        mediaPlayer.setVolume(sndVolume, sndVolume);
        mediaPlayer.start();
    }
}
