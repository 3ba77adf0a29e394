/*
 * Runs the sync step of setup. On the first start it registers the device and starts four sync
 * sources, then shows the finished view and tells the host once all of them report finished. The
 * host context must implement OnSyncDataListener, or onAttach throws. The nested ViewModel is
 * scoped to this fragment, so its syncStarted flag and its combined LiveData outlive configuration
 * changes. One observer counts finished WorkInfo updates from all four sources together and posts
 * true when the count reaches four.
 */
package uk.co.soldaria.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkInfo;

import dagger.android.support.DaggerFragment;

import javax.inject.Inject;

import uk.co.soldaria.Application;
import uk.co.soldaria.R;
import uk.co.soldaria.viewmodels.FirebaseViewModel;

public class SyncDataFragment extends DaggerFragment {

	@Inject ViewModelProvider.Factory viewModelFactory;
	private FirebaseViewModel firebaseViewModel;
	/**
	 * Holds the nested ViewModel class below, not the base androidx.lifecycle.ViewModel.
	 */
	private ViewModel viewModel;

	private OnSyncDataListener mListener;
	private ViewSwitcher mSwitcher;

	public SyncDataFragment() {
		// Required empty public constructor
	}

	public static SyncDataFragment newInstance() {
		SyncDataFragment fragment = new SyncDataFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnSyncDataListener) {
			mListener = (OnSyncDataListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnSyncDataListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		firebaseViewModel = new ViewModelProvider(this, viewModelFactory).get(FirebaseViewModel.class);
		// Both view models come from the same injected factory and are scoped to this fragment, so
		// a rotation gets back the same instances and their sync state.
		viewModel = new ViewModelProvider(this, viewModelFactory).get(ViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setup_sync_data, container, false);
		mSwitcher = v.findViewById(R.id.switcher);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The observer is bound to the view's lifecycle, so it is removed when the view is
		// destroyed; a new view observes again and receives the last posted value.
		viewModel.syncFinished.observe(getViewLifecycleOwner(), this::onSyncFinished);
	}

	@Override
	public void onStart() {
		// Both calls run only on the first start while the view model lives.
		super.onStart();

		if (!viewModel.syncStarted) {
			firebaseViewModel.registerDevice();
			viewModel.syncData();
		}
	}

	private void onSyncFinished(Boolean isFinished) {
		// Child 0 is shown while syncing (false) and child 1 once finished (true).
		mSwitcher.setDisplayedChild(isFinished ? 1 : 0);

		if (isFinished) {
			mListener.onDataSynced();
		}
	}

	public interface OnSyncDataListener {
		void onDataSynced();
	}

	/**
	 * View model
	 */
	public static class ViewModel extends androidx.lifecycle.ViewModel {
		private final MediatorLiveData<Boolean> liveSyncFinished = new MediatorLiveData<>();
		public final LiveData<Boolean> syncFinished = liveSyncFinished;
		/**
		 * Read directly by the enclosing fragment in onStart; it is set before any source is
		 * added.
		 */
		private boolean syncStarted = false;

		@Inject ViewModel() {
		}

		public LiveData<Boolean> syncData() {
			syncStarted = true;
			Observer<WorkInfo> observer = new Observer<WorkInfo>() {
				// The observer instance is shared by all four sources, so this counter totals
				// finished updates across them rather than per source.
				int finishedCount = 0;

				@Override
				public void onChanged(WorkInfo workInfo) {
					if (workInfo.getState().isFinished()) {
						// For example, if each source reports a finished state once, the count
						// goes 1, 2, 3, 4 and true is posted on the fourth; postValue lets this
						// run off the main thread.
						if (++finishedCount >= 4) {
							liveSyncFinished.postValue(true);
						}
					}
				}
			};

			Application application = Application.getInstance();
			// Sources are only observed while syncFinished has an active observer, which is the
			// fragment's view.
			liveSyncFinished.addSource(application.syncDynamicForms(), observer);
			liveSyncFinished.addSource(application.syncStockChecks(), observer);
			liveSyncFinished.addSource(application.syncStockLocations(), observer);
			liveSyncFinished.addSource(application.syncUserPins(), observer);
			// This is the same object exposed as syncFinished.
			return liveSyncFinished;
		}
	}
}
