/*
 * Hands out the executor made by AppModule.provideExecutor after checking that it is not null.
 */
package uk.co.soldaria.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AppModule_ProvideExecutorFactory implements Factory<Executor> {
  @Override
  public Executor get() {
    return provideExecutor();
  }

  public static AppModule_ProvideExecutorFactory create() {
    // The factory holds no state, so one lazily created instance is reused for every caller.
    return InstanceHolder.INSTANCE;
  }

  public static Executor provideExecutor() {
    // Each call makes a new executor, and a null result throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(AppModule.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideExecutorFactory INSTANCE = new AppModule_ProvideExecutorFactory();
  }
}
