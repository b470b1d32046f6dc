package com.solbenix.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View row(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.wallpaperList);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void firstLaunchWritesDefaultsAndListsWallpapers() {
        MainActivity activity = launch();

        assertEquals("0", prefs.getString("theme", null));
        assertFalse(prefs.getBoolean("sound", true));
        assertTrue(activity.getSharedPreferences("_has_set_default_values", 0)
                .getBoolean("_has_set_default_values", false));
        assertNotEquals(0L, prefs.getLong("installTimestamp", 0L));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertEquals(14, ((ListView) activity.findViewById(R.id.wallpaperList)).getAdapter().getCount());
        View first = row(activity, 0);
        assertEquals("Red", ((TextView) first.findViewById(R.id.text)).getText().toString());
        assertEquals(R.drawable.thumb1,
                shadowOf(((ImageView) first.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertTrue(((RadioButton) first.findViewById(R.id.radioButton)).isChecked());
        assertFalse(((RadioButton) row(activity, 1).findViewById(R.id.radioButton)).isChecked());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
