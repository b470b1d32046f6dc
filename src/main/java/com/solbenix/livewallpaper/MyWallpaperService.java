/*
 * Answers the system's request for a wallpaper engine with a new LiveWallpaperEngine tied to this
 * service.
 */
package com.solbenix.livewallpaper;

import dorvevik.LiveWallpaperEngine;

import android.service.wallpaper.WallpaperService;

public final class MyWallpaperService extends WallpaperService {

    public static boolean enabled;

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        return new LiveWallpaperEngine(this);
    }
}
