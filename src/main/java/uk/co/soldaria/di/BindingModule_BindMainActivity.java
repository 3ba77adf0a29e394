/*
 * Lets MainActivity be injected through the dispatching injector by declaring a subcomponent for
 * it and mapping its class to that subcomponent's factory.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.MainActivity;

@dagger.Module(subcomponents = BindingModule_BindMainActivity.MainActivitySubcomponent.class)
public abstract class BindingModule_BindMainActivity {
    private BindingModule_BindMainActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        /**
         * create(activity) yields an injector whose inject call fills the activity's fields.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> {
        }
    }
}
