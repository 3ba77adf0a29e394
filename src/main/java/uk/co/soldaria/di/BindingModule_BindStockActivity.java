/*
 * Makes StockActivity members-injectable by adding its class-keyed subcomponent factory to the
 * dispatching Android injector's map.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stock.StockActivity;

@dagger.Module(subcomponents = BindingModule_BindStockActivity.StockActivitySubcomponent.class)
public abstract class BindingModule_BindStockActivity {
    /**
     * Private: the abstract module holds declarations only and is never constructed.
     */
    private BindingModule_BindStockActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(StockActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StockActivitySubcomponent.Factory builder);

    /**
     * Has no modules, so StockActivity's injected values must be bound in the parent graph.
     */
    @Subcomponent
    public interface StockActivitySubcomponent extends AndroidInjector<StockActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockActivity> {
        }
    }
}
