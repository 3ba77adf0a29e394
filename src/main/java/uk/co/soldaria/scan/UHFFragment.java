/*
 * Scanner fragment that runs one UHF tag inventory per scan() and hands the first tag read back as
 * an entered barcode. scan() starts the pulse indicator on the listener found in onAttach, then
 * runs GetUHF on the calling thread. Reader callbacks post their work through mHandler, so the
 * found flag, listener calls and dispatchBarcodeEntered run on the handler's thread. The pulse
 * stops at the first tag, or at the end of the inventory when no tag was found.
 */
package uk.co.soldaria.scan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.ralvivan.support.openapi.StUhf;

import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.scan.uhf.UHFDataTransfer;
import uk.co.soldaria.scan.uhf.UHFHelper;

/** Scanner fragment that reads UHF RFID tags and dispatches their values as
 * entered barcodes.
 * 
 **/

@SuppressWarnings("deprecation")
public class UHFFragment extends LaserFragment {
	
	// Static ---------------------------------------------------------------------------------------
	
	private static final String TAG = "UHFFragment";

	// Static Methods ------------------------------------------------------------------------------

	public static UHFFragment newInstance() {
		return new UHFFragment();
	}

	// Dependencies ---------------------------------------------------------------------------------
	
	private final Handler mHandler = new Handler();
	/**
	 * Parent fragment first, else host activity; null while detached, which is why every use
	 * checks it.
	 */
	private OnPulsateListener mPulsateListener;
	
	// Constructors ---------------------------------------------------------------------------------

	public UHFFragment() {
		// retain instance for scanner implementation instances.
		setRetainInstance(true);
	}

	// Methods --------------------------------------------------------------------------------------
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Fragment parent = getParentFragment();
		if (parent instanceof OnPulsateListener) {
			mPulsateListener = (OnPulsateListener) parent;
		} else if (context instanceof OnPulsateListener) {
			mPulsateListener = (OnPulsateListener) context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mPulsateListener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init() runs as a side effect of the log call below, so deleting that log line would skip
		// reader initialisation; with a retained instance this happens once per fragment, not on
		// each recreation.
		StUhf uhf = StUhf.getUhfInstance(StUhf.InterrogatorModel.InterrogatorModelD2);
		Log.i("DestinationTagSpecifics", "uhf.init():" + uhf.init());
		Log.i("DestinationTagSpecifics",  "uhf.getInterrogatorModel():" + uhf.getInterrogatorModel());
	}

	@Override
	public void scan() {
		Log.i(TAG, "pulse");
		if (null != mPulsateListener) {
			mPulsateListener.onPulsate();
		}

		Log.i(TAG, "scan");

		GetUHF task = new GetUHF();
		// run() is called directly, not on a new thread, so the inventory request is issued from
		// the thread that called scan().
		task.run();
	}

	class GetUHF implements Runnable {
		/**
		 * Fresh for each scan because scan() builds a new GetUHF, so only the first tag of that
		 * inventory is dispatched and later tags are ignored.
		 */
		private boolean bFound = false;

		public void run() {
			Log.i(TAG, "run()");

			UHFHelper.uhfInterfaceAsModelD2().iso18k6cRealTimeInventory(1, new StUhf.InterrogatorModelDs.UmdOnIso18k6cRealTimeInventory() {
				@Override
				public void onFinishedSuccessfully(Integer numOfAntennas, int numOfTagsAdded, int numOfTags) {
					mHandler.post(() -> {
						// Skipped when a tag was found, because the tag path has already stopped
						// the pulse.
						if (!bFound && null != mPulsateListener) mPulsateListener.onPulsateStop();
					});
				}

				@Override
				public void onFinishedWithError(StUhf.InterrogatorModelDs.UmdErrorCode umdErrorCode) {
					Log.e(TAG, "Inventory error: " + umdErrorCode);
					mHandler.post(() -> {
						if (!bFound && null != mPulsateListener) mPulsateListener.onPulsateStop();
					});
				}

				@Override
				public void onTagInventory(StUhf.UII uii, StUhf.InterrogatorModelDs.UmdFrequencyPoint umdFrequencyPoint, Integer antennaId, StUhf.InterrogatorModelDs.UmdRssi umdRssi) {
					Log.i(TAG, "bFound: " + bFound);
					Log.i(TAG, "Tag Value: " + UHFDataTransfer.xGetString(uii.getBytes()));
					// The value is space-separated lowercase hex with a trailing space, e.g. bytes
					// 0x30 0x08 become "30 08 ", and that exact text is dispatched.
					final String strScanValue = UHFDataTransfer.xGetString(uii.getBytes());
					mHandler.post(() -> {
						if (!bFound) {
							if (null != mPulsateListener) mPulsateListener.onPulsateStop();
							dispatchBarcodeEntered(strScanValue);
						}
						bFound = true;
					});
				}
			});
		}
	}
}
