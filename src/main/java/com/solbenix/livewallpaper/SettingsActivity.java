/*
 * Settings screen: onCreate puts a SettingsFragment into the settings container, enables the up
 * button and registers themeListener on the default shared preferences, the same file MainActivity
 * reads the theme from. The fragment inflates root_preferences, narrowed to a sub-screen when a
 * key is given. It then fills the info summary with the app version and gives rate, other_apps and
 * website a SettingsItemListener each, told apart by an index of 0, 1 or 2.
 */
package com.solbenix.livewallpaper;

import dorvevik.ThemePrefListener;
import dorvevik.SettingsItemListener;

import kotlin.jvm.internal.Intrinsics;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

public final class SettingsActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAGS = 0;

    // Shared preferences hold their listeners weakly, so this one needs a strong reference.
    public final ThemePrefListener themeListener = new ThemePrefListener();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.settings, new SettingsFragment());
        // commit only schedules the transaction, so the fragment is attached after this call
        // returns.
        transaction.commit();
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this.themeListener);
    }

    public static final class SettingsFragment extends PreferenceFragmentCompat {

        public static final int DEFAULT_FLAGS = 0;

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            try {
                PreferenceManager manager = this.getPreferenceManager();
                if (manager == null) {
                    throw new RuntimeException("This should be called after super.onCreate.");
                }

                PreferenceScreen root = manager.inflateFromResource(this.requireContext(), R.xml.root_preferences, null);
                Preference selected = root;
                // With no key the whole hierarchy is shown; a key that isn't found (giving null)
                // or that names a preference other than a screen fails the instanceof check and
                // throws.
                if (rootKey != null) {
                    selected = root.findPreference(rootKey);
                    if (!(selected instanceof PreferenceScreen)) {
                        throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                    }
                }

                PreferenceScreen prefScreen = (PreferenceScreen) selected;
                this.setPreferenceScreen(prefScreen);

                // getPackageInfo declares the checked NameNotFoundException, which
                // onCreatePreferences can't declare, so the surrounding try catches it along with
                // everything else.
                PackageInfo packageInfo = this.requireContext().getPackageManager().getPackageInfo(this.requireContext().getPackageName(), 0);
                Intrinsics.checkNotNullExpressionValue(packageInfo, "getPackageInfo(...)");
                Preference infoPref = this.findPreference("info");
                if (infoPref != null) {
                    // The summary is the string resource followed by " v" and versionName;
                    // setSummary is skipped when the shown text already matches.
                    String summaryText = this.requireContext().getString(2131886109) + " v" + packageInfo.versionName;
                    if (!TextUtils.equals(summaryText, infoPref.getSummary())) {
                        infoPref.setSummary(summaryText);
                    }
                }

                Preference ratePref = this.findPreference("rate");
                if (ratePref != null) {
                    // The index picks the action: 0 for rate, 1 for other_apps and 2 for website;
                    // a preference absent from the XML gets no listener.
                    ratePref.setOnPreferenceClickListener(new SettingsItemListener(this, 0));
                }

                Preference otherAppsPref = this.findPreference("other_apps");
                if (otherAppsPref != null) {
                    otherAppsPref.setOnPreferenceClickListener(new SettingsItemListener(this, 1));
                }

                Preference websitePref = this.findPreference("website");
                if (websitePref != null) {
                    websitePref.setOnPreferenceClickListener(new SettingsItemListener(this, 2));
                }
            } catch (Throwable thrown) {
                // Writing throw here lets the compiler treat the branch as never completing
                // normally, since sneakyThrow itself always throws.
                throw sneakyThrow(thrown);
            }
        }

        // rethrows any throwable, checked ones included, without wrapping it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is erased, so the cast checks nothing at runtime, and at the call site T is
            // inferred as RuntimeException, letting a checked exception leave without being
            // declared.
            throw (T) thrown;
        }
    }
}
