/*
 * Registers SettingsActivity with the dispatching Android injector, binding its subcomponent
 * factory under the activity's class key.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.SettingsActivity;

@dagger.Module(subcomponents = BindingModule_BindSettingsActivity.SettingsActivitySubcomponent.class)
public abstract class BindingModule_BindSettingsActivity {
    private BindingModule_BindSettingsActivity() {
    }

    /**
     * The activity's class is the lookup key; the injector matches it against the instance's
     * runtime class.
     */
    @Binds
    @IntoMap
    @ClassKey(SettingsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
        /**
         * Called with the activity instance to build its injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SettingsActivity> {
        }
    }
}
