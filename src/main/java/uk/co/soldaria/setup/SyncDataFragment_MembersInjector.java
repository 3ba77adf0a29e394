/*
 * Dagger member injector for SyncDataFragment. It holds one provider per injected field, gets a
 * value from each when a fragment is injected, and writes them in: first the DaggerFragment
 * base-class injector, then the fragment's own viewModelFactory.
 */
package uk.co.soldaria.setup;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SyncDataFragment_MembersInjector implements MembersInjector<SyncDataFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SyncDataFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SyncDataFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SyncDataFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SyncDataFragment instance) {
    // The base-class field is filled before the subclass field, matching the order of the class
    // hierarchy.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SyncDataFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Assigns the field directly; this works because viewModelFactory is package-private and this
    // class is in the same package.
    instance.viewModelFactory = viewModelFactory;
  }
}
