/*
 * Supplies WorkManager for a Context drawn from the Context provider, which AppModule binds to the
 * Application.
 */
package uk.co.soldaria.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AppModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideWorkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    // The context is resolved again on each call before WorkManager.getInstance is asked for the
    // process-wide instance.
    return provideWorkManager(contextProvider.get());
  }

  public static AppModule_ProvideWorkManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideWorkManagerFactory(contextProvider);
  }

  public static WorkManager provideWorkManager(Context context) {
    // Null is rejected with NullPointerException and this message.
    return Preconditions.checkNotNull(AppModule.provideWorkManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
