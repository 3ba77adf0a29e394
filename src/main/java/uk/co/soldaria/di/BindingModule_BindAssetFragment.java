/*
 * Lets AssetFragment instances be injected by mapping AssetFragment.class to the factory of their
 * own subcomponent.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.assets.AssetFragment;

@dagger.Module(subcomponents = BindingModule_BindAssetFragment.AssetFragmentSubcomponent.class)
public abstract class BindingModule_BindAssetFragment {
  private BindingModule_BindAssetFragment() {}

  @Binds
  @IntoMap
  @ClassKey(AssetFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AssetFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent lists no modules, so it offers only its parent's bindings plus the
   * AssetFragment instance passed to the factory.
   */
  @Subcomponent
  public interface AssetFragmentSubcomponent extends AndroidInjector<AssetFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<AssetFragment> {}
  }
}
