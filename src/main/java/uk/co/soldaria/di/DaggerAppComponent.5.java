package uk.co.soldaria.di;
import androidx.lifecycle.ViewModelProvider;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import uk.co.soldaria.FirebaseSignInDialogFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.assets.AssetFragment;
import uk.co.soldaria.assets.AssetFragment_MembersInjector;
import uk.co.soldaria.assets.AssetInfoFragment;
import uk.co.soldaria.batchscan.BatchScanFragment;
import uk.co.soldaria.batchscan.BatchScanFragment_MembersInjector;
import uk.co.soldaria.batchscan.BatchScanLineContextMenuDialogFragment;
import uk.co.soldaria.batchscan.BatchScanLineInputDialogFragment;
import uk.co.soldaria.batchscan.BatchScanSubmitFragment;
import uk.co.soldaria.dynamicforms.DynamicFormFragment;
import uk.co.soldaria.dynamicforms.DynamicFormFragment_MembersInjector;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;
import uk.co.soldaria.scan.DataWedgeFragment;
import uk.co.soldaria.scan.Laser1DFragment;
import uk.co.soldaria.setup.AuthorisationFragment;
import uk.co.soldaria.setup.AuthorisationFragment_MembersInjector;
import uk.co.soldaria.setup.AuthorisedFragment;
import uk.co.soldaria.setup.DeviceCodeFragment;

/**
 * Fragment subcomponent implementations and factories. Each subcomponent injects its fragment
 * with the dispatching Android injector and, for some fragments, the view model factory.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * This provider supplies the factory for the four fragments that take one: DynamicFormFragment,
   * BatchScanFragment, AuthorisationFragment and AssetFragment. get() is called inside each
   * inject, so every injection asks the provider again instead of reusing a value held by a
   * subcomponent.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private final class Laser1DFragmentSubcomponentImpl implements BindingModule_BindLaser1DFragment.Laser1DFragmentSubcomponent {
    /**
     * The fragment is accepted only to match the factory's create signature and is not stored.
     * inject therefore acts on whatever instance it is handed, not on the one passed here. Every
     * subcomponent in this class has this shape.
     */
    private Laser1DFragmentSubcomponentImpl(Laser1DFragment fragment) {}

    @Override
    public void inject(Laser1DFragment fragment) {
      // The helper's return value is discarded. Injection works by setting fields on the fragment
      // passed in.
      injectLaser1DFragment(fragment);
    }

    private Laser1DFragment injectLaser1DFragment(Laser1DFragment instance) {
      // Only the android injector is set. This fragment receives no view model factory, so it
      // cannot expect one to be present.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Each create call builds a new subcomponent; none are cached or shared between fragments. Only
   * a null check guards the argument, so passing the same fragment twice gives two independent
   * subcomponents.
   */
  private final class Laser1DFragmentSubcomponentFactory implements BindingModule_BindLaser1DFragment.Laser1DFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindLaser1DFragment.Laser1DFragmentSubcomponent create(Laser1DFragment fragment) {
      // A null fragment is rejected with NullPointerException here, at creation. It never reaches
      // a subcomponent, so the failure shows up at this point instead of later inside inject.
      Preconditions.checkNotNull(fragment);
      return new Laser1DFragmentSubcomponentImpl(fragment);
    }
  }

  private final class LaserFragmentSubcomponentImpl implements BindingModule_BindLaserFragment.LaserFragmentSubcomponent {
    private LaserFragmentSubcomponentImpl(LaserFragment fragment) {}

    @Override
    public void inject(LaserFragment fragment) {
      injectLaserFragment(fragment);
    }

    private LaserFragment injectLaserFragment(LaserFragment instance) {
      // LaserFragment gets only the android injector, the same as Laser1DFragment.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class LaserFragmentSubcomponentFactory implements BindingModule_BindLaserFragment.LaserFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindLaserFragment.LaserFragmentSubcomponent create(LaserFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new LaserFragmentSubcomponentImpl(fragment);
    }
  }

  private final class FirebaseSignInDialogFragmentSubcomponentImpl implements BindingModule_BindFirebaseSignInDialogFragment.FirebaseSignInDialogFragmentSubcomponent {
    private FirebaseSignInDialogFragmentSubcomponentImpl(FirebaseSignInDialogFragment fragment) {}

    @Override
    public void inject(FirebaseSignInDialogFragment fragment) {
      injectFirebaseSignInDialogFragment(fragment);
    }

    private FirebaseSignInDialogFragment injectFirebaseSignInDialogFragment(FirebaseSignInDialogFragment instance) {
      // Dialog fragments go through the DaggerDialogFragment members injector rather than the
      // DaggerFragment one. The instance must match the injector's parameter type. Moving a
      // fragment between a dialog base and a plain fragment base means swapping this call as well.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class FirebaseSignInDialogFragmentSubcomponentFactory implements BindingModule_BindFirebaseSignInDialogFragment.FirebaseSignInDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindFirebaseSignInDialogFragment.FirebaseSignInDialogFragmentSubcomponent create(FirebaseSignInDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FirebaseSignInDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class DynamicFormFragmentSubcomponentImpl implements BindingModule_BindDynamicFormFragment.DynamicFormFragmentSubcomponent {
    private DynamicFormFragmentSubcomponentImpl(DynamicFormFragment fragment) {}

    @Override
    public void inject(DynamicFormFragment fragment) {
      injectDynamicFormFragment(fragment);
    }

    /**
     * The android injector is set first, then the view model factory. Both fields are filled
     * before inject returns, so code in the fragment that runs after injection can use either one.
     */
    private DynamicFormFragment injectDynamicFormFragment(DynamicFormFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // The cast relies on ViewModelFactory being a ViewModelProvider.Factory, which is the type
      // the members injector takes. If that relationship changes, injection of this fragment
      // breaks. The same holds for every view-model-factory line below.
      DynamicFormFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class DynamicFormFragmentSubcomponentFactory implements BindingModule_BindDynamicFormFragment.DynamicFormFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindDynamicFormFragment.DynamicFormFragmentSubcomponent create(DynamicFormFragment fragment) {
      // The factory for the first of the view-model-injected fragments rejects null here, in the
      // same way as every other factory in this class.
      Preconditions.checkNotNull(fragment);
      return new DynamicFormFragmentSubcomponentImpl(fragment);
    }
  }

  private final class DeviceCodeFragmentSubcomponentImpl implements BindingModule_BindDeviceCodeFragment.DeviceCodeFragmentSubcomponent {
    private DeviceCodeFragmentSubcomponentImpl(DeviceCodeFragment fragment) {}

    @Override
    public void inject(DeviceCodeFragment fragment) {
      injectDeviceCodeFragment(fragment);
    }

    private DeviceCodeFragment injectDeviceCodeFragment(DeviceCodeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class DeviceCodeFragmentSubcomponentFactory implements BindingModule_BindDeviceCodeFragment.DeviceCodeFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindDeviceCodeFragment.DeviceCodeFragmentSubcomponent create(DeviceCodeFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new DeviceCodeFragmentSubcomponentImpl(fragment);
    }
  }

  private final class DataWedgeFragmentSubcomponentImpl implements BindingModule_BindDataWedgeFragment.DataWedgeFragmentSubcomponent {
    private DataWedgeFragmentSubcomponentImpl(DataWedgeFragment fragment) {}

    @Override
    public void inject(DataWedgeFragment fragment) {
      injectDataWedgeFragment(fragment);
    }

    private DataWedgeFragment injectDataWedgeFragment(DataWedgeFragment instance) {
      // Only the android injector is set for DataWedgeFragment. It gets nothing else through this
      // subcomponent.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class DataWedgeFragmentSubcomponentFactory implements BindingModule_BindDataWedgeFragment.DataWedgeFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindDataWedgeFragment.DataWedgeFragmentSubcomponent create(DataWedgeFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new DataWedgeFragmentSubcomponentImpl(fragment);
    }
  }

  private final class BatchScanSubmitFragmentSubcomponentImpl implements BindingModule_BindBatchScanSubmitFragment.BatchScanSubmitFragmentSubcomponent {
    private BatchScanSubmitFragmentSubcomponentImpl(BatchScanSubmitFragment fragment) {}

    @Override
    public void inject(BatchScanSubmitFragment fragment) {
      injectBatchScanSubmitFragment(fragment);
    }

    private BatchScanSubmitFragment injectBatchScanSubmitFragment(BatchScanSubmitFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class BatchScanSubmitFragmentSubcomponentFactory implements BindingModule_BindBatchScanSubmitFragment.BatchScanSubmitFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindBatchScanSubmitFragment.BatchScanSubmitFragmentSubcomponent create(BatchScanSubmitFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BatchScanSubmitFragmentSubcomponentImpl(fragment);
    }
  }

  private final class BatchScanLineInputDialogFragmentSubcomponentImpl implements BindingModule_BindBatchScanLineInputDialogFragment.BatchScanLineInputDialogFragmentSubcomponent {
    private BatchScanLineInputDialogFragmentSubcomponentImpl(BatchScanLineInputDialogFragment fragment) {}

    @Override
    public void inject(BatchScanLineInputDialogFragment fragment) {
      injectBatchScanLineInputDialogFragment(fragment);
    }

    private BatchScanLineInputDialogFragment injectBatchScanLineInputDialogFragment(BatchScanLineInputDialogFragment instance) {
      // As with the other dialog fragments, only the android injector is set. No view model
      // factory is injected through this path.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class BatchScanLineInputDialogFragmentSubcomponentFactory implements BindingModule_BindBatchScanLineInputDialogFragment.BatchScanLineInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindBatchScanLineInputDialogFragment.BatchScanLineInputDialogFragmentSubcomponent create(BatchScanLineInputDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BatchScanLineInputDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class BatchScanLineContextMenuDialogFragmentSubcomponentImpl implements BindingModule_BindBatchScanLineContextMenuDialogFragment.BatchScanLineContextMenuDialogFragmentSubcomponent {
    private BatchScanLineContextMenuDialogFragmentSubcomponentImpl(BatchScanLineContextMenuDialogFragment fragment) {}

    @Override
    public void inject(BatchScanLineContextMenuDialogFragment fragment) {
      injectBatchScanLineContextMenuDialogFragment(fragment);
    }

    private BatchScanLineContextMenuDialogFragment injectBatchScanLineContextMenuDialogFragment(BatchScanLineContextMenuDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class BatchScanLineContextMenuDialogFragmentSubcomponentFactory implements BindingModule_BindBatchScanLineContextMenuDialogFragment.BatchScanLineContextMenuDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindBatchScanLineContextMenuDialogFragment.BatchScanLineContextMenuDialogFragmentSubcomponent create(BatchScanLineContextMenuDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BatchScanLineContextMenuDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class BatchScanFragmentSubcomponentImpl implements BindingModule_BindBatchScanFragment.BatchScanFragmentSubcomponent {
    /**
     * This subcomponent injects the fragment with the dispatching android injector and then the
     * view model factory, in that order. It holds no state of its own.
     */
    private BatchScanFragmentSubcomponentImpl(BatchScanFragment fragment) {}

    @Override
    public void inject(BatchScanFragment fragment) {
      injectBatchScanFragment(fragment);
    }

    private BatchScanFragment injectBatchScanFragment(BatchScanFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // BatchScanFragment is the one batch-scan screen that also receives the view model factory.
      // The submit fragment and the line dialogs get the android injector only.
      BatchScanFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class BatchScanFragmentSubcomponentFactory implements BindingModule_BindBatchScanFragment.BatchScanFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindBatchScanFragment.BatchScanFragmentSubcomponent create(BatchScanFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BatchScanFragmentSubcomponentImpl(fragment);
    }
  }

  private final class BarcodeInputDialogFragmentSubcomponentImpl implements BindingModule_BindBarcodeInputDialogFragment.BarcodeInputDialogFragmentSubcomponent {
    private BarcodeInputDialogFragmentSubcomponentImpl(BarcodeInputDialogFragment fragment) {}

    @Override
    public void inject(BarcodeInputDialogFragment fragment) {
      injectBarcodeInputDialogFragment(fragment);
    }

    private BarcodeInputDialogFragment injectBarcodeInputDialogFragment(BarcodeInputDialogFragment instance) {
      // BarcodeInputDialogFragment goes through the dialog members injector, matching the other
      // dialog fragments in this class.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class BarcodeInputDialogFragmentSubcomponentFactory implements BindingModule_BindBarcodeInputDialogFragment.BarcodeInputDialogFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindBarcodeInputDialogFragment.BarcodeInputDialogFragmentSubcomponent create(BarcodeInputDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BarcodeInputDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class AuthorisedFragmentSubcomponentImpl implements BindingModule_BindAuthorisedFragment.AuthorisedFragmentSubcomponent {
    private AuthorisedFragmentSubcomponentImpl(AuthorisedFragment fragment) {}

    @Override
    public void inject(AuthorisedFragment fragment) {
      injectAuthorisedFragment(fragment);
    }

    private AuthorisedFragment injectAuthorisedFragment(AuthorisedFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class AuthorisedFragmentSubcomponentFactory implements BindingModule_BindAuthorisedFragment.AuthorisedFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindAuthorisedFragment.AuthorisedFragmentSubcomponent create(AuthorisedFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AuthorisedFragmentSubcomponentImpl(fragment);
    }
  }

  private final class AuthorisationFragmentSubcomponentImpl implements BindingModule_BindAuthorisationFragment.AuthorisationFragmentSubcomponent {
    /**
     * This subcomponent pairs the android injector with the view model factory for
     * AuthorisationFragment. It keeps no reference to the fragment given at creation.
     */
    private AuthorisationFragmentSubcomponentImpl(AuthorisationFragment fragment) {}

    @Override
    public void inject(AuthorisationFragment fragment) {
      injectAuthorisationFragment(fragment);
    }

    private AuthorisationFragment injectAuthorisationFragment(AuthorisationFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // AuthorisationFragment takes the view model factory, while AuthorisedFragment and
      // DeviceCodeFragment get only the android injector. A new dependency for one of the setup
      // screens therefore has to be added to that screen's own injection method.
      AuthorisationFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class AuthorisationFragmentSubcomponentFactory implements BindingModule_BindAuthorisationFragment.AuthorisationFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindAuthorisationFragment.AuthorisationFragmentSubcomponent create(AuthorisationFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AuthorisationFragmentSubcomponentImpl(fragment);
    }
  }

  private final class AssetInfoFragmentSubcomponentImpl implements BindingModule_BindAssetInfoFragment.AssetInfoFragmentSubcomponent {
    private AssetInfoFragmentSubcomponentImpl(AssetInfoFragment fragment) {}

    @Override
    public void inject(AssetInfoFragment fragment) {
      injectAssetInfoFragment(fragment);
    }

    private AssetInfoFragment injectAssetInfoFragment(AssetInfoFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class AssetInfoFragmentSubcomponentFactory implements BindingModule_BindAssetInfoFragment.AssetInfoFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindAssetInfoFragment.AssetInfoFragmentSubcomponent create(AssetInfoFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AssetInfoFragmentSubcomponentImpl(fragment);
    }
  }

  private final class AssetFragmentSubcomponentImpl implements BindingModule_BindAssetFragment.AssetFragmentSubcomponent {
    private AssetFragmentSubcomponentImpl(AssetFragment fragment) {}

    @Override
    public void inject(AssetFragment fragment) {
      injectAssetFragment(fragment);
    }

    private AssetFragment injectAssetFragment(AssetFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // AssetFragment takes the view model factory, while AssetInfoFragment is injected with the
      // android injector alone.
      AssetFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class AssetFragmentSubcomponentFactory implements BindingModule_BindAssetFragment.AssetFragmentSubcomponent.Factory {
    @Override
    public BindingModule_BindAssetFragment.AssetFragmentSubcomponent create(AssetFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AssetFragmentSubcomponentImpl(fragment);
    }
  }
}
