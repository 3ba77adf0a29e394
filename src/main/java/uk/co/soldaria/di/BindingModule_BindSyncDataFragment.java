package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.setup.SyncDataFragment;

/**
 * This is a Dagger module. We use this to bind our Fragment class to the corresponding subcomponent.
 */
@Module(
    subcomponents = {BindingModule_BindSyncDataFragment.SyncDataFragmentSubcomponent.class}
)
public abstract class BindingModule_BindSyncDataFragment {
  // Private because Dagger needs no instance of a module with only abstract bindings. The fragment
  // is looked up by its exact class, so a subclass of SyncDataFragment needs its own module.
  private BindingModule_BindSyncDataFragment() {
  }

  /**
   * Binds the Fragment class as the key and the subcomponent factory of the Fragment as the value.
   */
  @Binds
  @IntoMap
  @ClassKey(SyncDataFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SyncDataFragmentSubcomponent.Factory builder);

  /**
   * This is the subcomponent in charge of the Fragment, whose factory will be used.
   */
  @Subcomponent
  public interface SyncDataFragmentSubcomponent extends AndroidInjector<SyncDataFragment> {

    /**
     * The AndroidInjector requires a Factory to create the subcomponent.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<SyncDataFragment> {}
  }
}
