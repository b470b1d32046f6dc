/*
 * Opens SettingsActivity, finds its SettingsFragment in the settings container and checks the
 * preferences it shows, how theme values map to the global night mode, and which address each link
 * opens. open stores the activity in a field so opened can read the intents it started after a
 * preference click. The fallback test makes the store intent unresolvable so the rate link must
 * switch to the web listing.
 */
package com.solbenix.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Set by open; opened reads it, so open must run first in each test.
     */
    private SettingsActivity activity;

    private SettingsActivity.SettingsFragment open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the fragment transaction posted during creation complete before the fragment
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private Uri opened(SettingsActivity.SettingsFragment fragment, String key) {
        fragment.findPreference(key).performClick();
        // Takes the data of the intent the click started; if nothing started, this call fails with
        // a null pointer.
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void screenShowsPreferencesInfoAndUpArrow() {
        SettingsActivity.SettingsFragment fragment = open();

        ListPreference theme = fragment.findPreference("theme");
        // Theme values are stored as the strings "0", "1" and "2".
        assertArrayEquals(new CharSequence[] {"0", "1", "2"}, theme.getEntryValues());
        Preference info = fragment.findPreference("info");
        assertEquals(activity.getString(R.string.app_name) + " v1.0", info.getSummary().toString());
        SwitchPreferenceCompat sound = fragment.findPreference("sound");
        // Sound starts off, so one click must store true.
        sound.performClick();
        assertTrue(prefs.getBoolean("sound", false));
        // The flags are a bit mask, so home-as-up is tested with a mask rather than by equality.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(new ComponentName(activity, MainActivity.class),
                activity.getSupportParentActivityIntent().getComponent());
    }

    @Test
    public void choosingAThemeAppliesItsNightMode() {
        ListPreference theme = open().findPreference("theme");

        // 2 maps to night, 1 to day and 0 to following the system, each checked right after it is
        // set.
        theme.setValue("2");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        theme.setValue("1");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        theme.setValue("0");
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void linksOpenTheStoreAndTheWebsite() {
        SettingsActivity.SettingsFragment fragment = open();

        assertEquals(Uri.parse("market://details?id=com.example.livewallpaper"), opened(fragment, "rate"));
        assertEquals(Uri.parse("market://search?q=pub:exampledev"), opened(fragment, "other_apps"));
        assertEquals(Uri.parse("https://apps.example"), opened(fragment, "website"));
    }

    @Test
    public void rateFallsBackToTheWebWithoutAStoreApp() {
        SettingsActivity.SettingsFragment fragment = open();
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.livewallpaper");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // As in MainActivityTest, only the web listing resolves, so rate must fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertEquals(web, opened(fragment, "rate"));
    }
}
