/*
 * Puts the AssetAssetFragment subcomponent factory into the map of AndroidInjector factories under
 * the key AssetAssetFragment.class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.assets.AssetAssetFragment;

@dagger.Module(subcomponents = BindingModule_BindAssetAssetFragment.AssetAssetFragmentSubcomponent.class)
public abstract class BindingModule_BindAssetAssetFragment {
  private BindingModule_BindAssetAssetFragment() {}

  @Binds
  @IntoMap
  @ClassKey(AssetAssetFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AssetAssetFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AssetAssetFragmentSubcomponent extends AndroidInjector<AssetAssetFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<AssetAssetFragment> {}
  }
}
