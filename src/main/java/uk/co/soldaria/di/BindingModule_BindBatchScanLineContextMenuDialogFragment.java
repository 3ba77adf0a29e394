/*
 * Makes BatchScanLineContextMenuDialogFragment injectable: its subcomponent factory is bound into
 * the class-keyed map that the dispatching injector reads.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.batchscan.BatchScanLineContextMenuDialogFragment;

@dagger.Module(subcomponents = BindingModule_BindBatchScanLineContextMenuDialogFragment.BatchScanLineContextMenuDialogFragmentSubcomponent.class)
public abstract class BindingModule_BindBatchScanLineContextMenuDialogFragment {
    private BindingModule_BindBatchScanLineContextMenuDialogFragment() {
    }

    /**
     * The fragment extends DaggerDialogFragment, which requests injection in onAttach; without
     * this entry that lookup finds no factory and throws, so the dialog cannot attach.
     */
    @Binds
    @IntoMap
    @ClassKey(BatchScanLineContextMenuDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BatchScanLineContextMenuDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface BatchScanLineContextMenuDialogFragmentSubcomponent extends AndroidInjector<BatchScanLineContextMenuDialogFragment> {
        /**
         * A new subcomponent is built for each injected instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BatchScanLineContextMenuDialogFragment> {
        }
    }
}
