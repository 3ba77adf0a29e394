/*
 * Holds process-wide state for the app in one shared instance, which other code can reach
 * statically once onCreate has run. It owns the "app" preferences file, a tone generator, the REST
 * client and the local database. Setters write a preference with apply() and then push the same
 * value into the REST client and Crashlytics, so all three stay in step. Getters read straight
 * from preferences with fixed defaults. At start-up it copies every stored preference except the
 * auth token into Crashlytics, queues six sync jobs through WorkManager, and registers for
 * screen-off to clear the idle timestamp.
 */
package uk.co.soldaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.multidex.MultiDex;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

import java.util.Map;
import java.util.concurrent.Executors;

import uk.co.soldaria.di.DaggerAppComponent;
import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.rest.SyncDynamicFormsWorker;
import uk.co.soldaria.rest.SyncOrdersWorker;
import uk.co.soldaria.rest.SyncStockChecksWorker;
import uk.co.soldaria.rest.SyncStockInventoryWorker;
import uk.co.soldaria.rest.SyncStockLocationsWorker;
import uk.co.soldaria.rest.SyncUserPinsWorker;
import uk.co.soldaria.rest.db.RestDatabase;
import uk.co.soldaria.rest.db.RestUser;

public class Application extends DaggerApplication {
    /**
     * Feedback sounds played by tone(Tone); NO_BEEP plays nothing, and each other value maps to a
     * fixed tone type and a duration in milliseconds.
     */
    public enum Tone {
        NO_BEEP,
        ACK_BEEP,
        BAD_BEEP,
        GOOD_BEEP,
    }

    /**
     * Keys into the "app" preferences file; the public ones let callers pass them to
     * putPreference.
     */
    public static final String KEY_LOGIN_ENABLED = "loginEnabled";
    public static final String KEY_LOGIN_MIN_PIN_LENGTH = "minLoginPinLength";
    public static final String KEY_LOGIN_MAX_PIN_LENGTH = "maxLoginPinLength";
    public static final String KEY_BATCH_SCAN = "batchScan";
    public static final String KEY_ORDER_LIST = "orderList";
    public static final String KEY_STOCK_CHECK = "stockCheck";
    public static final String KEY_GOODS_IN = "goodsIn";
    public static final String KEY_AUTH_TOKEN = "authToken";
    public static final String KEY_SERVER_URL = "serverURL";
    public static final String KEY_AUTHORISED = "authorised";
    public static final String KEY_COMPANY_ID = "companyId";
    public static final String KEY_COMPANY_NAME = "companyName";
    /**
     * The private keys are written only through setDeviceCode and setUserId, which also update the
     * REST client and Crashlytics; the device code is stored as a long, the user id as a String.
     */
    private static final String KEY_DEVICE_CODE = "deviceCode";
    private static final String KEY_USER_ID = "userId";

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static Application sInstance;

    private SharedPreferences mAppPreferences;
    private ToneGenerator mToneGenerator;
    private RestClient mRestClient;
    private RestDatabase mRestDatabase;
    /**
     * A copy of the location last given to setLastLocation, or null until the first call.
     */
    private Location mLastLocation;

    public static Application getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes held in secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // DaggerApplication uses the component built from this instance to inject the application
        // and the Android components.
        return DaggerAppComponent.builder().create(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code run later in onCreate, and anything started from it, can reach
        // the application through getInstance.
        sInstance = this;

        // This must be loaded before the Crashlytics setup below, because getDeviceCode,
        // getAppUserId and getUserName all read from it.
        mAppPreferences = getSharedPreferences("app", MODE_PRIVATE);

        // The volume of 100 is the top of ToneGenerator's 0 to 100 range.
        mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        // The client gets a single-thread executor, so any tasks it submits there run one at a
        // time, in submission order.
        mRestClient = new RestClient(Executors.newSingleThreadExecutor());
        // Opened before the Crashlytics setup because getUserName queries its user table.
        mRestDatabase = RestDatabase.getInstance(this);

        // Builds a VmPolicy with no checks enabled and installs it in place of any VM policy
        // already set.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
          .build());

        FirebaseApp.initializeApp(this);

        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(BuildConfig.ENABLE_CRASHLYTICS);
        // getDeviceCode returns -1 until setDeviceCode has run, so reports made before then carry
        // the user id "-1".
        firebaseCrashlytics.setUserId(Long.toString(getDeviceCode()));
        // With login disabled, getAppUserId gives 0, and getUserName then returns null unless a
        // user row with id 0 exists.
        firebaseCrashlytics.setCustomKey("appUserId", getAppUserId());
        firebaseCrashlytics.setCustomKey("appUserName", getUserName());
        // Copies every stored preference into Crashlytics custom keys. Booleans and Integers keep
        // their type; anything else, such as a String or the Long device code, is sent as text.
        for(Map.Entry<String, ?> preference : mAppPreferences.getAll().entrySet()) {
            String key = preference.getKey();
            Object value = preference.getValue();

            // The auth token is a secret and must not reach crash reports
            if(KEY_AUTH_TOKEN.equals(key))
                continue;

            if(value instanceof Boolean) {
                firebaseCrashlytics.setCustomKey(key, (Boolean) value);
            } else if(value instanceof Integer) {
                firebaseCrashlytics.setCustomKey(key, (Integer) value);
            } else {
                firebaseCrashlytics.setCustomKey(key, value.toString());
            }
        }

        // Fresco must be initialised before any of its image views are inflated.
        Fresco.initialize(this);

        // Each call enqueues unique work with REPLACE, so a restart of the process replaces any
        // pending job of the same kind instead of adding a second one.
        syncDynamicForms();
        syncOrders();
        syncStockChecks();
        syncStockInventory();
        syncStockLocations();
        syncUserPins();

        // Registered for the life of the process; on screen-off the receiver sets the idle time
        // back to 0.
        registerReceiver(mScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /**
     * Returns null, after printing the stack trace, if the package manager cannot find this
     * package.
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Each overload writes asynchronously with apply() and mirrors the value into Crashlytics; the
     * String overload leaves the auth token out of Crashlytics.
     */
    public void putPreference(String key, boolean value) {
        SharedPreferences.Editor editor = mAppPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();

        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }
    public void putPreference(String key, int value) {
        SharedPreferences.Editor editor = mAppPreferences.edit();
        editor.putInt(key, value);
        editor.apply();

        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }
    public void putPreference(String key, String value) {
        SharedPreferences.Editor editor = mAppPreferences.edit();
        editor.putString(key, value);
        editor.apply();

        if(!KEY_AUTH_TOKEN.equals(key))
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    /**
     * A value of -1 means no device code has been stored yet.
     */
    public long getDeviceCode() {
        return mAppPreferences.getLong(KEY_DEVICE_CODE, -1L);
    }
    /**
     * Stores the code, passes it to the REST client, then sets it as the Crashlytics user id. That
     * id is read back from preferences, and apply() has already updated the in-memory copy, so the
     * read sees the new value.
     */
    public void setDeviceCode(long deviceCode) {
        SharedPreferences.Editor editor = mAppPreferences.edit();
        editor.putLong(KEY_DEVICE_CODE, deviceCode);
        editor.apply();

        mRestClient.setDeviceCode(deviceCode);

        FirebaseCrashlytics.getInstance().setUserId(Long.toString(getDeviceCode()));
    }

    /**
     * Returns 0 whenever login is disabled, whatever id is stored; otherwise it parses the stored
     * string, which defaults to "0". Example: with login enabled after setUserId(42) it returns
     * 42, and with login disabled it returns 0.
     */
    public int getAppUserId() {
        if(!mAppPreferences.getBoolean(KEY_LOGIN_ENABLED, false))
            return 0;

        return Integer.parseInt(mAppPreferences.getString(KEY_USER_ID, "0"));
    }
    /**
     * The id is stored as a String, which is why getAppUserId parses it. The name sent to
     * Crashlytics comes from getUserName, which goes through getAppUserId and so follows this id
     * only while login is enabled.
     */
    public void setUserId(int userId) {
        SharedPreferences.Editor editor = mAppPreferences.edit();
        editor.putString(KEY_USER_ID, Integer.toString(userId));
        editor.apply();

        mRestClient.setUserId(userId);

        String userName = getUserName();
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.setCustomKey("appUserId", userId);
        firebaseCrashlytics.setCustomKey("appUserName", userName);
    }
    /**
     * Looks up the current app user in the local database; it returns null when no row matches
     * that id.
     */
    public String getUserName() {
        long appUserId = getAppUserId();
        RestUser user = mRestDatabase.userDao().getByUserId(appUserId);
        return user != null ? user.fullName() : null;
    }

    /**
     * Each user gets a separate preferences file named "user" plus the id, for example "user42";
     * with login disabled, every session shares "user0".
     */
    public SharedPreferences getUserPreferences() {
        return getSharedPreferences("user" + getAppUserId(), MODE_PRIVATE);
    }

    public boolean isAuthorised() {
        return mAppPreferences.getBoolean(KEY_AUTHORISED, false);
    }
    public int getCompanyId() {
        return mAppPreferences.getInt(KEY_COMPANY_ID, 0);
    }
    public String getCompanyName() {
        return mAppPreferences.getString(KEY_COMPANY_NAME, "");
    }

    public String getAuthToken() {
        return mAppPreferences.getString(KEY_AUTH_TOKEN, "");
    }

    public boolean hasOrderList() {
        return mAppPreferences.getBoolean(KEY_ORDER_LIST, false);
    }
    public boolean hasStockCheck() {
        return mAppPreferences.getBoolean(KEY_STOCK_CHECK, false);
    }
    public boolean hasGoodsIn() {
        return mAppPreferences.getBoolean(KEY_GOODS_IN, false);
    }
    public boolean hasBatchScan() {
        return mAppPreferences.getBoolean(KEY_BATCH_SCAN, false);
    }

    /**
     * Falls back to the server URL from the build config when none has been stored.
     */
    public Uri getServerUrl() {
        return Uri.parse(mAppPreferences.getString(KEY_SERVER_URL, BuildConfig.SERVER_URL));
    }
    /**
     * Stored as text and passed to the REST client so that later requests use the new server.
     */
    public void setServerUrl(Uri uri) {
        SharedPreferences.Editor editor = mAppPreferences.edit();
        editor.putString(KEY_SERVER_URL, uri.toString());
        editor.apply();

        mRestClient.setServerUrl(uri);
    }

    public boolean isLoginEnabled() {
        return mAppPreferences.getBoolean(KEY_LOGIN_ENABLED, false);
    }
    /**
     * Both PIN length limits default to 0 when none is stored.
     */
    public int getLoginMinPinLength() {
        return mAppPreferences.getInt(KEY_LOGIN_MIN_PIN_LENGTH, 0);
    }
    public int getLoginMaxPinLength() {
        return mAppPreferences.getInt(KEY_LOGIN_MAX_PIN_LENGTH, 0);
    }

    public Location getLastLocation() {
        return mLastLocation;
    }
    /**
     * Keeps a copy, so later changes the caller makes to its Location object do not affect the
     * stored value.
     */
    public void setLastLocation(Location location) {
        mLastLocation = new Location(location);
    }

    /**
     * Kept in the default shared preferences under "default_printer", not in the "app" file;
     * returns null when none is set.
     */
    public String getDefaultPrinter() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("default_printer", null);
    }

    public void setDefaultPrinter(String printer) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("default_printer", printer);
        editor.apply();
    }

    /**
     * Plays on the generator created in onCreate; the duration is in milliseconds.
     */
    private void tone(int tone, int duration) {
        mToneGenerator.startTone(tone, duration);
    }

    /**
     * Durations: ACK_BEEP 50 ms, BAD_BEEP 500 ms, GOOD_BEEP 300 ms; NO_BEEP plays nothing.
     */
    public void tone(Tone tone) {
        switch(tone) {
            case NO_BEEP:
                break;
            case ACK_BEEP:
                tone(44, 50);
                break;
            case BAD_BEEP:
                tone(73, 500);
                break;
            case GOOD_BEEP:
                tone(37, 300);
                break;
        }
    }

    /**
     * Returns a root reference into the bucket named in the build config.
     */
    public StorageReference getFirebaseStorage() {
        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance(BuildConfig.FCS_BUCKET);
        StorageReference storageReference = firebaseStorage.getReference();
        return storageReference;
    }

    public RestClient getRestClient() {
        return mRestClient;
    }
    public RestDatabase getRestDatabase() {
        return mRestDatabase;
    }

    /**
     * Queues a one-off run of workerClass that waits for a non-roaming network. The unique work
     * name is the worker's simple class name, and REPLACE cancels any queued or running job with
     * that name first, so at most one job of each kind is pending. The returned LiveData follows
     * this request by its id.
     */
    private LiveData<WorkInfo> enqueueSync(
      Class<? extends ListenableWorker> workerClass, Data inputData) {
        Constraints constraints = new Constraints.Builder()
          .setRequiredNetworkType(NetworkType.NOT_ROAMING)
          .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(workerClass)
          .setConstraints(constraints)
          .setInputData(inputData)
          .build();

        WorkManager workManager = WorkManager.getInstance(this);
        workManager.enqueueUniqueWork(
          workerClass.getSimpleName(),
          ExistingWorkPolicy.REPLACE,
          request);
        return workManager.getWorkInfoByIdLiveData(request.getId());
    }

    /**
     * Same as above, with no input data.
     */
    private LiveData<WorkInfo> enqueueSync(
      Class<? extends ListenableWorker> workerClass) {
        return enqueueSync(workerClass, Data.EMPTY);
    }

    public LiveData<WorkInfo> syncDynamicForms() {
        return enqueueSync(SyncDynamicFormsWorker.class);
    }
    public LiveData<WorkInfo> syncOrders() {
        return enqueueSync(SyncOrdersWorker.class);
    }
    public LiveData<WorkInfo> syncStockChecks() {
        return enqueueSync(SyncStockChecksWorker.class);
    }

    /**
     * The barcodes go to the worker as input under the key "barcodes"; the no-argument form passes
     * null.
     */
    public LiveData<WorkInfo> syncStockInventory(String barcodes) {
        Data inputData = new androidx.work.Data.Builder()
          .putString("barcodes", barcodes)
          .build();
        return enqueueSync(SyncStockInventoryWorker.class, inputData);
    }
    public LiveData<WorkInfo> syncStockInventory() {
        return syncStockInventory(null);
    }

    public LiveData<WorkInfo> syncStockLocations() {
        return enqueueSync(SyncStockLocationsWorker.class);
    }
    public LiveData<WorkInfo> syncUserPins() {
        return enqueueSync(SyncUserPinsWorker.class);
    }

    /**
     * An inner class, so onReceive can reset the idle time of the enclosing application.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Log.v("LoginActivity", "Session ended by screen-off");
                resetIdleTimeMillis();
            }
        }
    }

    private final ScreenReceiver mScreenReceiver = new ScreenReceiver();

    /**
     * Wall-clock time in milliseconds of the last updateIdleTimeMillis call, or 0 before any call
     * and after a reset.
     */
    private long mIdleTimeMillis = 0;

    public long getIdleTimeMillis() {
        return mIdleTimeMillis;
    }
    public void updateIdleTimeMillis() {
        mIdleTimeMillis = System.currentTimeMillis();
    }
    /**
     * The screen-off receiver calls this when it logs that the session has ended.
     */
    public void resetIdleTimeMillis() {
        mIdleTimeMillis = 0;
    }
}
