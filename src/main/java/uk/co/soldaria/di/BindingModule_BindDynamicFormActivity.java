/*
 * Adds DynamicFormActivity to the class-keyed map of injector factories, backed by a subcomponent
 * declared here, so the activity can be injected through the dispatching injector.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.dynamicforms.DynamicFormActivity;

@dagger.Module(subcomponents = BindingModule_BindDynamicFormActivity.DynamicFormActivitySubcomponent.class)
public abstract class BindingModule_BindDynamicFormActivity {
    private BindingModule_BindDynamicFormActivity() {
    }

    /**
     * Only the factory goes into the map; the actual injector is created later, per activity
     * instance, when create is called.
     */
    @Binds
    @IntoMap
    @ClassKey(DynamicFormActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DynamicFormActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface DynamicFormActivitySubcomponent extends AndroidInjector<DynamicFormActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DynamicFormActivity> {
        }
    }
}
