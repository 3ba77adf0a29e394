/*
 * Holds providers for the Android injector and the ViewModel factory and, when injectMembers runs,
 * asks each provider for a value and assigns it to the given Activity.
 */
package uk.co.soldaria;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Sets the base Activity's fields: the Android injector and the ViewModel factory. Subclass
 * injectors call injectViewModelFactory for the base field before setting their own.
 */
public final class Activity_MembersInjector implements MembersInjector<Activity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public Activity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<Activity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new Activity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Providers are queried on each injection rather than at construction. This means every activity
   * gets whatever its provider yields at that moment. The Android injector is set through the base
   * DaggerAppCompatActivity injector before the factory.
   */
  @Override
  public void injectMembers(Activity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in the same package as
   * Activity. Activity.requireFirebaseUser reads this field, so injection has to happen before it
   * runs.
   */
  public static void injectViewModelFactory(Activity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
