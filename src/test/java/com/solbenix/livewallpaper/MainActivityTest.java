/*
 * Drives MainActivity under Robolectric and checks what a launch writes to the default
 * preferences, how the wallpaper list renders and marks the chosen row, and which dialogs and
 * intents follow taps. Each test seeds preferences, starts a fresh activity through launch, then
 * reads rows straight from the list adapter instead of from laid-out views. Shown prompts are
 * found as ShadowAlertDialog's latest dialog, and started activities through the activity shadow's
 * queue. MyWallpaperService.enabled is a static flag shared by every test, so stopWallpaper clears
 * it after each one.
 */
package com.solbenix.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import dorvevik.WallpaperResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same default preferences the activity reads; tests write seed values here before launch
     * and read the results after it.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * setup() takes the activity through create, start, resume and visible, so onCreate's
     * defaults, theme and prompt logic have all run when this returns.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Binds a new row (convertView null) for the position, so its checked state reflects the
     * adapter's current selection without needing layout or scrolling.
     */
    private static View row(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.wallpaperList);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void firstLaunchWritesDefaultsAndListsWallpapers() {
        // With empty preferences, the launch must store defaults, apply follow-system night mode,
        // list 14 wallpapers and check row 0.
        MainActivity activity = launch();

        assertEquals("0", prefs.getString("theme", null));
        assertFalse(prefs.getBoolean("sound", true));
        // This private file and key are where PreferenceManager.setDefaultValues records that
        // defaults were already loaded.
        assertTrue(activity.getSharedPreferences("_has_set_default_values", 0)
                .getBoolean("_has_set_default_values", false));
        // A nonzero value shows the launch stored an install time when none existed.
        assertNotEquals(0L, prefs.getLong("installTimestamp", 0L));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertEquals(14, ((ListView) activity.findViewById(R.id.wallpaperList)).getAdapter().getCount());
        View first = row(activity, 0);
        assertEquals("Red", ((TextView) first.findViewById(R.id.text)).getText().toString());
        assertEquals(R.drawable.thumb1,
                shadowOf(((ImageView) first.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertTrue(((RadioButton) first.findViewById(R.id.radioButton)).isChecked());
        assertFalse(((RadioButton) row(activity, 1).findViewById(R.id.radioButton)).isChecked());
        // A just-stored install time means no rating or donation prompt is due yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void defaultsLoadOnceAndStoredChoicesApplyAtLaunch() {
        launch();
        // commit is synchronous, so the stored theme and index are in place before the second
        // launch reads them.
        prefs.edit().putString("theme", "2").putInt("SELECTED_WALLPAPER", 4).commit();

        MainActivity activity = launch();

        // The stored "2" survives the second launch, so defaults are not written over a user's
        // value.
        assertEquals("2", prefs.getString("theme", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(((RadioButton) row(activity, 4).findViewById(R.id.radioButton)).isChecked());
        assertFalse(((RadioButton) row(activity, 0).findViewById(R.id.radioButton)).isChecked());
    }

    @After
    public void stopWallpaper() {
        // choosingWhileTheWallpaperRunsOpensNoPicker sets this flag; without the reset, later
        // tests would behave as if a wallpaper were running.
        MyWallpaperService.enabled = false;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the click posted, such as the dismissal, before
        // assertions look at its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog tapRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.wallpaperList);
        // performItemClick calls the list's item click listener, which builds and shows the
        // preview dialog read on the next line.
        shadowOf(list).performItemClick(position);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void tappedRowPreviewsItsVideoAndPositiveButtonChoosesIt() throws Exception {
        // Sound on, so the preview player is expected at full volume.
        prefs.edit().putBoolean("sound", true).commit();
        MainActivity activity = launch();

        AlertDialog dialog = tapRow(activity, 3);

        assertEquals(activity.getString(R.string.preview_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The dialog's custom view holds the VideoView as its first child.
        VideoView video = (VideoView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        Uri uri = Uri.parse(shadowOf(video).getVideoURIString());
        // The URI names the raw resource by numeric id under the app package, so it follows entry
        // 3 of wallpaperIds.
        assertEquals("android.resource://com.solbenix.livewallpaper/" + WallpaperResources.wallpaperIds[3], uri.toString());
        // ShadowMediaPlayer needs media info (1000 ms long, no preparation delay) before prepare
        // can succeed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The VideoView's own player is not driven here, so a separately prepared player is handed
        // to its prepared listener to see what that listener does.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(activity, uri);
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);

        press(dialog, AlertDialog.BUTTON_POSITIVE);

        // The positive button stores the tapped index and, with the flag false, asks the system
        // picker to preview this app's service.
        assertEquals(3, prefs.getInt("SELECTED_WALLPAPER", 0));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        assertEquals(new ComponentName(activity, MyWallpaperService.class),
                picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // A freshly bound row shows the new choice.
        assertTrue(((RadioButton) row(activity, 3).findViewById(R.id.radioButton)).isChecked());
    }

    @Test
    public void choosingWhileTheWallpaperRunsOpensNoPicker() {
        MainActivity activity = launch();
        // While the flag is true, choosing only stores the index and starts nothing.
        MyWallpaperService.enabled = true;

        press(tapRow(activity, 2), AlertDialog.BUTTON_POSITIVE);

        assertEquals(2, prefs.getInt("SELECTED_WALLPAPER", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private MainActivity launchDaysAfterInstall(int days) {
        // The stored time is in seconds, so each day subtracts 86400; for 31 days the install time
        // moves back 2,678,400 seconds.
        prefs.edit().putLong("installTimestamp", System.currentTimeMillis() / 1000L - days * 86400L).commit();
        return launch();
    }

    @Test
    public void donationPromptShowsOnceAfterThirtyDays() {
        // With the rating prompt marked shown, a 31-day-old install gets the donation prompt
        // instead.
        prefs.edit().putBoolean("SHOWN_RATE_DIALOG", true).commit();
        MainActivity activity = launchDaysAfterInstall(31);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.donation_prompt_title), shadowOf(dialog).getTitle().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("https://apps.example/dotacja.html"), shadowOf(activity).getNextStartedActivity().getData());

        // reset clears the recorded dialog, so the null check covers only the relaunch and proves
        // a shown flag was stored.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterClosesTheDonationPrompt() {
        prefs.edit().putBoolean("SHOWN_RATE_DIALOG", true).commit();
        MainActivity activity = launchDaysAfterInstall(31);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // "Later" dismisses the dialog without starting any activity.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ratingPromptShowsOnceAfterOneDay() {
        // Two days with no flags set brings up the rating prompt, and showing it leaves the
        // donation flag unset.
        MainActivity activity = launchDaysAfterInstall(2);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rating_prompt_title), shadowOf(dialog).getTitle().toString());
        assertFalse(prefs.getBoolean("SHOWN_DONATION_DIALOG", false));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.example.livewallpaper"),
                shadowOf(activity).getNextStartedActivity().getData());

        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratingOpensTheWebListingWithoutAStoreApp() {
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.livewallpaper");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes startActivity throw when nothing resolves the intent; only
        // the web listing has a handler here, so the store intent fails and the prompt must fall
        // back to the web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = launchDaysAfterInstall(2);

        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void settingsMenuItemOpensSettings() {
        MainActivity activity = launch();

        // clickMenuItem calls onOptionsItemSelected with the settings item.
        shadowOf(activity).clickMenuItem(R.id.action_settings);

        assertEquals(new ComponentName(activity, SettingsActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
