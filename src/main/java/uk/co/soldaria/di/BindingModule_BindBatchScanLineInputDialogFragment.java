/*
 * Adds BatchScanLineInputDialogFragment to the dispatching injector's table: a subcomponent for
 * it, and a map entry keyed by its class that hands back that subcomponent's factory.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.batchscan.BatchScanLineInputDialogFragment;

@dagger.Module(subcomponents = BindingModule_BindBatchScanLineInputDialogFragment.BatchScanLineInputDialogFragmentSubcomponent.class)
public abstract class BindingModule_BindBatchScanLineInputDialogFragment {
    private BindingModule_BindBatchScanLineInputDialogFragment() {
    }

    /**
     * Keys on the exact class: a subclass of this dialog would need its own entry, since the
     * lookup uses the runtime class.
     */
    @Binds
    @IntoMap
    @ClassKey(BatchScanLineInputDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BatchScanLineInputDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface BatchScanLineInputDialogFragmentSubcomponent extends AndroidInjector<BatchScanLineInputDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BatchScanLineInputDialogFragment> {
        }
    }
}
