/*
 * Registers the injector for AssetActivity: a subcomponent whose factory is bound into the
 * class-keyed map of AndroidInjector factories that dagger.android reads at inject time.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.assets.AssetActivity;

@dagger.Module(subcomponents = BindingModule_BindAssetActivity.AssetActivitySubcomponent.class)
public abstract class BindingModule_BindAssetActivity {
  /**
   * Only its abstract binding is used, so the class is never instantiated.
   */
  private BindingModule_BindAssetActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AssetActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AssetActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface AssetActivitySubcomponent extends AndroidInjector<AssetActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<AssetActivity> {}
  }
}
