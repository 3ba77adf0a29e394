/*
 * Registers RFIDFragment with the dispatching Android injector by binding its subcomponent factory
 * under the fragment's class key.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.scan.RFIDFragment;

@dagger.Module(subcomponents = BindingModule_BindRFIDFragment.RFIDFragmentSubcomponent.class)
public abstract class BindingModule_BindRFIDFragment {
    private BindingModule_BindRFIDFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(RFIDFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RFIDFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface RFIDFragmentSubcomponent extends AndroidInjector<RFIDFragment> {
        /**
         * Receives the RFIDFragment instance when injection is requested.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RFIDFragment> {
        }
    }
}
