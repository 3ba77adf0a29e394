package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.scan.UHFFragment;

/**
 * This is a Dagger module. We use this to bind our Fragment class to the corresponding subcomponent.
 */
@Module(
    subcomponents = {BindingModule_BindUHFFragment.UHFFragmentSubcomponent.class}
)
public abstract class BindingModule_BindUHFFragment {
  // Never instantiated; the abstract binding needs no module instance. The subcomponent declares
  // no modules, so every field injected into UHFFragment must resolve from the parent component.
  private BindingModule_BindUHFFragment() {
  }

  /**
   * Binds the Fragment class as the key and the subcomponent factory of the Fragment as the value.
   */
  @Binds
  @IntoMap
  @ClassKey(UHFFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UHFFragmentSubcomponent.Factory builder);

  /**
   * This is the subcomponent in charge of the Fragment, whose factory will be used.
   */
  @Subcomponent
  public interface UHFFragmentSubcomponent extends AndroidInjector<UHFFragment> {

    /**
     * The AndroidInjector requires a Factory to create the subcomponent.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<UHFFragment> {}
  }
}
