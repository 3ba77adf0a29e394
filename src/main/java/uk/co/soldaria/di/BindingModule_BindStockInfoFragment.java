/*
 * Adds StockInfoFragment to dagger.android's class-keyed injector map. The entry is backed by a
 * subcomponent declared here, which performs the fragment's member injection within the installing
 * component's graph.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stock.StockInfoFragment;

@Module(
        subcomponents = {BindingModule_BindStockInfoFragment.StockInfoFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockInfoFragment {
    private BindingModule_BindStockInfoFragment() {
    }

    // The map value is the subcomponent's factory rather than an injector, so a new injector is
    // created for each request.
    @Binds
    @IntoMap
    @ClassKey(StockInfoFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockInfoFragment.StockInfoFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface StockInfoFragmentSubcomponent extends AndroidInjector<StockInfoFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockInfoFragment> {
        }
    }
}
