/*
 * Shows a small untitled menu for one order line with a Clear button and an Enter quantity button,
 * and forwards the chosen action to a host that implements OnOrderLineContextMenuListener. The
 * line is passed in the arguments as Gson JSON and rebuilt in onCreate, so the listener receives a
 * deserialized copy, not the object given to newInstance. The enter-quantity flag is read
 * alongside it and only disables that button, which stays visible. Each button calls the listener
 * first and then dismisses.
 */
package uk.co.soldaria.orders;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import dagger.android.support.DaggerDialogFragment;

import quavinia.order.OrderLine;

import uk.co.soldaria.R;

public class OrderLineContextMenuDialogFragment extends DaggerDialogFragment implements View.OnClickListener {

    private TextView mNameTextView;
    private Button mClearButton;
    private Button mEnterQuantityButton;

    private OrderLine mOrderLine;
    private OnOrderLineContextMenuListener mListener;
    private boolean mEnableEnterQuantity;

    public interface OnOrderLineContextMenuListener {
        void onClearLine(OrderLine orderLine);
        void onEnterQuantity(OrderLine orderLine);
    }

    public OrderLineContextMenuDialogFragment() {
        // Required empty constructor
    }

    public static OrderLineContextMenuDialogFragment newInstance(OrderLine orderLine) {
        // The single-argument form leaves enter quantity enabled.
        return newInstance(orderLine, true);
    }

    public static OrderLineContextMenuDialogFragment newInstance(OrderLine orderLine, boolean enterQuantityEnabled) {
        OrderLineContextMenuDialogFragment fragment = new OrderLineContextMenuDialogFragment();
        Bundle args = new Bundle();
        // The whole line is serialized, so any field Gson cannot write is lost in the copy the
        // dialog works with.
        args.putString("orderLine", new Gson().toJson(orderLine));
        args.putBoolean("enableEnterQuantity", enterQuantityEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // The context is checked before the parent fragment; if neither implements the listener,
        // attaching throws a RuntimeException.
        if (context instanceof OnOrderLineContextMenuListener) {
            mListener = (OnOrderLineContextMenuListener) context;
        } else if (parentFragment instanceof OnOrderLineContextMenuListener) {
            mListener = (OnOrderLineContextMenuListener) parentFragment;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnOrderLineContextMenuListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no reference to the host outlives the attachment.
        mListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mOrderLine = new Gson().fromJson(bundle.getString("orderLine"), OrderLine.class);
        // Defaults to true when the key is missing, which matches the one-argument newInstance.
        mEnableEnterQuantity = bundle.getBoolean("enableEnterQuantity", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_line_context_menu_dialog, container, false);

        mNameTextView = view.findViewById(R.id.name);
        mClearButton = view.findViewById(R.id.clear);
        mEnterQuantityButton = view.findViewById(R.id.enter_quantity);

        mNameTextView.setText(mOrderLine.getProductName());

        mClearButton.setOnClickListener(this);
        // A disabled button receives no clicks, so onEnterQuantity is reached only when the flag
        // was true.
        mEnterQuantityButton.setEnabled(mEnableEnterQuantity);
        mEnterQuantityButton.setOnClickListener(this);

        return view;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title bar. requestFeature only takes effect before content is set,
        // so it is applied to the fresh dialog here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear:
                // The listener is called before dismiss, while mListener is still set.
                mListener.onClearLine(mOrderLine);
                dismiss();
                break;
            case R.id.enter_quantity:
                mListener.onEnterQuantity(mOrderLine);
                dismiss();
                break;
        }
    }
}
