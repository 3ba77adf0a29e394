package uk.co.soldaria.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dagger.android.support.DaggerFragment;

import uk.co.soldaria.R;

/**
 * Setup screen that only inflates the unauthorised layout; it reads no arguments and keeps no
 * state.
 */
public class UnauthorisedFragment extends DaggerFragment {

	public UnauthorisedFragment() {
		// Required empty public constructor
	}

	public static UnauthorisedFragment newInstance() {
		UnauthorisedFragment fragment = new UnauthorisedFragment();
		// Unlike the other setup fragments, no arguments bundle is set.
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setup_unauthorised, container, false);


		return  v;
	}

}
