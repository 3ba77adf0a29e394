/*
 * Tells dagger.android how to inject OrderFeedbackDialogFragment through a subcomponent of its
 * own, whose factory builds an injector for each fragment instance handed to it.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderFeedbackDialogFragment;

@dagger.Module(subcomponents = BindingModule_BindOrderFeedbackDialogFragment.OrderFeedbackDialogFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderFeedbackDialogFragment {
    private BindingModule_BindOrderFeedbackDialogFragment() {
    }

    /**
     * Puts the subcomponent factory into the injector-factory map under the fragment's class,
     * which is the key looked up when that fragment is injected.
     */
    @Binds
    @IntoMap
    @ClassKey(OrderFeedbackDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderFeedbackDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OrderFeedbackDialogFragmentSubcomponent extends AndroidInjector<OrderFeedbackDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderFeedbackDialogFragment> {
        }
    }
}
