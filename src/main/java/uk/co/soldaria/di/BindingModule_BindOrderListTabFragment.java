/*
 * Makes OrderListTabFragment members-injectable by contributing a class-keyed subcomponent factory
 * to the Android injector map.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderListTabFragment;

/**
 * Installing this module in a component attaches the subcomponent below as that component's child.
 */
@dagger.Module(subcomponents = BindingModule_BindOrderListTabFragment.OrderListTabFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderListTabFragment {
    private BindingModule_BindOrderListTabFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(OrderListTabFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderListTabFragmentSubcomponent.Factory builder);

    /**
     * Built per fragment instance by the Factory, then used to inject that instance's fields.
     */
    @Subcomponent
    public interface OrderListTabFragmentSubcomponent extends AndroidInjector<OrderListTabFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderListTabFragment> {
        }
    }
}
