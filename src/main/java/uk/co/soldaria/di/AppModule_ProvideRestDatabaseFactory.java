/*
 * Obtains the RestDatabase from the Application through AppModule.provideRestDatabase for each
 * request.
 */
package uk.co.soldaria.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.soldaria.Application;
import uk.co.soldaria.rest.db.RestDatabase;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AppModule_ProvideRestDatabaseFactory implements Factory<RestDatabase> {
  private final Provider<Application> appProvider;

  public AppModule_ProvideRestDatabaseFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public RestDatabase get() {
    // Unscoped and uncached: each get() asks the provider for the Application and calls its
    // database getter anew, so whether the same database comes back depends on that getter.
    return provideRestDatabase(appProvider.get());
  }

  public static AppModule_ProvideRestDatabaseFactory create(Provider<Application> appProvider) {
    return new AppModule_ProvideRestDatabaseFactory(appProvider);
  }

  public static RestDatabase provideRestDatabase(Application application) {
    // A null database fails here with NullPointerException rather than later, at its first use.
    return Preconditions.checkNotNull(AppModule.provideRestDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
