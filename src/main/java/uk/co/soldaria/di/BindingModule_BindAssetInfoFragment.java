/*
 * Maps AssetInfoFragment.class to a factory that builds a new subcomponent around each
 * AssetInfoFragment in order to inject it.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.assets.AssetInfoFragment;

@dagger.Module(subcomponents = BindingModule_BindAssetInfoFragment.AssetInfoFragmentSubcomponent.class)
public abstract class BindingModule_BindAssetInfoFragment {
  private BindingModule_BindAssetInfoFragment() {}

  @Binds
  @IntoMap
  @ClassKey(AssetInfoFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AssetInfoFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface AssetInfoFragmentSubcomponent extends AndroidInjector<AssetInfoFragment> {
    /**
     * The factory's create method takes the instance to inject and binds it inside the
     * subcomponent; this interface only fixes that type to AssetInfoFragment.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<AssetInfoFragment> {}
  }
}
