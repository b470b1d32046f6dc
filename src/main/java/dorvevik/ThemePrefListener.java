/*
 * Maps the "theme" preference to AppCompat's default night mode. "0" follows the system, "1"
 * forces light and "2" forces dark.
 */
package dorvevik;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

public final class ThemePrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(
            final SharedPreferences sharedPreferences,
            final String key
    ) {
        // A null key is skipped before equals is called on it.
        if (key != null) {
            // Every change to the default preferences arrives here, but only the "theme" key
            // is handled.
            if (key.equals("theme")) {
                String opt = sharedPreferences.getString("theme", "0");
                // parseInt throws NumberFormatException for non-numeric text; a number other than
                // 0, 1 or 2 matches no branch and leaves the night mode unchanged.
                Integer mode =  opt != null? Integer.parseInt(opt): null;
                if (mode != null) {
                    if (mode == 0) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    }
                    else if (mode == 1) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                    else if (mode == 2) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                }
            }
        }
    }
}
