package uk.co.soldaria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.material.tabs.TabLayout;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import quavinia.app.InitialiseDeviceDataRequest;
import quavinia.app.InitialiseDeviceDataResponse;
import stubserver.SoldaRiaServer;
import uk.co.soldaria.setup.SetupActivity;

/**
 * Shared support for the app's Robolectric tests: the server stand-in, WorkManager run at once,
 * a device set up as SetupActivity leaves it, data synced through the app's own workers, the app
 * launched from its launcher intent and a user signed in through LoginActivity.
 */
public final class AppTestSupport {
    /** The example data's authorised device (company 12); 1111 is known but not authorised. */
    public static final long DEVICE_CODE = 4815;
    /** The example data's supervisor, Ann Baker (user 1); Tom Cole (user 2) has PIN 5678. */
    public static final String SUPERVISOR_PIN = "1234";

    private AppTestSupport() {
    }

    /**
     * Starts the server stand-in with a fresh state from stubs/server/server-data.json and points
     * the app at it; stop it after the test. It waits a little while so that the Firestore
     * listeners that earlier app starts left behind (company 0) have their first answer before
     * the test syncs.
     */
    public static SoldaRiaServer startServer() throws Exception {
        SoldaRiaServer server = SoldaRiaServer.start(new File("stubs/server/server-data.json"), 0);
        Application.getInstance().setServerUrl(Uri.parse(server.url()));
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
        return server;
    }

    /**
     * Cancels the syncs queued as the app started and has WorkManager run each work at once: the
     * main looper's next idle runs it to its end, on a thread of its own that the main thread
     * waits for (the Firebase workers' Tasks.await refuses the main thread). Call it before
     * startServer, so that none of the start's syncs reaches the server.
     */
    public static void runWorkNow() throws Exception {
        runWorkNow(Runnable::run);
    }

    /** As runWorkNow(), with WorkManager's own tasks (enqueue, progress, ...) run by now. */
    public static void runWorkNow(Executor now) throws Exception {
        Application app = Application.getInstance();
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        Executor apart = runnable -> {
            Thread thread = new Thread(runnable);
            thread.start();
            try {
                thread.join();
            } catch(InterruptedException e) {
                throw new AssertionError(e);
            }
        };
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder()
            .setExecutor(apart).setTaskExecutor(now).build(), new WorkManagerTaskExecutor(now), true));
    }

    /**
     * Asks the server for the device's InitialiseDeviceData answer through the app's RestClient
     * and hands it to SetupActivity.onAuthorisation, which stores it as setup does.
     */
    public static InitialiseDeviceDataResponse setUpDevice(long deviceCode) {
        InitialiseDeviceDataRequest request = new InitialiseDeviceDataRequest();
        request.setDeviceCode((int) deviceCode);
        InitialiseDeviceDataResponse response =
            Application.getInstance().getRestClient().initialiseDevice(request).execute();
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).create().get();
        setup.onDeviceCodeEntered(deviceCode);
        setup.onAuthorisation(response.getAuthorised(), response);
        return response;
    }

    /** Idles the main looper until the condition holds; fails after 20 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while(!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch(InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The server started, WorkManager at once, device 4815 set up and all its data synced. */
    public static SoldaRiaServer setUpAndSync() throws Exception {
        runWorkNow();
        SoldaRiaServer server = startServer();
        setUpDevice(DEVICE_CODE);
        Application app = Application.getInstance();
        app.syncDynamicForms();
        app.syncOrders();
        app.syncStockChecks();
        app.syncStockInventory();
        app.syncStockLocations();
        app.syncUserPins();
        idleUntil(() -> !app.getRestDatabase().userDao().getAll().isEmpty()
            && !app.getRestDatabase().dynamicFormDao().getAll().isEmpty());
        return server;
    }

    /** Signs the user with that PIN in through LoginActivity, as its PIN screen does. */
    public static void signIn(String pin) {
        assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().onPinEntered(pin));
    }

    /**
     * A test class's @Rule: before each test setUpAndSync and the supervisor signed in, after it
     * the server stopped.
     */
    public static final class SignedIn extends ExternalResource {
        private SoldaRiaServer mServer;

        @Override
        protected void before() throws Exception {
            mServer = setUpAndSync();
            signIn(SUPERVISOR_PIN);
        }

        @Override
        protected void after() {
            mServer.stop();
        }

        /** The server stand-in that the test's app talks to. */
        public SoldaRiaServer server() {
            return mServer;
        }
    }

    /**
     * Waits until the activity that the app started last is one of that class, and builds it from
     * its intent, set up and resumed; the activities started before it are passed by.
     */
    public static <T extends android.app.Activity> ActivityController<T> started(Class<T> type) {
        Application app = Application.getInstance();
        idleUntil(() -> {
            Intent last = shadowOf(app).peekNextStartedActivity();
            return last != null && last.getComponent() != null
                && type.getName().equals(last.getComponent().getClassName());
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        while(shadowOf(app).getNextStartedActivity() != null) {
            // the older ones
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Selects the home screen's tab that shows that fragment class. */
    public static void selectTab(MainActivity main, Class<?> tabClass) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for(int i = 0; i < tabs.getTabCount(); i++) {
            if(tabClass.isInstance(tabs.getTabAt(i).getTag()))
                tabs.getTabAt(i).select();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher intent: MainActivity, set up and resumed. */
    public static MainActivity launch() {
        return launchController().get();
    }

    /** launch() for a test that pauses, resumes or stops the app: MainActivity's controller. */
    public static ActivityController<MainActivity> launchController() {
        Application app = Application.getInstance();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }
}
