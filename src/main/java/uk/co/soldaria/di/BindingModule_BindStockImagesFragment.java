/*
 * Makes StockImagesFragment injectable by declaring its subcomponent and exposing that
 * subcomponent's factory in the class-keyed map of injector factories gathered by the installing
 * component.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stock.StockImagesFragment;

@Module(
        subcomponents = {BindingModule_BindStockImagesFragment.StockImagesFragmentSubcomponent.class}
)
public abstract class BindingModule_BindStockImagesFragment {
    // The private constructor keeps this abstract module from being instantiated.
    private BindingModule_BindStockImagesFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(StockImagesFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockImagesFragment.StockImagesFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface StockImagesFragmentSubcomponent extends AndroidInjector<StockImagesFragment> {
        /**
         * Called with the fragment instance to build the subcomponent that injects it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockImagesFragment> {
        }
    }
}
