/*
 * Handles Firebase Cloud Messaging for the app. A new registration token is reported to the REST
 * server. Each data message carries a numeric "action" and an optional "val" string, and the
 * action picks a handler. Handlers resync data through Application, edit cached orders through the
 * order DAO, broadcast a label print failure, change preferences, wipe the app's data or upload a
 * logcat dump to Firebase Storage. After a handler runs, the action id is posted back to the
 * server as an AppDataRequest, along with the download URL for a logcat upload.
 */
package uk.co.soldaria.rest.fcm;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.storage.StorageReference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import quavinia.app.AppDataRequest;
import quavinia.app.FirebaseTokenDataRequest;
import quavinia.app.QuaviNiaMessage;

import uk.co.soldaria.Application;
import uk.co.soldaria.rest.Logcat;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    /**
     * Broadcast action sent by updateLabelFailed. The text to show travels in the "message" extra.
     */
    public final static String ACTION_UPDATE_LABEL_FAILED = "UPDATE_LABEL_FAILED";

    /**
     * Setting keys that updateSetting writes as booleans. The pushed value goes through
     * Boolean.parseBoolean, so anything other than "true" (in any case) stores false.
     */
    private static final List<String> BOOLEAN_PREFERENCE_KEYS = Arrays.asList(
            "auto_buffer_submit",
            "complete_all",
            "debug_mode",
            "display_total",
            "enable_animations",
            "hide_edit_stock",
            "increment_on_first_scan",
            "login_enabled",
            "lookup_enabled",
            "manual_override_pre_scan",
            "manual_quantity_supervisor_approval",
            "order_back_warning",
            "print_enabled",
            "show_batch_scan_save_menu",
            "show_current_count",
            "verify_item",
            "autosave_order",
            "multi_tote_scan"
    );


    /**
     * Setting keys stored verbatim as strings, even when the text is numeric, such as the font
     * sizes. Readers must parse these values themselves. barcode_input_text and barcode_input_type
     * are read by BarcodeInputDialogFragment.
     */
    private static final List<String> STRING_PREFERENCE_KEYS = Arrays.asList(
            "asset_tab_label",
            "barcode_input_text",
            "barcode_input_type",
            "colour_scheme",
            "home_screen",
            "info_tab_label",
            "login_timeout",
            "manual_override_authorisation",
            "order_cache_size",
            "order_list_display",
            "order_item_pick_location_font_size",
            "order_item_subtitle_font_size",
            "order_item_title_font_size",
            "save_authorisation",
            "scan_batch_mask",
            "scan_treshold",
            "scan_treshold_action",
            "scan_treshold_message",
            "scan_type",
            "screenOrientation"
    );

    /**
     * Setting keys parsed with Integer.parseInt and stored through Application.putPreference
     * rather than the shared editor. A non-numeric value throws NumberFormatException, which
     * onMessageReceived records in Crashlytics.
     */
    private static final List<String> INT_PREFERENCE_KEYS = Arrays.asList(
            "companyId"
    );

    @Override
    public void onNewToken(String firebaseToken) {
        Application application = Application.getInstance();
        // The new token is sent to the server only when getDeviceCode() is not -1. Otherwise it is
        // dropped, and nothing here retries it later.
        if(application.getDeviceCode() != -1) {
            FirebaseTokenDataRequest firebaseTokenDataRequest = new FirebaseTokenDataRequest();
            firebaseTokenDataRequest.setFirebaseToken(firebaseToken);

            application.getRestClient().firebaseToken(firebaseTokenDataRequest).execute();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("FirebaseMessaging", "onMessageReceived(" + remoteMessage.getMessageId() + ")");
        Map<String, String> data = remoteMessage.getData();

        // Any exception during dispatch skips the reply and is recorded in Crashlytics; causes
        // include a missing or non-numeric action or a malformed val. A failure while posting the
        // reply is caught by the inner block and only printed.
        try {
            // Unknown action ids make dispathAction return null, and that null is still set as the
            // request data below.
            Map<String, String> dataRequest = dispathAction(data.get("action"), data.get("val"));

            try {
                Application application = Application.getInstance();

                AppDataRequest appDataRequest = new AppDataRequest();
                appDataRequest.setData(dataRequest);

                application.getRestClient().appDataRequest(appDataRequest).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Parses the action id, runs the matching handler and returns the reply map. The map always
     * holds the original action string, plus "url" after a successful logcat upload. A missing or
     * non-numeric action makes Integer.parseInt throw before the map is built, so no handler runs.
     */
    private Map<String, String> dispathAction(String actionId, String value) {
        int id = Integer.parseInt(actionId);
        Map<String, String> dataRequest = new HashMap<>();
        dataRequest.put("action", actionId);

        switch (id) {
            case QuaviNiaMessage.UPDATE_ORDERS:
                updateOrders();

                break;
            case QuaviNiaMessage.UPDATE_INVENTORY:
                updateInventory();

                break;
            case QuaviNiaMessage.UPDATE_STOCKCHECK:
                updateStockCheck();

                break;
            case QuaviNiaMessage.UPDATE_ORDER:
                updateOrder(value);

                break;
            case QuaviNiaMessage.UPDATE_DYNAMIC_FORMS:
                updateDynamicForms();

                break;
            case QuaviNiaMessage.UPDATE_INVENTORY_PARTIAL:
                updateInventory(value);

                break;
            case QuaviNiaMessage.UPDATE_LABEL_FAILED:
                updateLabelFailed(value);

                break;
            case QuaviNiaMessage.CLEAR_DEVICE:
                clearDevice();

                break;
            case QuaviNiaMessage.UPDATE_SETTINGS:
                updateSetting(value);

                break;
            case QuaviNiaMessage.UPDATE_ORDER_LOCK:
            case QuaviNiaMessage.UPDATE_ORDER_UNLOCK:
                // Lock and unlock share this branch, and locked is true only for
                // UPDATE_ORDER_LOCK.
                boolean locked = id == QuaviNiaMessage.UPDATE_ORDER_LOCK;
                updateOrderLock(value, locked);

                break;
            case QuaviNiaMessage.UPDATE_ORDER_USER_ID:
                // val is "orderId,userId": for example, "A12,7" gives order "A12" and user 7. A
                // missing second part throws ArrayIndexOutOfBoundsException and a non-number
                // throws NumberFormatException; both end in the outer catch.
                String[] updateUserIdValues = value.split(",");
                String orderId = updateUserIdValues[0];
                int newUserId = Integer.parseInt(updateUserIdValues[1]);
                updateUserId(orderId, newUserId);
                break;
            case QuaviNiaMessage.UPDATE_ORDER_TOTE:
                // Limit 2 keeps later commas inside the tote, so "A12,T1,B" gives tote "T1,B".
                // With no comma, as in "A12", index 1 is out of range. The exception is swallowed
                // and the tote is written as an empty string.
                String[] updateToteValues = value.split(",", 2);
                String updateToteOrderId = updateToteValues[0];
                String newTote = "";
                try {
                    newTote = updateToteValues[1];
                } catch (Exception e) {}
                updateTote(updateToteOrderId, newTote);
                break;
            case QuaviNiaMessage.UPLOAD_LOGCAT:
                // Blocks until the upload and the URL lookup finish. A null result leaves "url"
                // out of the reply.
                Uri logcat = uploadLogcat();
                if (logcat != null) {
                    dataRequest.put("url", logcat.toString());
                }

                break;
            default:
                return null;
        }

        return dataRequest;
    }

    private void updateOrders() {
        Application.getInstance().syncOrders();
    }

    private void updateStockCheck() {
        Application.getInstance().syncStockChecks();
    }

    private void updateInventory(String serialNo) {
        Application.getInstance().syncStockInventory(serialNo);
    }

    /**
     * Full inventory sync. The partial variant passes the serial number taken from val.
     */
    private void updateInventory() {
        updateInventory(null);
    }

    private void updateOrder(String orderId) {
        // Removes the order from the local order table before triggering a full order sync.
        Log.d("FirebaseMessaging", "Removing order " + orderId + " from cache");
        Application.getInstance().getRestDatabase().orderDao().delete(orderId);

        updateOrders();
    }

    private void updateDynamicForms() {
        Application.getInstance().syncDynamicForms();
    }

    private void updateLabelFailed(String remoteMessage) {
        Intent intent = new Intent(ACTION_UPDATE_LABEL_FAILED);
        // A null or empty val falls back to the fixed "Label Print Error" text.
        intent.putExtra(
                "message",
                TextUtils.isEmpty(remoteMessage) ? "Label Print Error" : remoteMessage);

        sendBroadcast(intent);
    }

    private void clearDevice() {
        // clearApplicationUserData exists only from KitKat. It wipes this app's data, including
        // preferences and the local database, and the system stops the app. On older versions the
        // request is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActivityManager packageManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            packageManager.clearApplicationUserData();
        } else {
            Log.w("FirebaseMessaging", "Unsupported request to clear device received.");
        }
    }

    private void updateSetting(String keyValue) {
        // val is "key,value", split at the first comma only, so the value may itself contain
        // commas; for example, "colour_scheme,dark" stores the string "dark". A val with no comma
        // throws ArrayIndexOutOfBoundsException.
        String[] keyValues = keyValue.split(",", 2);
        String key = keyValues[0];
        String value = keyValues[1];

        // server_url and login_enabled go through Application setters. Any other key must appear
        // in one of the three lists, and unknown keys return before apply, so they are ignored.
        if (key.equals("server_url")) {
            Application.getInstance().setServerUrl(Uri.parse(value));
        } else if (key.equals("login_enabled")) {
            Application.getInstance().putPreference(Application.KEY_LOGIN_ENABLED, Boolean.parseBoolean(value));
        } else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

            if (BOOLEAN_PREFERENCE_KEYS.contains(key)) {
                editor.putBoolean(key, Boolean.parseBoolean(value));
            } else if (STRING_PREFERENCE_KEYS.contains(key)) {
                editor.putString(key, value);
            } else if (INT_PREFERENCE_KEYS.contains(key)) {
                Application.getInstance().putPreference(key, Integer.parseInt(value));
            } else {
                return;
            }

            // apply commits the edit to disk asynchronously and does not report failure.
            editor.apply();
        }
    }

    private void updateOrderLock(String orderId, boolean locked) {
        Application.getInstance().getRestDatabase().orderDao().updateLock(orderId, locked);
    }

    private void updateUserId(String orderId, int userId) {
        Application.getInstance().getRestDatabase().orderDao().updateUserId(orderId, userId);
    }
    private void updateTote(String orderId, String tote) {
        Application.getInstance().getRestDatabase().orderDao().updateTote(orderId, tote);
    }

    /**
     * Dumps logcat and uploads it to Firebase Storage under a name built from the device's
     * ANDROID_ID, a local yyyyMMdd_HHmmss timestamp and ".logcat". Returns the file's download
     * URL, or null on an IOException, an interrupt or an ExecutionException.
     */
    private Uri uploadLogcat() {
        StorageReference storageRef = Application.getInstance().getFirebaseStorage();
        String androidId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        try {
            String logcat = Logcat.dump();
            StorageReference logcatRef = storageRef.child(androidId + timeStamp + ".logcat");

            // continueWithTask rethrows an upload failure, so Tasks.await surfaces it as
            // ExecutionException. Tasks.await blocks the calling thread, which works here because
            // FCM calls onMessageReceived off the main thread.
            return Tasks.await(logcatRef.putBytes(logcat.getBytes())
                    .continueWithTask(task -> {
                        if (!task.isSuccessful()) {
                            throw task.getException();
                        }

                        // Continue with the task to get the download URL
                        return logcatRef.getDownloadUrl();
                    }));
        } catch (IOException | ExecutionException | InterruptedException e) {
            e.printStackTrace();

            return null;
        }
    }
}
