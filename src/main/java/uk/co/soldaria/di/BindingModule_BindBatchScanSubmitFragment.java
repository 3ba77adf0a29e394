/*
 * Supplies the per-class injector for BatchScanSubmitFragment, declaring its subcomponent and
 * placing that subcomponent's factory in the map the dispatching injector searches by class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.batchscan.BatchScanSubmitFragment;

@dagger.Module(subcomponents = BindingModule_BindBatchScanSubmitFragment.BatchScanSubmitFragmentSubcomponent.class)
public abstract class BindingModule_BindBatchScanSubmitFragment {
    /**
     * The private constructor keeps the module from being instantiated; its one binding is
     * abstract and needs no instance.
     */
    private BindingModule_BindBatchScanSubmitFragment() {
    }

    /**
     * Exposes the factory under the wildcard AndroidInjector.Factory type, so it can share one map
     * with the factories for other classes.
     */
    @Binds
    @IntoMap
    @ClassKey(BatchScanSubmitFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BatchScanSubmitFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface BatchScanSubmitFragmentSubcomponent extends AndroidInjector<BatchScanSubmitFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BatchScanSubmitFragment> {
        }
    }
}
