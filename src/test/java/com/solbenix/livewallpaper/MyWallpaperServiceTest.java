/*
 * Checks the live wallpaper engine's media lifecycle against Robolectric's media player shadow.
 * The engine helper builds the service, asks it for an engine and plants the host record whose
 * mIsPreview sets preview mode. A real engine sets the shared enabled flag on create, plays the
 * selected video looping at a volume that follows the sound preference while visible, resets on
 * hide or surface loss, releases on destroy and clears the flag, while a preview engine never
 * touches the flag.
 */
package com.solbenix.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.view.SurfaceHolder;

import androidx.preference.PreferenceManager;

import dorvevik.LiveWallpaperEngine;
import dorvevik.WallpaperResources;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Creates the engine as the system does and gives it the host-side record that isPreview reads.
     * The system's own attach path needs WallpaperManager, which Robolectric cannot load on SDK 35.
     */
    private static LiveWallpaperEngine engine(boolean preview) throws Exception {
        MyWallpaperService service = Robolectric.buildService(MyWallpaperService.class).create().get();
        LiveWallpaperEngine engine = (LiveWallpaperEngine) service.onCreateEngine();
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        // allocateInstance builds the wrapper without running any constructor, so all its other
        // fields stay null or zero; only the preview flag is filled in.
        Object host = ((Unsafe) unsafe.get(null)).allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(host, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", host);
        return engine;
    }

    @After
    public void stopWallpaper() {
        MyWallpaperService.enabled = false;
    }

    @Test
    public void enginePlaysTheSelectedVideoWhileVisible() throws Exception {
        prefs.edit().putInt("SELECTED_WALLPAPER", 5).putBoolean("sound", true).commit();
        // Every data source gets 1000 ms of media with no preparation delay, so prepare succeeds
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Turns a file-descriptor source into a string keyed by its offset, so the engine's
        // raw-resource source can be compared with one built from the resource's start offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        LiveWallpaperEngine engine = engine(false);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The shadow wraps the engine's single player, which all later state checks read.
        ShadowMediaPlayer player = shadowOf(engine.player);

        engine.onCreate(holder);
        assertTrue(MyWallpaperService.enabled);
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);

        try (AssetFileDescriptor video = engine.service.getResources().openRawResourceFd(WallpaperResources.wallpaperIds[5])) {
            assertEquals(DataSource.toDataSource("apk@" + video.getStartOffset()), player.getDataSource());
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(engine.player.isLooping());
        assertEquals(1f, player.getLeftVolume(), 0f);

        // IDLE rather than PAUSED shows hiding resets the player, so it must set its source again
        // to reach STARTED.
        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        // Sound is read again each time the engine shows, so volume drops to 0 on the next
        // visibility.
        prefs.edit().putBoolean("sound", false).commit();
        engine.onVisibilityChanged(true);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(0f, player.getLeftVolume(), 0f);
        engine.onSurfaceDestroyed(holder);
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());

        engine.onDestroy();
        assertFalse(MyWallpaperService.enabled);
        // END is the state a released player reaches.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void previewEngineLeavesTheEnabledFlagAlone() throws Exception {
        LiveWallpaperEngine preview = engine(true);

        preview.onCreate(preview.getSurfaceHolder());
        // A preview engine neither sets the flag on create nor clears it on destroy.
        assertFalse(MyWallpaperService.enabled);
        MyWallpaperService.enabled = true;
        preview.onDestroy();
        assertTrue(MyWallpaperService.enabled);
    }
}
