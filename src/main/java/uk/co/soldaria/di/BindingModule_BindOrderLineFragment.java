/*
 * Contributes an injector factory for OrderLineFragment to the class-keyed factory map used for
 * Android members injection.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderLineFragment;

@dagger.Module(subcomponents = BindingModule_BindOrderLineFragment.OrderLineFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderLineFragment {
    private BindingModule_BindOrderLineFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(OrderLineFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderLineFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OrderLineFragmentSubcomponent extends AndroidInjector<OrderLineFragment> {
        /**
         * Creating the subcomponent from a fragment instance and calling inject fills that
         * fragment's fields.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderLineFragment> {
        }
    }
}
