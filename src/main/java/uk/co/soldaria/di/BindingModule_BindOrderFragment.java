package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderFragment;

/**
 * Dagger module that binds the injector factory of {@link OrderFragment} into
 * the injector factory map, keyed by its class.
 */
@dagger.Module(subcomponents = BindingModule_BindOrderFragment.OrderFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderFragment {
    private BindingModule_BindOrderFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(OrderFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OrderFragmentSubcomponent extends AndroidInjector<OrderFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderFragment> {
        }
    }
}
