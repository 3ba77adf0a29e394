/*
 * Registers LoginActivity for injection: its subcomponent factory is put into the map the
 * dispatching injector reads, keyed by the activity class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.LoginActivity;

@dagger.Module(subcomponents = BindingModule_BindLoginActivity.LoginActivitySubcomponent.class)
public abstract class BindingModule_BindLoginActivity {
    private BindingModule_BindLoginActivity() {
    }

    /**
     * A duplicate key for LoginActivity in another included module would fail the Dagger build.
     */
    @Binds
    @IntoMap
    @ClassKey(LoginActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LoginActivity> {
        }
    }
}
