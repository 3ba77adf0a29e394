/*
 * Wires BatchScanSubmitActivity into activity injection: its subcomponent factory goes into the
 * class-keyed factory map that the dispatching injector consults when the activity is injected.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.batchscan.BatchScanSubmitActivity;

@dagger.Module(subcomponents = BindingModule_BindBatchScanSubmitActivity.BatchScanSubmitActivitySubcomponent.class)
public abstract class BindingModule_BindBatchScanSubmitActivity {
    private BindingModule_BindBatchScanSubmitActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(BatchScanSubmitActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BatchScanSubmitActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface BatchScanSubmitActivitySubcomponent extends AndroidInjector<BatchScanSubmitActivity> {
        /**
         * Dagger implements this factory; create takes the activity and returns the injector that
         * fills its fields.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BatchScanSubmitActivity> {
        }
    }
}
