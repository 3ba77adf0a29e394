/*
 * Asks for a PIN before a manual override is approved on one order line, and reports the outcome
 * to whichever host implements OnManualOverrideListener. newInstance packs the expected PIN and a
 * JSON copy of the line into the arguments, and onCreate unpacks them. onCreateView embeds a
 * PinFragment, whose entry comes back here through onPinEntered. Barcode scans delivered to this
 * dialog are forwarded to that PinFragment. onAttach sets the listener and onDetach clears it, so
 * a result that arrives while detached goes nowhere.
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

import com.google.gson.Gson;

import dagger.android.support.DaggerDialogFragment;

import quavinia.order.OrderLine;

import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.PinFragment;
import uk.co.soldaria.R;

public class OrderManualOverrideAuthorisationDialogFragment extends DaggerDialogFragment
        implements LaserFragment.ScanListener,
        PinFragment.OnPinListener {
    public static OrderManualOverrideAuthorisationDialogFragment newInstance(String pin, OrderLine orderLine) {
        OrderManualOverrideAuthorisationDialogFragment instance = new OrderManualOverrideAuthorisationDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("pin", pin);
        // A Bundle cannot hold an OrderLine, so the line is stored as Gson JSON. onCreate rebuilds
        // a separate OrderLine from it, so the listener never receives the caller's own instance.
        bundle.putString("orderLine", new Gson().toJson(orderLine));
        instance.setArguments(bundle);

        return instance;
    }

    public interface OnManualOverrideListener {
        void onManualOverride(OrderLine orderLine);
    }

    private OnManualOverrideListener mListener;

    private String mPin;
    private OrderLine mOrderLine;

    private PinFragment mPinFragment;

    public OrderManualOverrideAuthorisationDialogFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Fragment parentFragment = getParentFragment();

        // The host activity takes priority over a parent fragment when both implement the
        // interface. If neither does, attaching fails at once rather than at the first PIN entry.
        if (context instanceof OnManualOverrideListener) {
            mListener = (OnManualOverrideListener) context;
        } else if (parentFragment instanceof OnManualOverrideListener) {
            mListener = (OnManualOverrideListener) parentFragment;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnManualOverrideListener");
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
        mOrderLine = new Gson().fromJson(bundle.getString("orderLine"), OrderLine.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_order_manual_override_authorisation_dialog, viewGroup, false);

        FragmentManager childFragmentManager = getChildFragmentManager();
        // After a configuration change the child manager restores the earlier PinFragment under
        // the "pin" tag. It is therefore looked up first and only created when absent, so a second
        // copy is never added to R.id.app_content.
        mPinFragment = (PinFragment) childFragmentManager.findFragmentByTag("pin");

        if (mPinFragment == null) {
            // The PinFragment receives only the expected PIN's length, never the PIN itself; the
            // comparison stays in onPinEntered.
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
        // A window feature must be requested before any content is set, so it is done here on the
        // freshly built dialog, before onCreateView's view is attached.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public boolean onPinEntered(String pin) {
        // A wrong PIN still reaches the listener, as null instead of the order line. The dialog is
        // dismissed either way, so each dialog allows one attempt, and true is returned in both
        // cases.
        boolean allow = pin.equals(mPin);

        if (mListener != null) {
            mListener.onManualOverride(allow ? mOrderLine : null);
        }

        dismiss();

        return true;
    }

    @Override
    public void onBarcodeEntered(String barcode) {
        mPinFragment.onBarcodeEntered(barcode);
    }
}
