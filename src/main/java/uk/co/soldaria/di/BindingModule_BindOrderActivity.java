/*
 * Binds the injector factory for OrderActivity into the class-keyed map, using a subcomponent this
 * module declares for that activity.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderActivity;

@dagger.Module(subcomponents = BindingModule_BindOrderActivity.OrderActivitySubcomponent.class)
public abstract class BindingModule_BindOrderActivity {
    private BindingModule_BindOrderActivity() {
    }

    /**
     * Abstract with no body; the binding aliases the subcomponent factory as a map value.
     */
    @Binds
    @IntoMap
    @ClassKey(OrderActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface OrderActivitySubcomponent extends AndroidInjector<OrderActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderActivity> {
        }
    }
}
