/*
 * Hosts the settings screens and gates the admin settings behind supervisor approval. On first
 * creation the general PreferencesFragment fills app_content. Its "admin" preference shows a
 * SupervisorApprovalDialog. An approved result delivered to onSupervisorApproval swaps in
 * AdminPreferencesFragment on the back stack. The general screen trims the home-screen choices to
 * the features the app has and can empty the order cache after confirmation. The admin screen
 * keeps dependent preferences enabled or disabled to match the preferences that control them.
 */
package uk.co.soldaria;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.soldaria.dynamicforms.SupervisorApprovalDialog;

public class SettingsActivity extends uk.co.soldaria.Activity implements SupervisorApprovalDialog.OnSupervisorApprovalListener
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the fragment it already had, so replacing
        // it again here would throw away that restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.app_content, new PreferencesFragment())
                    .commit();
        }
    }

    @Override
    public void onSupervisorApproval(boolean isApproved, long supervisorId) {
        // A refused approval leaves the general settings on screen.
        if (!isApproved) {
            return;
        }
        // The back stack entry lets Back pop the admin screen and return to the general
        // preferences.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.app_content, new AdminPreferencesFragment())
                .addToBackStack("prefs")
                .commit();
    }

    @Override
    public void onBarcodeEntered(String barcode) {

    }


    public static class PreferencesFragment extends androidx.preference.PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            addPreferencesFromResource(R.xml.preferences);

            Application app = Application.getInstance();

            Preference adminPref = findPreference("admin");
            // The dialog goes on the activity's fragment manager under a fixed tag, and returning
            // true marks the click as handled.
            adminPref.setOnPreferenceClickListener(pref -> {
                FragmentManager fm = getParentFragmentManager();
                SupervisorApprovalDialog supervisorApprovalDialog = SupervisorApprovalDialog.newInstance("", String.valueOf(app.getDeviceCode()));
                supervisorApprovalDialog.show(fm, "supervisor_pin_fragment");
                return true;
            });


            ListPreference homeScreenPref = (ListPreference) findPreference("home_screen");
            // remove items from list if they are not in the menu
            ArrayList<String> entries = new ArrayList(Arrays.asList(homeScreenPref.getEntries()));
            // Arrays.asList gives fixed-size lists, so both arrays are copied into ArrayLists that
            // support remove. Entry i is the label shown for value i.
            ArrayList<String> entryValues = new ArrayList(Arrays.asList(homeScreenPref.getEntryValues()));

            if(!app.hasBatchScan())
            {
                // Each hidden feature is found by its stored value, not its label, and removed at
                // the same index from both lists so labels stay paired with values. For example,
                // with values [goodsIn, batchScan, stockCheck], batchScan is at index 1, and index
                // 1 goes from both lists.
                int index = entryValues.indexOf("batchScan");
                entries.remove(index);
                entryValues.remove(index);
            }

            if(!app.hasGoodsIn())
            {
                int index = entryValues.indexOf("goodsIn");
                entries.remove(index);
                entryValues.remove(index);
            }

            if(!app.hasStockCheck())
            {
                int index = entryValues.indexOf("stockCheck");
                entries.remove(index);
                entryValues.remove(index);
            }

            if(!app.hasOrderList())
            {
                int index = entryValues.indexOf("orderList");
                entries.remove(index);
                entryValues.remove(index);
            }

            // The trimmed lists replace the preference's arrays, so the dialog only offers the
            // remaining screens.
            homeScreenPref.setEntries(entries.toArray(new String[0]));
            homeScreenPref.setEntryValues(entryValues.toArray(new String[0]));


            Preference clearCache = findPreference("empty_order_cache");

            clearCache.setOnPreferenceClickListener(preference -> {
                onEmptyOrderCache();
                return true;
            });

        }

        /**
         * Asks for confirmation before emptying the order cache. Cancel has no listener and only
         * closes the dialog. OK deletes every row through orderDao directly inside the click
         * callback, then dismisses the dialog.
         */
        private void onEmptyOrderCache() {

            AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());

            dialog.setTitle(R.string.pref_empty_order_cache_title);
            dialog.setMessage(R.string.pref_empty_order_cache_message);

            dialog.setNegativeButton(android.R.string.cancel, null);

            dialog.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                Application.getInstance().getRestDatabase().orderDao().deleteAll();
                Log.d("SettingsActivity", "Clearing order cache");
                dialogInterface.dismiss();
            });

            dialog.show();
        }

    }

    /**
     * Admin-only settings, reached through onSupervisorApproval. Several preferences here are
     * enabled or disabled from the current value of another one.
     */
    public static class AdminPreferencesFragment extends androidx.preference.PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            Application app = Application.getInstance();

            addPreferencesFromResource(R.xml.preferences_admin);

            Preference autoBufferSubmitPref = findPreference("auto_buffer_submit");

            ListPreference scanTypePref = (ListPreference) findPreference("scan_type");
            // Auto buffer submit applies only to keyboard scanning, so it starts enabled only when
            // scan_type is "keyboard".
            autoBufferSubmitPref.setEnabled(scanTypePref.getValue().equals("keyboard"));

            // The listener receives the new value before it is stored, so it tests o rather than
            // getValue(). Returning true accepts the change.
            scanTypePref.setOnPreferenceChangeListener((preference1, o) -> {
                autoBufferSubmitPref.setEnabled(o.equals("keyboard"));
                return true;
            });

            ListPreference scanTresholdPref = (ListPreference) findPreference("scan_treshold");
            Preference scanTresholdActionPref = findPreference("scan_treshold_action");
            // The threshold action and message preferences start disabled while the threshold
            // shows "Not Set".
            scanTresholdActionPref.setEnabled(!scanTresholdPref.getEntry().equals("Not Set"));

            Preference scanTresholdMessagePref = findPreference("scan_treshold_message");
            scanTresholdMessagePref.setEnabled(!scanTresholdPref.getEntry().equals("Not Set"));

            scanTresholdPref.setOnPreferenceChangeListener((preference2, o) -> {
                scanTresholdActionPref.setEnabled(!o.equals("Not Set"));
                scanTresholdMessagePref.setEnabled(!o.equals("Not Set"));
                return true;
            });

            CheckBoxPreference loginEnabledPref = findPreference("login_enabled");
            // The checkbox is loaded from the application's own login setting, and each change is
            // written back there under KEY_LOGIN_ENABLED as well as being accepted.
            loginEnabledPref.setChecked(app.isLoginEnabled());
            loginEnabledPref.setOnPreferenceChangeListener((preference, o) -> {
                app.putPreference(Application.KEY_LOGIN_ENABLED, (Boolean) o);
                return true;
            });

            ListPreference loginTimeoutPref = findPreference("login_timeout");

            // The summary shows the label for the chosen value. findIndexOfValue returns -1 for a
            // value not in the entry values, which leaves an empty summary.
            loginTimeoutPref.setOnPreferenceChangeListener((preference3, o) -> {
                ListPreference pref = (ListPreference) preference3;
                int i = pref.findIndexOfValue((String) o);
                preference3.setSummary(i < 0 ? "" : pref.getEntries()[i]);
                return true;
            });

            // Calling its own listener with the current value fills the summary when the screen
            // opens, not only after the first change.
            loginTimeoutPref.getOnPreferenceChangeListener().onPreferenceChange(loginTimeoutPref, loginTimeoutPref.getValue());
        }
    }
}
