/*
 * Turns the device's DataWedge scanner into the app's scan source. While resumed, the fragment
 * listens for scan broadcasts and for DataWedge command results, and each resume asks DataWedge to
 * create the app's profile. A SUCCESS reply to that request triggers four SET_CONFIG commands.
 * They bind the profile to this package, enable barcode decoders, route scans out as
 * ACTION_DATA_WEDGE_OUTPUT broadcasts and turn keystroke output off. scan() toggles the scanner
 * through a software trigger.
 */
package uk.co.soldaria.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import uk.co.soldaria.LaserFragment;

/**
 * Receives scanned barcodes from DataWedge through broadcast intents and
 * configures the DataWedge profile used by the app.
 */
public class DataWedgeFragment extends LaserFragment {
    private static final String TAG = "DataWedgeFragment";

    /**
     * Action on which DataWedge returns command results when SEND_RESULT is set; mResultReceiver
     * is filtered on it.
     */
    private static final String ACTION_RESULT = "com.symbol.datawedge.api.RESULT_ACTION";
    /**
     * Action the intent plugin is configured to broadcast each scan with. It must match
     * mReceiver's filter, or scans never arrive.
     */
    private static final String ACTION_DATA_WEDGE_OUTPUT = "uk.co.soldaria.DATA_WEDGE_OUTPUT";
    /**
     * Soft scan trigger action sent by scan().
     */
    private static final String ACTION_DATA_WEDGE = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";

    /**
     * Extras of a scan broadcast: the input source, the symbology and the decoded text.
     */
    private static final String EXTRA_SOURCE = "com.motorolasolutions.emdk.datawedge.source";
    private static final String EXTRA_DATA_STRING = "com.motorolasolutions.emdk.datawedge.data_string";
    private static final String EXTRA_LABEL_TYPE = "com.motorolasolutions.emdk.datawedge.label_type";

    /**
     * Extras of a command result broadcast. COMMAND_IDENTIFIER echoes the value sent with the
     * command, which is how replies are told apart.
     */
    private static final String EXTRA_COMMAND = "COMMAND";
    private static final String EXTRA_COMMAND_IDENTIFIER = "COMMAND_IDENTIFIER";
    private static final String EXTRA_RESULT = "RESULT";
    private static final String EXTRA_RESULT_INFO = "RESULT_INFO";

    private static final String EXTRA_PARAMETER = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";

    /**
     * Logs each scan's extras before handing them on.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_DATA_WEDGE_OUTPUT)) {
                String source = intent.getStringExtra(EXTRA_SOURCE);
                String labelType = intent.getStringExtra(EXTRA_LABEL_TYPE);
                String data = intent.getStringExtra(EXTRA_DATA_STRING);

                Log.i(TAG, "Data wedge output");
                Log.i(TAG, "Source " + source);
                Log.i(TAG, "Label Type " + labelType);
                Log.i(TAG, "Data " + data);

                onDataWedgeOutput(source, labelType, data);
            }
        }
    };

    /**
     * Logs every command result, with RESULT_INFO flattened to "key: value" lines. Only a SUCCESS
     * reply to dataWedgeCreateProfile starts the rest of the set-up. Replies to the four follow-up
     * commands carry other identifiers, so they are only logged.
     */
    private final BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra(EXTRA_COMMAND);
            String commandIdentifier = intent.getStringExtra(EXTRA_COMMAND_IDENTIFIER);
            String result = intent.getStringExtra(EXTRA_RESULT);
            Bundle resultInfo = intent.getBundleExtra(EXTRA_RESULT_INFO);

            if ("dataWedgeCreateProfile".equals(commandIdentifier) && "SUCCESS".equals(result)) {
                // The receiver is registered only between onResume and onPause, so the fragment is
                // attached whenever requireContext runs here.
                setDataWedgeAssociatedApps(requireContext());
                setDataWedgeBarcodePlugin(requireContext());
                setDataWedgeIntentPlugin(requireContext());
                setDataWedgeKeystrokePlugin(requireContext());
            }

            StringBuilder reportedResultInfo = new StringBuilder();
            // RESULT_INFO may be absent, which leaves the info section of the report empty.
            if (resultInfo != null) {
                for (String key : resultInfo.keySet()) {
                    reportedResultInfo.append(key).append(": ").append(resultInfo.getString(key)).append("\n");
                }
            }

            String report = "\nCommand:      " + command +
                    "\nResult:       " + result +
                    "\nResult Info:  " + reportedResultInfo +
                    "\nCID:          " + commandIdentifier;

            Log.d(TAG, report);
        }
    };

    public DataWedgeFragment() {
        // The instance is retained across configuration changes rather than recreated with the
        // activity.
        setRetainInstance(true);
    }

    public static DataWedgeFragment newInstance() {
        return new DataWedgeFragment();
    }

    /**
     * First step of profile set-up, sent on every resume. Its SUCCESS reply, caught by
     * mResultReceiver, starts the remaining configuration.
     */
    public static void dataWedgeCreateProfile(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.symbol.datawedge.api.ACTION");
        intent.putExtra("com.symbol.datawedge.api.CREATE_PROFILE", "Northwind");
        intent.putExtra("SEND_RESULT", "true");
        intent.putExtra("COMMAND_IDENTIFIER", "dataWedgeCreateProfile");
        context.sendBroadcast(intent);
    }

    /**
     * Binds the profile to this app's package for all of its activities ("*"). CREATE_IF_NOT_EXIST
     * creates the profile first if it is missing.
     */
    public static void setDataWedgeAssociatedApps(Context context) {
        Bundle initialProfileBundle = new Bundle();
        initialProfileBundle.putString("PROFILE_NAME", "Northwind");
        initialProfileBundle.putString("PROFILE_ENABLED", "true");
        initialProfileBundle.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST");

        Bundle appBundle = new Bundle();
        appBundle.putString("PACKAGE_NAME", context.getApplicationInfo().packageName);
        appBundle.putStringArray("ACTIVITY_LIST", new String[] { "*" });

        initialProfileBundle.putParcelableArray("APP_LIST", new Bundle[]{appBundle});

        Intent intent = new Intent();
        intent.setAction("com.symbol.datawedge.api.ACTION");
        intent.putExtra("com.symbol.datawedge.api.SET_CONFIG", initialProfileBundle);
        intent.putExtra("SEND_RESULT", "true");
        intent.putExtra("COMMAND_IDENTIFIER", "setDataWedgeAssociatedApps");
        context.sendBroadcast(intent);
    }

    /**
     * Configures the barcode input plugin with automatic scanner selection. It enables the EAN-8,
     * EAN-13, Codabar, Code 39, Code 128 and QR decoders.
     */
    private static void setDataWedgeBarcodePlugin(Context context) {
        Bundle barcodeProfile = new Bundle();
        barcodeProfile.putString("PROFILE_NAME", "Northwind");
        barcodeProfile.putString("PROFILE_ENABLED", "true");
        barcodeProfile.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST");

        Bundle params = new Bundle();
        params.putInt("scanning_mode", 1);
        params.putString("scanner_selection", "auto");
        params.putString("decoder_ean8", "true");
        params.putString("decoder_ean13", "true");
        params.putString("decoder_codabar", "true");
        params.putString("decoder_code39", "true");
        params.putString("decoder_code128", "true");
        params.putString("decoder_qrcode", "true");

        Bundle pluginConfig = new Bundle();
        pluginConfig.putString("PLUGIN_NAME", "BARCODE");
        pluginConfig.putString("RESET_CONFIG", "true");
        pluginConfig.putBundle("PARAM_LIST", params);
        barcodeProfile.putBundle("PLUGIN_CONFIG", pluginConfig);

        Intent intent = new Intent();
        intent.setAction("com.symbol.datawedge.api.ACTION");
        intent.putExtra("com.symbol.datawedge.api.SET_CONFIG", barcodeProfile);
        intent.putExtra("SEND_RESULT", "true");
        intent.putExtra("COMMAND_IDENTIFIER", "setDataWedgeBarcodePlugin");
        context.sendBroadcast(intent);
    }

    /**
     * Makes DataWedge broadcast each scan with ACTION_DATA_WEDGE_OUTPUT and an empty category,
     * which is what mReceiver's filter matches.
     */
    private static void setDataWedgeIntentPlugin(Context context) {
        Bundle intentProfileBundle = new Bundle();
        intentProfileBundle.putString("PROFILE_NAME", "Northwind");
        intentProfileBundle.putString("PROFILE_ENABLED", "true");
        intentProfileBundle.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST");

        Bundle params = new Bundle();
        params.putString("intent_output_enabled", "true");
        params.putString("intent_action", ACTION_DATA_WEDGE_OUTPUT);
        params.putString("intent_category", "");
        params.putInt("intent_delivery", 2);

        Bundle pluginConfig = new Bundle();
        pluginConfig.putString("PLUGIN_NAME", "INTENT");
        pluginConfig.putString("RESET_CONFIG", "true");
        pluginConfig.putBundle("PARAM_LIST", params);
        intentProfileBundle.putBundle("PLUGIN_CONFIG", pluginConfig);

        Intent intent = new Intent();
        intent.setAction("com.symbol.datawedge.api.ACTION");
        intent.putExtra("com.symbol.datawedge.api.SET_CONFIG", intentProfileBundle);
        intent.putExtra("SEND_RESULT", "true");
        intent.putExtra("COMMAND_IDENTIFIER", "setDataWedgeIntentPlugin");
        context.sendBroadcast(intent);
    }

    /**
     * Turns keystroke output off, so scans arrive only through the intent plugin and are not also
     * typed into a focused field.
     */
    private static void setDataWedgeKeystrokePlugin(Context context) {
        Bundle bMain = new Bundle();
        bMain.putString("PROFILE_NAME", "Northwind");
        bMain.putString("PROFILE_ENABLED", "true");
        bMain.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST");

        Bundle bParams = new Bundle();
        bParams.putString("keystroke_output_enabled", "false");

        Bundle b = new Bundle();
        b.putString("PLUGIN_NAME", "KEYSTROKE");
        b.putString("RESET_CONFIG", "true");
        b.putBundle("PARAM_LIST", bParams);
        bMain.putBundle("PLUGIN_CONFIG", b);

        Intent i = new Intent();
        i.setAction("com.symbol.datawedge.api.ACTION");
        i.putExtra("com.symbol.datawedge.api.SET_CONFIG", bMain);
        i.putExtra("SEND_RESULT", "true");
        i.putExtra("COMMAND_IDENTIFIER", "setDataWedgeKeystrokePlugin");
        context.sendBroadcast(i);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both receivers are registered before the create-profile command is sent, so its reply is
        // not missed.
        requireContext().registerReceiver(mReceiver, new IntentFilter(ACTION_DATA_WEDGE_OUTPUT));

        IntentFilter resultFilter = new IntentFilter(ACTION_RESULT);
        resultFilter.addCategory(Intent.CATEGORY_DEFAULT);
        requireContext().registerReceiver(mResultReceiver, resultFilter);

        dataWedgeCreateProfile(requireContext());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes both registrations from onResume, so no scans or results are delivered while
        // paused.
        requireContext().unregisterReceiver(mResultReceiver);
        requireContext().unregisterReceiver(mReceiver);
    }

    @Override
    public void scan() {
        Intent intent = new Intent(ACTION_DATA_WEDGE);
        // TOGGLE_SCANNING starts a scan when idle and stops one in progress.
        intent.putExtra(EXTRA_PARAMETER, "TOGGLE_SCANNING");

        requireContext().sendBroadcast(intent);
    }

    private void onDataWedgeOutput(String source, String labelType, String data) {
        // Only the decoded text is passed on; source and label type are dropped.
        dispatchBarcodeEntered(data);
    }
}
