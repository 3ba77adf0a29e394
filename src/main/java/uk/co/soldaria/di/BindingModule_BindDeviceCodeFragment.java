/*
 * Declares how DeviceCodeFragment gets injected: a subcomponent for that fragment and a map
 * binding from its class to the subcomponent's factory.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.setup.DeviceCodeFragment;

@dagger.Module(subcomponents = BindingModule_BindDeviceCodeFragment.DeviceCodeFragmentSubcomponent.class)
public abstract class BindingModule_BindDeviceCodeFragment {
    private BindingModule_BindDeviceCodeFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(DeviceCodeFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceCodeFragmentSubcomponent.Factory builder);

    /**
     * Unscoped and module-free, so every dependency the fragment injects must come from the parent
     * component.
     */
    @Subcomponent
    public interface DeviceCodeFragmentSubcomponent extends AndroidInjector<DeviceCodeFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DeviceCodeFragment> {
        }
    }
}
