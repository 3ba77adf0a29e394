/*
 * Dagger factory for the nested ViewModel: get() takes an Executor from its provider and passes it
 * through newInstance to the package-private constructor, so each call builds a new ViewModel.
 */
package uk.co.soldaria.orders;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScanToteFragment_ViewModel_Factory implements Factory<ScanToteFragment.ViewModel> {
  private final Provider<Executor> executorProvider;

  public ScanToteFragment_ViewModel_Factory(Provider<Executor> executorProvider) {
    this.executorProvider = executorProvider;
  }

  @Override
  public ScanToteFragment.ViewModel get() {
    return newInstance(executorProvider.get());
  }

  public static ScanToteFragment_ViewModel_Factory create(Provider<Executor> executorProvider) {
    return new ScanToteFragment_ViewModel_Factory(executorProvider);
  }

  // Lets a caller that already holds an Executor build the ViewModel without a provider.
  public static ScanToteFragment.ViewModel newInstance(Executor executor) {
    return new ScanToteFragment.ViewModel(executor);
  }
}
