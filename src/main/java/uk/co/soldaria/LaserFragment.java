/*
 * Base for fragments that read barcodes from a built-in scanner and pass each one to a listener.
 * The listener is found on attach, with the parent fragment taking precedence over the host
 * context, and it is cleared on detach. Subclasses implement scan and call dispatchBarcodeEntered.
 * That method resets the host activity's idle timer, trims the code and passes on any non-empty
 * result.
 */
package uk.co.soldaria;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import dagger.android.support.DaggerFragment;

/**
 * Abstract base class to implement the listener machinery for handling barcodes from an
 * inbuilt scanner.
 */
public abstract class LaserFragment extends DaggerFragment {
    public interface ScanListener {
        void onBarcodeEntered(String barcode);
    }

    private ScanListener mListener;

    public LaserFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof ScanListener) {
            mListener = (ScanListener) parentFragment;
        } else if(context instanceof ScanListener) {
            mListener = (ScanListener) context;
        } else {
            // Attaching under a host that is neither kind of listener fails at once.
            throw new RuntimeException(context.toString() +
              " must implement ScanListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    public abstract void scan();

    protected void dispatchBarcodeEntered(String barcode) {
        // Barcodes that arrive after detach are dropped.
        if(mListener == null)
            return;

        Activity activity = (Activity) getActivity();
        if(activity != null)
            activity.resetIdleTimer();

        barcode = barcode.trim();
        // A barcode that is empty or only whitespace still resets the idle timer but is not
        // delivered.
        if(!TextUtils.isEmpty(barcode))
            mListener.onBarcodeEntered(barcode);
    }
}
