/*
 * Confirms a wallpaper choice by saving its index as "SELECTED_WALLPAPER" and then refreshing the
 * activity's wallpaper list.
 */
package dorvevik;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solbenix.livewallpaper.MainActivity;
import com.solbenix.livewallpaper.MyWallpaperService;

public final class WallpaperSelectListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int wallpaperIndex;

    public WallpaperSelectListener(
            final MainActivity activity,
            final int selectedWallpaper
    ) {
        this.activity = activity;
        this.wallpaperIndex = selectedWallpaper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = activity.prefs;
        // apply writes asynchronously; the engine reads the new index the next time it becomes
        // visible.
        prefs.edit().putInt("SELECTED_WALLPAPER", wallpaperIndex).apply();
        // If no non-preview engine is running, the system live wallpaper picker is opened with
        // this app's service preselected.
        if (!MyWallpaperService.enabled) {
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                    new ComponentName(activity, MyWallpaperService.class));
            activity.startActivity(intent);
        }
        activity.setupWallpaperList();
    }
}
