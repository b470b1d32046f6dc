/*
 * Starts the app under Robolectric through its launcher intent and prints the screen's title, then
 * one line per wallpaper row with "(*)" marking the checked radio button. The launched class comes
 * from the package manager's launch intent, so it follows the manifest's entry instead of being
 * named in code.
 */
package com.solbenix.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the home screen's launcher would, and prints what the screen
 * shows. Run it with the README's start command; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent is passed in as the activity's intent, as a home screen launch would
        // supply it.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        System.out.println(activity.getTitle());
        // Assumes the launched activity has a wallpaperList; otherwise list is null and the loop
        // throws.
        ListView list = activity.findViewById(R.id.wallpaperList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            boolean checked = ((RadioButton) row.findViewById(R.id.radioButton)).isChecked();
            System.out.println((checked ? "(*) " : "( ) ") + ((TextView) row.findViewById(R.id.text)).getText());
        }
    }
}
