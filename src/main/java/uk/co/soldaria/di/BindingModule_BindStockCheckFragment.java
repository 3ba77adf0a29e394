/*
 * Contributes StockCheckFragment's injector factory to the class-keyed map used for Android
 * members injection.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stockcheck.StockCheckFragment;

/**
 * The subcomponent named here attaches to whichever component installs this module, which is what
 * makes its Factory available below.
 */
@dagger.Module(subcomponents = BindingModule_BindStockCheckFragment.StockCheckFragmentSubcomponent.class)
public abstract class BindingModule_BindStockCheckFragment {
    private BindingModule_BindStockCheckFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(StockCheckFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StockCheckFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface StockCheckFragmentSubcomponent extends AndroidInjector<StockCheckFragment> {
        /**
         * Builds an injector for one StockCheckFragment instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockCheckFragment> {
        }
    }
}
