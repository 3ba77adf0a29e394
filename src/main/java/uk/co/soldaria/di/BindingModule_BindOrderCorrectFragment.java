/*
 * Makes OrderCorrectFragment injectable: this module's subcomponent targets that fragment, and its
 * factory is stored in the class-keyed injector map.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderCorrectFragment;

@dagger.Module(subcomponents = BindingModule_BindOrderCorrectFragment.OrderCorrectFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderCorrectFragment {
    private BindingModule_BindOrderCorrectFragment() {
    }

    /**
     * The entry is looked up by the fragment's exact runtime class when injection is requested.
     */
    @Binds
    @IntoMap
    @ClassKey(OrderCorrectFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderCorrectFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OrderCorrectFragmentSubcomponent extends AndroidInjector<OrderCorrectFragment> {
        /**
         * Dagger implements this factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderCorrectFragment> {
        }
    }
}
