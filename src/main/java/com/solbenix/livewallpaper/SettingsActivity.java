package com.solbenix.livewallpaper;

import dorvevik.ThemePrefListener;
import dorvevik.SettingsItemListener;

import prefs.PrefsUtil;
import prefs.PreferenceFragmentBase;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.L_2;
import androidx.fragment.app.w_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import compat.ActionBarImpl;
import compat.BaseActivity;

import widget.ToolbarWrapper;

public final class SettingsActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        L_2 fragmentManager = ((w_2) r.b).s;
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.e(R.id.settings, new SettingsFragment(), null, 2);
        transaction.d(false);
        ActionBarImpl actionBar = this.getActionBarImpl();
        if (actionBar != null) {
            ToolbarWrapper toolbar = (ToolbarWrapper) actionBar.decorToolbar;
            int options = toolbar.displayOptions;
            actionBar.homeAsUpSet = true;
            // enable display option 4 on the toolbar
            toolbar.setDisplayOptions(options & ~4 | 4);
        }

        this.getSharedPreferences(PrefsUtil.defaultSharedPreferencesName(this), 0).registerOnSharedPreferenceChangeListener(new ThemePrefListener());
    }

    public static final class SettingsFragment extends PreferenceFragmentBase {

        public static final int DEFAULT_FLAGS = 0;

        /**
         * Inflates the preference screen, narrows it to rootKey if one is given, installs it, then
         * fills in the info summary and the click handlers.
         */
        @Override
        public final void createPreferences(String rootKey) {
            try {
                PrefsUtil manager = this.preferenceManager;
                if (manager == null) {
                    // A null manager means this ran too early, and the call ends with an
                    // exception.
                    throw new RuntimeException("This should be called after super.onCreate.");
                }

                PreferenceScreen root = manager.inflateScreen(this.H());
                Preference selected = root;
                // A null rootKey uses the whole screen; otherwise the key must name a nested
                // PreferenceScreen.
                if (rootKey != null) {
                    selected = root.x(rootKey);
                    if (!(selected instanceof PreferenceScreen)) {
                        throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                    }
                }

                PreferenceScreen prefScreen = (PreferenceScreen) selected;
                PrefsUtil currentManager = this.preferenceManager;
                PreferenceGroup currentScreen = currentManager.preferenceScreen;
                // Installing the same screen again changes nothing.
                if (prefScreen != currentScreen) {
                    if (currentScreen != null) {
                        currentScreen.m();
                    }
                    currentManager.preferenceScreen = prefScreen;
                    if (prefScreen != null) {
                        this.havePrefs = true;
                        if (this.initDone) {
                            // post a refresh unless one is already pending
                            Handler handler = this.handler;
                            if (!handler.hasMessages(1)) {
                                handler.obtainMessage(1).sendToTarget();
                            }
                        }
                    }
                }

                // getPackageInfo throws a checked exception; the catch below rethrows it
                // unchanged.
                PackageInfo packageInfo = this.H().getPackageManager().getPackageInfo(this.H().getPackageName(), 0);
                com.google.android.material.timepicker.a_2.y(packageInfo, "getPackageInfo(...)");
                Preference infoPref = this.findPreference("info");
                if (infoPref != null) {
                    // The summary is the string resource followed by " v" and versionName; for
                    // example, versionName 1.4 gives the suffix " v1.4".
                    String summaryText = this.k().getString(2131886109) + " v" + packageInfo.versionName;
                    // The summary is reassigned only when the text differs.
                    if (!TextUtils.equals(summaryText, infoPref.g)) {
                        infoPref.g = summaryText;
                        infoPref.g();
                    }
                }

                Preference ratePref = this.findPreference("rate");
                if (ratePref != null) {
                    // The int picks the action, so keep each number paired with its key. Keys that
                    // are not on the screen are skipped.
                    ratePref.e = new SettingsItemListener(this, 0);
                }

                Preference otherAppsPref = this.findPreference("other_apps");
                if (otherAppsPref != null) {
                    otherAppsPref.e = new SettingsItemListener(this, 1);
                }

                Preference websitePref = this.findPreference("website");
                if (websitePref != null) {
                    websitePref.e = new SettingsItemListener(this, 2);
                }
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // rethrows any throwable, checked ones included, without wrapping it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so it never fails here; the declared return type only
            // satisfies the compiler.
            throw (T) thrown;
        }
    }
}
