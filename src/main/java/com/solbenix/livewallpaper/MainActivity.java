/*
 * Main screen: on each creation it loads preference defaults once, applies the saved night mode,
 * fills the wallpaper list from WallpaperResources with the stored selection marked, and may show
 * the donation and rating prompts. The default shared preferences are the shared state, and
 * onCreate must assign prefs and listView before setupWallpaperList or any read, because every
 * access throws while the field is unset. The install time is stored in seconds on the first
 * launch, and each prompt's flag is written once the prompt is shown, so later launches skip it.
 * The options menu opens SettingsActivity.
 */
package com.solbenix.livewallpaper;

import dorvevik.ThemeChoiceAdapter;
import dorvevik.StoreLinkListener;
import dorvevik.VideoPreviewListener;
import dorvevik.WallpaperResources;

import androidx.preference.PreferenceManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Thirty days in seconds: 30 × 86400 = 2,592,000, compared against the seconds elapsed since
     * installTimestamp with a strict greater-than.
     */
    public final long donationDelaySeconds = 30 * 86400;
    /**
     * One day in seconds, the wait before the rating prompt can appear.
     */
    public final long rateDelaySeconds = 86400;

    /**
     * Default shared preferences, assigned in onCreate; every read checks it and throws if it is
     * still unset.
     */
    public SharedPreferences prefs;
    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Context context = getApplicationContext();
        // The package name plus "_preferences" is the file name androidx uses for the default
        // shared preferences, so the defaults written below land in the same file that prefs
        // reads.
        String name = context.getPackageName() + "_preferences";
        // The flag has its own file and is written only after inflateFromResource returns. Defaults
        // therefore load once, and a failed load is retried on the next launch.
        SharedPreferences p = context.getSharedPreferences("_has_set_default_values", 0);
        if (!p.getBoolean("_has_set_default_values", false)) {
            PreferenceManager manager = new PreferenceManager(context);
            manager.setSharedPreferencesName(name);
            manager.setSharedPreferencesMode(Context.MODE_PRIVATE);
            // Inflating against this manager writes the defaults declared in root_preferences into
            // the named file.
            manager.inflateFromResource(context, R.xml.root_preferences, null);
            p.edit().putBoolean("_has_set_default_values", true).apply();
        }

        Context appContext = this.getApplicationContext();
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        Intrinsics.checkNotNullExpressionValue(defaultPrefs, "getDefaultSharedPreferences(...)");
        this.prefs = defaultPrefs;
        View view = this.findViewById(R.id.wallpaperList);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        this.listView = (ListView) view;
        SharedPreferences current = this.prefs;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }

        // The theme is stored as a string with a default of "0"; parseInt throws on a value that
        // isn't a decimal integer, and any number other than 0, 1 or 2 leaves the night mode as it
        // was.
        String themeValue = current.getString("theme", "0");
        Integer themeInt;
        if (themeValue != null) {
            themeInt = Integer.parseInt(themeValue);
        } else {
            themeInt = null;
        }

        // apply the saved night mode
        if (themeInt != null && themeInt == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else if (themeInt != null && themeInt == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (themeInt != null && themeInt == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        this.setupWallpaperList();
        // Whole seconds since the epoch, the same unit as installTimestamp and both delays.
        long epochSeconds = System.currentTimeMillis() / 1000L;
        current = this.prefs;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }

        // Both prompts can appear in the same launch when both delays have passed.
        boolean donationDialogShown = current.getBoolean("SHOWN_DONATION_DIALOG", false);
        current = this.prefs;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }

        boolean rateDialogShown = current.getBoolean("SHOWN_RATE_DIALOG", false);
        current = this.prefs;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }

        // Zero marks a missing timestamp, so it is written only on the first launch; apply updates
        // the in-memory copy at once, so the checks below see a gap of 0 and show nothing on that
        // launch.
        if (current.getLong("installTimestamp", 0L) == 0L) {
            SharedPreferences editorPrefs = this.prefs;
            if (editorPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }

            editorPrefs.edit().putLong("installTimestamp", epochSeconds).apply();
        }

        current = this.prefs;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }

        // each prompt is shown only once, after its delay since the first start
        if (epochSeconds - current.getLong("installTimestamp", 0L) > this.donationDelaySeconds && !donationDialogShown) {
            (new AlertDialog.Builder(this)).setTitle(this.getResources().getString(R.string.donation_prompt_title)).setMessage(this.getString(R.string.donation_prompt)).setNegativeButton(this.getResources().getString(R.string.later), null).setPositiveButton(this.getResources().getString(R.string.ok), new StoreLinkListener(this, 0)).setCancelable(false).create().show();
            // show() returns without waiting for a button and the dialog can't be cancelled, so
            // the flag is set whichever button is later pressed, "later" included.
            current = this.prefs;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }

            current.edit().putBoolean("SHOWN_DONATION_DIALOG", true).apply();
        }

        current = this.prefs;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }

        // Example: if the app was installed at 1,000,000 s and opened at 1,090,000 s, the gap of
        // 90,000 exceeds 86,400, so the rating prompt shows; the donation prompt waits until the
        // gap passes 2,592,000.
        if (epochSeconds - current.getLong("installTimestamp", 0L) > this.rateDelaySeconds && !rateDialogShown) {
            (new AlertDialog.Builder(this)).setTitle(this.getString(R.string.rating_prompt_title)).setMessage(this.getResources().getString(R.string.rating_prompt)).setNegativeButton(this.getResources().getString(R.string.later), null).setPositiveButton(this.getResources().getString(R.string.ok), new StoreLinkListener(this, 1)).setCancelable(false).create().show();
            SharedPreferences editorPrefs = this.prefs;
            if (editorPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }

            editorPrefs.edit().putBoolean("SHOWN_RATE_DIALOG", true).apply();
        }

    }

    /**
     * Builds the adapter from the label and thumbnail id arrays plus the stored SELECTED_WALLPAPER
     * index (0 when unset), and sends item clicks to a VideoPreviewListener holding this activity;
     * prefs and listView must already be assigned.
     */
    public final void setupWallpaperList() {
        Integer[] imageIds = WallpaperResources.thumbnailIds;
        Integer[] titleIds = WallpaperResources.labelIds;
        SharedPreferences current = this.prefs;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }

        int selected = current.getInt("SELECTED_WALLPAPER", 0);
        ThemeChoiceAdapter adapter = new ThemeChoiceAdapter(this, titleIds, imageIds, selected);
        ListView list = this.listView;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("list");
            throw null;
        }

        list.setAdapter(adapter);
        AdapterView<?> clickTarget = this.listView;
        if (clickTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("list");
            throw null;
        }

        clickTarget.setOnItemClickListener(new VideoPreviewListener(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be displayed.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Opens SettingsActivity for the settings item, then defers to the superclass for the
        // return value of every item.
        if (item.getItemId() == R.id.action_settings) {
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            this.startActivity(settingsIntent);
        }

        return super.onOptionsItemSelected(item);
    }
}
