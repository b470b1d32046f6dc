/*
 * Opens an external link when a settings preference is clicked, with the target chosen by mode.
 * Mode 0 opens the app's store listing, 1 opens the developer's store page, and any other value
 * opens a web page. For modes 0 and 1, a market: URI is tried first.
 */
package dorvevik;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import com.solbenix.livewallpaper.SettingsActivity;

public final class SettingsItemListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final SettingsActivity.SettingsFragment host;

    public SettingsItemListener(
            final SettingsActivity.SettingsFragment host,
            final int mode
    ) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        switch (mode) {
            case 0:
                try {
                    host.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.example.livewallpaper")));
                } catch (ActivityNotFoundException e) {
                    // This branch runs when no installed activity handles the market: scheme, and
                    // the same listing then opens as an https page.
                    host.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.livewallpaper")));
                }
                break;
            case 1:
                try {
                    host.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://search?q=pub:exampledev")));
                } catch (ActivityNotFoundException e) {
                    host.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/developer?id=exampledev")));
                }
                break;
            default:
                host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://apps.example")));
                break;
        }
        // Returning true reports the click as handled for every mode.
        return true;
    }
}
