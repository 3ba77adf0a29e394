/*
 * Dagger factory that builds a new SyncDataFragment.ViewModel on each get() call and shares one
 * stateless factory instance through a lazily initialised holder class.
 */
package uk.co.soldaria.setup;

import dagger.internal.Factory;

public final class SyncDataFragment_ViewModel_Factory implements Factory<SyncDataFragment.ViewModel> {
  @Override
  public SyncDataFragment.ViewModel get() {
    return newInstance();
  }

  public static SyncDataFragment_ViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SyncDataFragment.ViewModel newInstance() {
    return new SyncDataFragment.ViewModel();
  }

  private static final class InstanceHolder {
    private static final SyncDataFragment_ViewModel_Factory INSTANCE = new SyncDataFragment_ViewModel_Factory();
  }
}
