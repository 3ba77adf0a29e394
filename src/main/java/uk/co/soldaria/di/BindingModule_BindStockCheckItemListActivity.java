/*
 * Registers StockCheckItemListActivity for member injection. The subcomponent injects the
 * activity, and the binding below places its factory in the map that the dispatching injector
 * reads when the activity asks to be injected.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stockcheck.StockCheckItemListActivity;

@Module(
        subcomponents = {BindingModule_BindStockCheckItemListActivity.StockCheckItemListActivitySubcomponent.class}
)
public abstract class BindingModule_BindStockCheckItemListActivity {
    private BindingModule_BindStockCheckItemListActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(StockCheckItemListActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockCheckItemListActivity.StockCheckItemListActivitySubcomponent.Factory factory);

    // As a subcomponent, it can use the bindings of the component that installs this module.
    @Subcomponent
    public interface StockCheckItemListActivitySubcomponent extends AndroidInjector<StockCheckItemListActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockCheckItemListActivity> {
        }
    }
}
