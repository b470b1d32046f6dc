/*
 * Plays a raw video resource as the live wallpaper through one MediaPlayer that is owned by the
 * engine. The surface callbacks point the player at the holder's surface. Visibility changes load
 * and start the video, or reset the player. onDestroy releases the player, so it cannot be used
 * afterwards. Non-preview engines also keep the static MyWallpaperService.enabled flag, which
 * WallpaperSelectListener reads to decide whether to open the system picker.
 */
package dorvevik;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.preference.PreferenceManager;

import com.solbenix.livewallpaper.MyWallpaperService;

import java.io.IOException;

/**
 * Plays the selected video on the wallpaper surface. It loads the video each time the wallpaper
 * becomes visible and resets the player when hidden or when the surface goes away.
 * It releases the player when the engine is destroyed.
 */
public final class LiveWallpaperEngine extends WallpaperService.Engine {
    public final MyWallpaperService service;

    public final SharedPreferences prefs;

    public final MediaPlayer player;

    public LiveWallpaperEngine(MyWallpaperService ws) {
        ws.super();
        this.service = ws;
        Context context = ws.getApplicationContext();
        player = new MediaPlayer();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onCreate(final SurfaceHolder surfaceHolder) {
        if (!isPreview()) {
            // Preview engines leave the flag alone, so only a non-preview engine marks the
            // wallpaper as set.
            MyWallpaperService.enabled = true;
        }
    }

    @Override
    public void onDestroy() {
        if (!isPreview()) {
            MyWallpaperService.enabled = false;
        }
        player.release();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface comes from getSurfaceHolder() rather than the holder argument and is
        // reattached on every size or format change.
        player.setSurface(getSurfaceHolder().getSurface());
        super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceCreated(final SurfaceHolder holder) {
        player.setSurface(getSurfaceHolder().getSurface());
        super.onSurfaceCreated(holder);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // After reset the player holds no video, so a later visible event has to load the video
        // again from the start.
        player.reset();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            try {
                // The stored index defaults to 0 and selects one of the 14 entries in
                // wallpaperIds; a stored value outside 0..13 makes the array access throw.
                final AssetFileDescriptor afd = service
                        .getResources()
                        .openRawResourceFd(
                                WallpaperResources.
                                        wallpaperIds[
                                                prefs.getInt("SELECTED_WALLPAPER", 0)
                                        ]
                        );
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                // prepare runs synchronously, and looping, volume and start are applied only after
                // the player is prepared.
                player.prepare();
                player.setLooping(true);
                // The "sound" preference defaults to false, so playback is muted (volume 0) unless
                // sound has been turned on.
                final float sndVolume = prefs.getBoolean("sound", false)? 1F: 0F;
                player.setVolume(sndVolume, sndVolume);
                player.start();
            }
            catch (IOException e) {
                // The call never returns normally; the throw statement only satisfies the
                // compiler, and the original IOException propagates.
                throw sneakyThrow(e);
            }
        }
        else {
            // reset returns the player to its idle state, which setDataSource requires the next
            // time the wallpaper becomes visible.
            player.reset();
        }
    }

    // Rethrows a checked exception unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no cast happens at run time and the exception is thrown as
        // the same object.
        throw (T) thrown;
    }
}
