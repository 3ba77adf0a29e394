package uk.co.soldaria.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import uk.co.soldaria.dynamicforms.SupervisorApprovalDialog;

/**
 * This is a Dagger module. We use this to bind the injected class to the corresponding subcomponent.
 */
@Module(
    subcomponents = {BindingModule_BindSupervisorApprovalDialog.SupervisorApprovalDialogSubcomponent.class}
)
public abstract class BindingModule_BindSupervisorApprovalDialog {
  // Private so the module is never instantiated; it holds only an abstract binding, which Dagger
  // implements without an instance. The map key must stay unique in the component, or the build
  // fails.
  private BindingModule_BindSupervisorApprovalDialog() {
  }

  /**
   * Binds the injected class as the key and the subcomponent factory as the value.
   */
  @Binds
  @IntoMap
  @ClassKey(SupervisorApprovalDialog.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SupervisorApprovalDialogSubcomponent.Factory builder);

  /**
   * This is the subcomponent in charge of the injected class, whose factory will be used.
   */
  @Subcomponent
  public interface SupervisorApprovalDialogSubcomponent extends AndroidInjector<SupervisorApprovalDialog> {

    /**
     * The AndroidInjector requires a Factory to create the subcomponent.
     */
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<SupervisorApprovalDialog> {}
  }
}
