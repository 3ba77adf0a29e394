/*
 * Tab container that hosts one root child fragment in R.id.app_content and relays events between
 * that child and the outside. On first creation it picks the root from the local database: a
 * dynamic form when a form collection of type 11 exists, otherwise the scan screen. Barcode and
 * pulse events from outside go to whichever child currently fills the content view, and back-stack
 * changes in the child manager are passed up to the hosting activity.
 */
package uk.co.soldaria.scan;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import quavinia.app.forms.SoldaRiaFormCollection;

import uk.co.soldaria.Application;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.LaserFragment.ScanListener;
import uk.co.soldaria.R;
import uk.co.soldaria.TabContentFragment;
import uk.co.soldaria.dynamicforms.DynamicFormFragment;

public class ScanTabFragment extends TabContentFragment 
		implements LaserFragment.ScanListener, FragmentManager.OnBackStackChangedListener, OnPulsateListener {

	public static ScanTabFragment newInstance() {
		ScanTabFragment fragment = new ScanTabFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	// Methods --------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		FragmentManager childFragmentManager = getChildFragmentManager();
		// Registered before the saved-state check so the activity still hears about back-stack
		// changes after recreation; onDestroy removes it again.
		childFragmentManager.addOnBackStackChangedListener(this);
		// After recreation the child manager has restored the root child already.
		if (savedInstanceState != null)
			return;
		SoldaRiaFormCollection soldaRiaFormCollection =
				Application.getInstance().getRestDatabase().dynamicFormDao().getByType(11);

		// A null result means no such form is stored, so the plain ScanFragment becomes the root
		// instead.
		if (soldaRiaFormCollection != null) {
			Fragment NewRootFragment = DynamicFormFragment.newInstance(soldaRiaFormCollection);
			childFragmentManager.beginTransaction()
					.addToBackStack("home_fragment")
					.add(R.id.app_content, NewRootFragment, "home_fragment")
					.addToBackStack("dynamic_form_root")
					.commit();
		} else {
			childFragmentManager.beginTransaction()
					.addToBackStack("scan_fragment")
					.add(R.id.app_content, ScanFragment.newInstance(), "scan_fragment")
					.commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getChildFragmentManager().removeOnBackStackChangedListener(this);
	}

	@Override
	public void onBarcodeEntered(String barcodeValue) {
		// The child is looked up on every call, so the event reaches whatever fragment is shown
		// now; if that child is not a ScanListener the barcode is dropped.
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.app_content);
		if (fragment instanceof ScanListener) {
			((ScanListener) fragment).onBarcodeEntered(barcodeValue);
		}
	}

	@Override
	public void onBackStackChanged() {
		FragmentActivity activity = getActivity();
		if (activity instanceof FragmentManager.OnBackStackChangedListener) {
			((FragmentManager.OnBackStackChangedListener) activity).onBackStackChanged();
		}
	}

	@Override
	public void onPulsate() {
		// Same lookup-and-forward as onBarcodeEntered; pulse events are ignored when the current
		// child is not a pulse listener.
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.app_content);
		if (fragment instanceof OnPulsateListener) {
			((OnPulsateListener) fragment).onPulsate();
		}
	}

	@Override
	public void onPulsateStop() {
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.app_content);
		if (fragment instanceof OnPulsateListener) {
			((OnPulsateListener) fragment).onPulsateStop();
		}
	}
}
