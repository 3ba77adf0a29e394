package uk.co.soldaria;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import uk.co.soldaria.rest.db.RestDatabase;

import static org.robolectric.Robolectric.buildContentProvider;

/**
 * The host's part of a process start that Robolectric leaves out. Android runs an app in a new
 * process and creates the manifest's content providers (WorkManager's initializer, Firebase's,
 * the FileProvider) before Application.onCreate. Robolectric starts the app anew for each test in
 * one JVM and creates no providers, so this does both as the app's Application.onCreate reaches
 * android.app.Application.onCreate (its first step): it drops the process singletons of the last
 * start (WorkManager, RestDatabase, the FileProvider's folders, which are each test's own), then
 * creates the providers, highest initOrder first.
 * src/test/resources/robolectric.properties names it for every Robolectric test.
 */
@Implements(android.app.Application.class)
public class ShadowProcessStart extends ShadowApplication {
    @RealObject
    private android.app.Application mApplication;

    @Implementation
    protected void onCreate() throws Exception {
        RestDatabase database = (RestDatabase) clearStatic(RestDatabase.class, "sInstance");
        if (database != null)
            database.close();
        clearStatic(WorkManagerImpl.class, "sDelegatedInstance");
        clearStatic(WorkManagerImpl.class, "sDefaultInstance");
        Field fileProviderPaths = FileProvider.class.getDeclaredField("sCache");
        fileProviderPaths.setAccessible(true);
        fileProviderPaths.set(null, new HashMap<>());

        ProviderInfo[] providers = mApplication.getPackageManager().getPackageInfo(
                mApplication.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo provider) -> provider.initOrder).reversed());
        for (ProviderInfo provider : providers) {
            buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    private static Object clearStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }
}
