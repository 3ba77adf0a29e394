/*
 * Binds the AuthorisationFragment subcomponent factory into the class-keyed AndroidInjector map,
 * so injecting an AuthorisationFragment finds its factory by exact class.
 */
package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.setup.AuthorisationFragment;

@dagger.Module(subcomponents = BindingModule_BindAuthorisationFragment.AuthorisationFragmentSubcomponent.class)
public abstract class BindingModule_BindAuthorisationFragment {
  private BindingModule_BindAuthorisationFragment() {}

  @Binds
  @IntoMap
  @ClassKey(AuthorisationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AuthorisationFragmentSubcomponent.Factory builder);

  /**
   * No scope annotation is present, so bindings created within this subcomponent are not retained
   * between injections.
   */
  @Subcomponent
  public interface AuthorisationFragmentSubcomponent extends AndroidInjector<AuthorisationFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<AuthorisationFragment> {}
  }
}
