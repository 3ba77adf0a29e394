/*
 * Singleton-scoped root injector for the Application, built from the support injection module and
 * three app modules.
 */
package uk.co.soldaria.di;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

import uk.co.soldaria.Application;

@Singleton
@Component(modules = {
        AndroidSupportInjectionModule.class,
        AppModule.class,
        BindingModule.class,
        ViewModelModule.class})
public interface AppComponent extends AndroidInjector<Application> {

    // Seeds the Application instance, making it injectable by every module listed.
    @Component.Builder
    abstract class Builder extends AndroidInjector.Builder<Application> {
    }
}
