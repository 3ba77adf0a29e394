/*
 * Registers StockSearchActivity with dagger.android by declaring an injecting subcomponent and
 * binding its factory into the map, keyed by the activity's class, that the installing component
 * builds.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.stock.StockSearchActivity;

@Module(
        subcomponents = {BindingModule_BindStockSearchActivity.StockSearchActivitySubcomponent.class}
)
public abstract class BindingModule_BindStockSearchActivity {
    private BindingModule_BindStockSearchActivity() {
    }

    // Without this entry the dispatching injector has no factory for the activity, and injecting
    // it throws.
    @Binds
    @IntoMap
    @ClassKey(StockSearchActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindingModule_BindStockSearchActivity.StockSearchActivitySubcomponent.Factory factory);

    @Subcomponent
    public interface StockSearchActivitySubcomponent extends AndroidInjector<StockSearchActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StockSearchActivity> {
        }
    }
}
