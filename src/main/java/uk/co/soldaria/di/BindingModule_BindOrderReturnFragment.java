/*
 * Binds an injector factory for OrderReturnFragment into the class-keyed map used by Android
 * members injection.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderReturnFragment;

@dagger.Module(subcomponents = BindingModule_BindOrderReturnFragment.OrderReturnFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderReturnFragment {
    private BindingModule_BindOrderReturnFragment() {
    }

    /**
     * The parameter is the subcomponent's Factory, which Dagger can supply because the
     * subcomponent is listed in the module annotation.
     */
    @Binds
    @IntoMap
    @ClassKey(OrderReturnFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderReturnFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OrderReturnFragmentSubcomponent extends AndroidInjector<OrderReturnFragment> {
        /**
         * Takes the fragment instance and returns an injector for it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderReturnFragment> {
        }
    }
}
