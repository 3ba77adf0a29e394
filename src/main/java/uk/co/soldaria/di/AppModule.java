/*
 * Supplies application-wide objects to the dependency graph. Context is the Application itself,
 * and the rest client and database come from Application getters. One shared single-thread
 * executor goes, with those two, into the singleton OrderRepository.
 */
package uk.co.soldaria.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.Binds;
import dagger.Provides;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import uk.co.soldaria.Application;
import uk.co.soldaria.orders.OrderRepository;
import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.rest.db.RestDatabase;

@dagger.Module
public abstract class AppModule {

    @Binds
    public abstract Context provideContext(Application application);

    @Provides
    @Singleton
    public static Executor provideExecutor()
    {
        // One worker thread runs submitted tasks one at a time, in submission order, and
        // @Singleton keeps that one executor for the whole component.
        return Executors.newSingleThreadExecutor();
    }

    @Provides
    public static RestDatabase provideRestDatabase(Application application)
    {
        return application.getRestDatabase();
    }

    @Provides
    public static RestClient provideRestClient(Application application)
    {
        return application.getRestClient();
    }

    @Provides
    @Singleton
    public static OrderRepository provideOrderRepository(
            Executor executor,
            RestClient restClient,
            RestDatabase restDatabase)
    {
        return new OrderRepository(executor, restClient, restDatabase);
    }

    /**
     * Unscoped, but WorkManager.getInstance returns the process-wide instance.
     */
    @Provides
    public static WorkManager provideWorkManager(Context context)
    {
        return WorkManager.getInstance(context);
    }
}
