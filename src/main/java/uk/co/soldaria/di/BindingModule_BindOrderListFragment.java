/*
 * Adds OrderListFragment's injector factory to the map the dispatching Android injector consults
 * at injection time.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderListFragment;

@dagger.Module(subcomponents = BindingModule_BindOrderListFragment.OrderListFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderListFragment {
    private BindingModule_BindOrderListFragment() {
    }

    /**
     * The map key decides which instances this factory serves: those whose class is
     * OrderListFragment.
     */
    @Binds
    @IntoMap
    @ClassKey(OrderListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderListFragmentSubcomponent.Factory builder);

    /**
     * An empty subcomponent: every binding it uses comes from the parent component.
     */
    @Subcomponent
    public interface OrderListFragmentSubcomponent extends AndroidInjector<OrderListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderListFragment> {
        }
    }
}
