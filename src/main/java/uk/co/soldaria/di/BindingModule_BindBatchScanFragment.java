/*
 * Declares the subcomponent that injects BatchScanFragment and publishes its factory under that
 * class key, where the dispatching injector finds it by the instance's runtime class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.batchscan.BatchScanFragment;

@dagger.Module(subcomponents = BindingModule_BindBatchScanFragment.BatchScanFragmentSubcomponent.class)
public abstract class BindingModule_BindBatchScanFragment {
    private BindingModule_BindBatchScanFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(BatchScanFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BatchScanFragmentSubcomponent.Factory builder);

    /**
     * Lists no modules, so it draws bindings from the parent component plus the fragment instance
     * passed to its factory.
     */
    @Subcomponent
    public interface BatchScanFragmentSubcomponent extends AndroidInjector<BatchScanFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BatchScanFragment> {
        }
    }
}
