/*
 * Registers a members-injection factory for the nested
 * OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment class with the dispatching Android
 * injector.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.orders.OrderCorrectFragment;

/**
 * The subcomponent must be listed here for Dagger to supply its Factory to the binding below.
 */
@dagger.Module(subcomponents = BindingModule_BindOrderLabelPrintFeedbackDialogFragment.OrderLabelPrintFeedbackDialogFragmentSubcomponent.class)
public abstract class BindingModule_BindOrderLabelPrintFeedbackDialogFragment {
    private BindingModule_BindOrderLabelPrintFeedbackDialogFragment() {
    }

    /**
     * The key is the nested dialog class itself, not OrderCorrectFragment, so only instances of
     * the inner dialog resolve to this factory.
     */
    @Binds
    @IntoMap
    @ClassKey(OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OrderLabelPrintFeedbackDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OrderLabelPrintFeedbackDialogFragmentSubcomponent extends AndroidInjector<OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<OrderCorrectFragment.OrderLabelPrintFeedbackDialogFragment> {
        }
    }
}
