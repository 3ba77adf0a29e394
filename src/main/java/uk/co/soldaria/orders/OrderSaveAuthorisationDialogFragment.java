/*
 * Requires the correct PIN before an order save goes ahead, and reports to whichever host
 * implements OnSaveListener. The expected PIN and the order ID are stored as plain strings in the
 * arguments and read back in onCreate. A child PinFragment collects the entry and calls back
 * onPinEntered, and barcode scans delivered to this dialog are passed straight on to it. onAttach
 * picks the listener and onDetach clears it, so no callback is made while detached.
 */
package uk.co.soldaria.orders;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dagger.android.support.DaggerDialogFragment;

import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.PinFragment;
import uk.co.soldaria.R;

public class OrderSaveAuthorisationDialogFragment extends DaggerDialogFragment
        implements LaserFragment.ScanListener,
        PinFragment.OnPinListener {
    public static OrderSaveAuthorisationDialogFragment newInstance(String pin, String orderId) {
        OrderSaveAuthorisationDialogFragment instance = new OrderSaveAuthorisationDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("pin", pin);
        bundle.putString("orderId", orderId);
        instance.setArguments(bundle);

        return instance;
    }

    public interface OnSaveListener {
        void onSave(String orderId);
    }

    private OnSaveListener mListener;

    private String mPin;

    private String mOrderId;

    private PinFragment mPinFragment;

    public OrderSaveAuthorisationDialogFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Fragment parentFragment = getParentFragment();

        // The activity is checked first and the parent fragment second. If neither implements
        // OnSaveListener, the RuntimeException stops the dialog from attaching.
        if (context instanceof OnSaveListener) {
            mListener = (OnSaveListener) context;
        } else if (parentFragment instanceof OnSaveListener) {
            mListener = (OnSaveListener) parentFragment;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSaveListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mPin = bundle.getString("pin");
        mOrderId = bundle.getString("orderId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_order_save_authorisation_dialog, viewGroup, false);

        FragmentManager childFragmentManager = getChildFragmentManager();
        // The child manager re-creates a restored PinFragment by itself, so the tag is checked
        // first. Adding a fresh one every time would stack two of them in R.id.app_content.
        mPinFragment = (PinFragment) childFragmentManager.findFragmentByTag("pin");

        if (mPinFragment == null) {
            // Only the PIN's length is handed over; for example, a four-character PIN gives 4.
            mPinFragment = PinFragment
                    .newInstance(
                            mPin.length()
                    );

            childFragmentManager
                    .beginTransaction()
                    .add(R.id.app_content, mPinFragment, "pin")
                    .commit();
        }

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // hide the dialog's title bar
        final Window window = dialog.getWindow();
        // The no-title feature has to be requested before content is added to the window, which is
        // why it happens before the dialog is returned.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public boolean onPinEntered(String pin) {
        // The match is exact and case-sensitive. On a mismatch onSave receives null instead of the
        // order ID, and the dialog is dismissed in both cases, so a retry needs a new dialog.
        boolean allow = pin.equals(mPin);

        if (mListener != null) {
            mListener.onSave(allow ? mOrderId : null);
        }

        dismiss();

        return true;
    }

    @Override
    public void onBarcodeEntered(String barcode) {
        // Relies on onCreateView having run, because that is where mPinFragment is assigned.
        mPinFragment.onBarcodeEntered(barcode);
    }
}
