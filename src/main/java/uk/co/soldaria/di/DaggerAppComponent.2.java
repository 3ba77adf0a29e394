package uk.co.soldaria.di;

import androidx.lifecycle.ViewModelProvider;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import uk.co.soldaria.Application;
import uk.co.soldaria.dynamicforms.SupervisorApprovalDialog;
import uk.co.soldaria.scan.UHFFragment;
import uk.co.soldaria.setup.SyncDataFragment;
import uk.co.soldaria.setup.SyncDataFragment_MembersInjector;
import uk.co.soldaria.setup.UnauthorisedFragment;
import uk.co.soldaria.stock.StockFragment;
import uk.co.soldaria.stock.StockFragment_MembersInjector;
import uk.co.soldaria.stock.StockImagesFragment;
import uk.co.soldaria.stock.StockInfoFragment;
import uk.co.soldaria.stock.StockInputDialogFragment;
import uk.co.soldaria.stock.StockSearchDialogFragment;
import uk.co.soldaria.stock.StockSearchListFragment;
import uk.co.soldaria.stock.StockSearchListFragment_MembersInjector;
import uk.co.soldaria.stock.StockStockFragment;
import uk.co.soldaria.stock.StockStockFragment_MembersInjector;
import uk.co.soldaria.stockcheck.StockCheckLocationEnterCountDialog;
import uk.co.soldaria.stockcheck.StockCheckLocationListFragment;
import uk.co.soldaria.stockcheck.StockCheckLocationListFragment_MembersInjector;
import uk.co.soldaria.stockcheck.StockCheckMultipleItemsFragment;
import uk.co.soldaria.stockcheck.StockCountInputDialogFragment;

/**
 * Holds one subcomponent and factory pair for each fragment or dialog type. Each pair fills that
 * type's injected fields when dagger.android asks for it. A new injectable fragment type needs its
 * own pair here, or it will have no entry to inject it.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * Read through get() on every injection rather than once, so each fragment receives whatever
   * instance the provider hands out at that moment. Whether that is one shared factory or a fresh
   * one depends on how the provider is bound.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Entry point that fills the application's fields. It must run before any fragment asks for
   * injection.
   */
  @Override
  public void inject(Application app) {
    injectApplication(app);
  }

  /**
   * Returns the same instance so the call can be chained; inject ignores the result.
   */
  private Application injectApplication(Application instance) {
    // Supplies the application's Android injector, which fragments and dialogs later use to find
    // their own subcomponent factories. Until this runs, no fragment in the app can be injected.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  private final class StockSearchListFragmentSubcomponentImpl
      implements BindingModule_BindStockSearchListFragment.StockSearchListFragmentSubcomponent {
    /**
     * The fragment argument is not stored. inject must be given the instance to populate, and one
     * subcomponent can fill any instance of this type.
     */
    private StockSearchListFragmentSubcomponentImpl(StockSearchListFragment fragment) {
    }

    /**
     * Only the Android injector and the view-model factory are set. A new injected field on this
     * fragment needs a matching call here, or it stays unset.
     */
    private StockSearchListFragment injectStockSearchListFragment(StockSearchListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // The value is cast to ViewModelProvider.Factory because the fragment field has that type
      // while the provider is typed to ViewModelFactory. Changing ViewModelFactory so that it no
      // longer implements that interface would fail here at run time, not at compile time.
      StockSearchListFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(StockSearchListFragment fragment) {
      injectStockSearchListFragment(fragment);
    }
  }

  /**
   * Creates a subcomponent for one fragment instance. A new one is built on each call, and nothing
   * is cached between calls.
   */
  private final class StockSearchListFragmentSubcomponentFactory
      implements BindingModule_BindStockSearchListFragment.StockSearchListFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockSearchListFragment.StockSearchListFragmentSubcomponent create(StockSearchListFragment instance) {
      // Rejects a null fragment with a NullPointerException when the subcomponent is created, so
      // the failure shows up here rather than later inside inject. Every factory in this class
      // follows the same rule.
      Preconditions.checkNotNull(instance);
      return new StockSearchListFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * This dialog receives only the Android injector; it gets no view-model factory from this
   * component.
   */
  private final class StockSearchDialogFragmentSubcomponentImpl
      implements BindingModule_BindStockSearchDialogFragment.StockSearchDialogFragmentSubcomponent {
    private StockSearchDialogFragmentSubcomponentImpl(StockSearchDialogFragment fragment) {
    }

    private StockSearchDialogFragment injectStockSearchDialogFragment(StockSearchDialogFragment instance) {
      // Dialogs go through the DaggerDialogFragment members injector because that is their base
      // class. The DaggerFragment one takes a DaggerFragment and would not accept a dialog.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockSearchDialogFragment dialogFragment) {
      injectStockSearchDialogFragment(dialogFragment);
    }
  }

  private final class StockSearchDialogFragmentSubcomponentFactory
      implements BindingModule_BindStockSearchDialogFragment.StockSearchDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockSearchDialogFragment.StockSearchDialogFragmentSubcomponent create(StockSearchDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockSearchDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Dialog subcomponent for stock input; it sets only the Android injector.
   */
  private final class StockInputDialogFragmentSubcomponentImpl
      implements BindingModule_BindStockInputDialogFragment.StockInputDialogFragmentSubcomponent {
    private StockInputDialogFragmentSubcomponentImpl(StockInputDialogFragment fragment) {
    }

    private StockInputDialogFragment injectStockInputDialogFragment(StockInputDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockInputDialogFragment dialogFragment) {
      injectStockInputDialogFragment(dialogFragment);
    }
  }

  private final class StockInputDialogFragmentSubcomponentFactory
      implements BindingModule_BindStockInputDialogFragment.StockInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockInputDialogFragment.StockInputDialogFragmentSubcomponent create(StockInputDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockInputDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Receives only the Android injector. Any view models it uses must be obtained some other way
   * than a factory injected here.
   */
  private final class StockInfoFragmentSubcomponentImpl
      implements BindingModule_BindStockInfoFragment.StockInfoFragmentSubcomponent {
    private StockInfoFragmentSubcomponentImpl(StockInfoFragment fragment) {
    }

    private StockInfoFragment injectStockInfoFragment(StockInfoFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockInfoFragment fragment) {
      injectStockInfoFragment(fragment);
    }
  }

  private final class StockInfoFragmentSubcomponentFactory
      implements BindingModule_BindStockInfoFragment.StockInfoFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockInfoFragment.StockInfoFragmentSubcomponent create(StockInfoFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockInfoFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Receives only the Android injector.
   */
  private final class StockImagesFragmentSubcomponentImpl
      implements BindingModule_BindStockImagesFragment.StockImagesFragmentSubcomponent {
    private StockImagesFragmentSubcomponentImpl(StockImagesFragment fragment) {
    }

    private StockImagesFragment injectStockImagesFragment(StockImagesFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockImagesFragment fragment) {
      injectStockImagesFragment(fragment);
    }
  }

  private final class StockImagesFragmentSubcomponentFactory
      implements BindingModule_BindStockImagesFragment.StockImagesFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockImagesFragment.StockImagesFragmentSubcomponent create(StockImagesFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockImagesFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * One of five types that also get the view-model factory. The others are
   * StockSearchListFragment, StockCheckLocationListFragment, SyncDataFragment and
   * StockStockFragment.
   */
  private final class StockFragmentSubcomponentImpl
      implements BindingModule_BindStockFragment.StockFragmentSubcomponent {
    private StockFragmentSubcomponentImpl(StockFragment fragment) {
    }

    private StockFragment injectStockFragment(StockFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // Set after the Android injector. The two calls write separate fields, so their order does
      // not matter, but both must finish before the fragment reads either field.
      StockFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(StockFragment fragment) {
      injectStockFragment(fragment);
    }
  }

  private final class StockFragmentSubcomponentFactory
      implements BindingModule_BindStockFragment.StockFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockFragment.StockFragmentSubcomponent create(StockFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Dialog subcomponent for count input; it sets only the Android injector.
   */
  private final class StockCountInputDialogFragmentSubcomponentImpl
      implements BindingModule_BindStockCountInputDialogFragment.StockCountInputDialogFragmentSubcomponent {
    private StockCountInputDialogFragmentSubcomponentImpl(StockCountInputDialogFragment fragment) {
    }

    private StockCountInputDialogFragment injectStockCountInputDialogFragment(StockCountInputDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockCountInputDialogFragment dialogFragment) {
      injectStockCountInputDialogFragment(dialogFragment);
    }
  }

  private final class StockCountInputDialogFragmentSubcomponentFactory
      implements BindingModule_BindStockCountInputDialogFragment.StockCountInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCountInputDialogFragment.StockCountInputDialogFragmentSubcomponent create(StockCountInputDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockCountInputDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Receives only the Android injector.
   */
  private final class StockCheckMultipleItemsFragmentSubcomponentImpl
      implements BindingModule_BindStockCheckMultipleItemsFragment.StockCheckMultipleItemsFragmentSubcomponent {
    private StockCheckMultipleItemsFragmentSubcomponentImpl(StockCheckMultipleItemsFragment fragment) {
    }

    private StockCheckMultipleItemsFragment injectStockCheckMultipleItemsFragment(
        StockCheckMultipleItemsFragment instance
    ) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockCheckMultipleItemsFragment fragment) {
      injectStockCheckMultipleItemsFragment(fragment);
    }
  }

  private final class StockCheckMultipleItemsFragmentSubcomponentFactory
      implements BindingModule_BindStockCheckMultipleItemsFragment.StockCheckMultipleItemsFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckMultipleItemsFragment.StockCheckMultipleItemsFragmentSubcomponent create(StockCheckMultipleItemsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockCheckMultipleItemsFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Fills the location list fragment with the Android injector and a view-model factory.
   */
  private final class StockCheckLocationListFragmentSubcomponentImpl
      implements BindingModule_BindStockCheckLocationListFragment.StockCheckLocationListFragmentSubcomponent {
    private StockCheckLocationListFragmentSubcomponentImpl(StockCheckLocationListFragment fragment) {
    }

    private StockCheckLocationListFragment injectStockCheckLocationListFragment(
        StockCheckLocationListFragment instance
    ) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // Gives this list fragment the same kind of view-model factory as the stock screens, read
      // fresh from the provider.
      StockCheckLocationListFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(StockCheckLocationListFragment fragment) {
      injectStockCheckLocationListFragment(fragment);
    }
  }

  private final class StockCheckLocationListFragmentSubcomponentFactory
      implements BindingModule_BindStockCheckLocationListFragment.StockCheckLocationListFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckLocationListFragment.StockCheckLocationListFragmentSubcomponent create(StockCheckLocationListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockCheckLocationListFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * A dialog type, so it is injected through the DaggerDialogFragment path like the other dialogs
   * here.
   */
  private final class StockCheckLocationEnterCountDialogSubcomponentImpl
      implements BindingModule_BindStockCheckLocationEnterCountDialog.StockCheckLocationEnterCountDialogSubcomponent {
    private StockCheckLocationEnterCountDialogSubcomponentImpl(StockCheckLocationEnterCountDialog dialog) {
    }

    private StockCheckLocationEnterCountDialog injectStockCheckLocationEnterCountDialog(
        StockCheckLocationEnterCountDialog instance
    ) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(StockCheckLocationEnterCountDialog dialogFragment) {
      injectStockCheckLocationEnterCountDialog(dialogFragment);
    }
  }

  private final class StockCheckLocationEnterCountDialogSubcomponentFactory
      implements BindingModule_BindStockCheckLocationEnterCountDialog.StockCheckLocationEnterCountDialogSubcomponent.Factory {
    @Override
    public BindingModule_BindStockCheckLocationEnterCountDialog.StockCheckLocationEnterCountDialogSubcomponent create(StockCheckLocationEnterCountDialog instance) {
      Preconditions.checkNotNull(instance);
      return new StockCheckLocationEnterCountDialogSubcomponentImpl(instance);
    }
  }

  /**
   * Fills the sync screen with the Android injector and a view-model factory.
   */
  private final class SyncDataFragmentSubcomponentImpl
      implements BindingModule_BindSyncDataFragment.SyncDataFragmentSubcomponent {
    private SyncDataFragmentSubcomponentImpl(SyncDataFragment fragment) {
    }

    private SyncDataFragment injectSyncDataFragment(SyncDataFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // Without this call the fragment's view-model factory field stays unset, and building its
      // view models would fail.
      SyncDataFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(SyncDataFragment fragment) {
      injectSyncDataFragment(fragment);
    }
  }

  private final class SyncDataFragmentSubcomponentFactory
      implements BindingModule_BindSyncDataFragment.SyncDataFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindSyncDataFragment.SyncDataFragmentSubcomponent create(SyncDataFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SyncDataFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Receives only the Android injector. Scanner-related collaborators, if any, are not supplied by
   * this subcomponent.
   */
  private final class UHFFragmentSubcomponentImpl
      implements BindingModule_BindUHFFragment.UHFFragmentSubcomponent {
    private UHFFragmentSubcomponentImpl(UHFFragment fragment) {
    }

    private UHFFragment injectUHFFragment(UHFFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(UHFFragment fragment) {
      injectUHFFragment(fragment);
    }
  }

  private final class UHFFragmentSubcomponentFactory
      implements BindingModule_BindUHFFragment.UHFFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindUHFFragment.UHFFragmentSubcomponent create(UHFFragment instance) {
      Preconditions.checkNotNull(instance);
      return new UHFFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Receives only the Android injector.
   */
  private final class UnauthorisedFragmentSubcomponentImpl
      implements BindingModule_BindUnauthorisedFragment.UnauthorisedFragmentSubcomponent {
    private UnauthorisedFragmentSubcomponentImpl(UnauthorisedFragment fragment) {
    }

    private UnauthorisedFragment injectUnauthorisedFragment(UnauthorisedFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(UnauthorisedFragment fragment) {
      injectUnauthorisedFragment(fragment);
    }
  }

  private final class UnauthorisedFragmentSubcomponentFactory
      implements BindingModule_BindUnauthorisedFragment.UnauthorisedFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindUnauthorisedFragment.UnauthorisedFragmentSubcomponent create(UnauthorisedFragment instance) {
      Preconditions.checkNotNull(instance);
      return new UnauthorisedFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Dialog subcomponent that sets only the Android injector on the approval dialog.
   */
  private final class SupervisorApprovalDialogSubcomponentImpl
      implements BindingModule_BindSupervisorApprovalDialog.SupervisorApprovalDialogSubcomponent {
    private SupervisorApprovalDialogSubcomponentImpl(SupervisorApprovalDialog dialog) {
    }

    private SupervisorApprovalDialog injectSupervisorApprovalDialog(SupervisorApprovalDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    @Override
    public void inject(SupervisorApprovalDialog dialogFragment) {
      injectSupervisorApprovalDialog(dialogFragment);
    }
  }

  private final class SupervisorApprovalDialogSubcomponentFactory
      implements BindingModule_BindSupervisorApprovalDialog.SupervisorApprovalDialogSubcomponent.Factory {
    @Override
    public BindingModule_BindSupervisorApprovalDialog.SupervisorApprovalDialogSubcomponent create(SupervisorApprovalDialog instance) {
      Preconditions.checkNotNull(instance);
      return new SupervisorApprovalDialogSubcomponentImpl(instance);
    }
  }

  /**
   * Fills StockStockFragment with the Android injector and a view-model factory. Its name is used
   * as it stands and is distinct from StockFragment.
   */
  private final class StockStockFragmentSubcomponentImpl
      implements BindingModule_BindStockStockFragment.StockStockFragmentSubcomponent {
    private StockStockFragmentSubcomponentImpl(StockStockFragment fragment) {
    }

    private StockStockFragment injectStockStockFragment(StockStockFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // Same cast and fresh provider read as the other view-model injections. The value is not
      // shared with StockFragment's injection beyond what the provider itself returns.
      StockStockFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(StockStockFragment fragment) {
      injectStockStockFragment(fragment);
    }
  }

  private final class StockStockFragmentSubcomponentFactory
      implements BindingModule_BindStockStockFragment.StockStockFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindStockStockFragment.StockStockFragmentSubcomponent create(StockStockFragment instance) {
      Preconditions.checkNotNull(instance);
      return new StockStockFragmentSubcomponentImpl(instance);
    }
  }
}
