/*
 * Shows a dialog that asks for a quantity for one order line's barcode, checks it, and hands the
 * barcode and quantity back to whichever host implements OrderLineScanListener. newInstance packs
 * the line's barcode, quantity and correct count into the fragment arguments, onCreate reads them
 * back, and onCreateView wires the field and buttons to this fragment as listener. Both the
 * keyboard's Done/Enter action and the Done button go through onDone, which validates the number,
 * dismisses with the keyboard hidden, and only then calls the listener. The Remaining button only
 * fills the field; nothing is sent until Done is used.
 */
package uk.co.soldaria.orders;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import dagger.android.support.DaggerDialogFragment;

import quavinia.order.OrderLine;

import uk.co.soldaria.R;

public class OrderLineInputDialogFragment extends DaggerDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Pass data through newInstance rather than here, since after recreation only the arguments
     * Bundle is restored.
     */
    public OrderLineInputDialogFragment() {
        // Empty constructor required for dialog fragment.
    }

    /**
     * Only the barcode, ordered quantity and correct count are copied out of the line, so the
     * dialog works on these values rather than the OrderLine, and they survive recreation with the
     * arguments.
     */
    public static OrderLineInputDialogFragment newInstance(OrderLine orderLine) {
        OrderLineInputDialogFragment frag = new OrderLineInputDialogFragment();
        Bundle args = new Bundle();
        args.putString("barcode", orderLine.getBarcodeValue());
        args.putInt("quantity", orderLine.getQuantity());
        args.putInt("correct_count", orderLine.getCorrectCount());
        frag.setArguments(args);
        return frag;
    }

    public interface OrderLineScanListener {
        void onBarcodeEntered(String barcode, int quantity);
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is only valid while the fragment is attached.
     */
    private OrderLineScanListener mListener;

    private String mBarcode;
    private int mQuantity;
    private int mCorrectCount;
    private TextView mTitleTextView;
    private EditText mQuantityEditText;
    private Button mRemainingButton;
    private Button mCancelButton;
    private Button mDoneButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parentFragment = getParentFragment();
        // The host activity is checked first, so if both the activity and the parent fragment
        // implement the interface, the activity receives the result.
        if (context instanceof OrderLineScanListener) {
            mListener = (OrderLineScanListener) context;
        } else if (parentFragment instanceof OrderLineScanListener) {
            mListener = (OrderLineScanListener)parentFragment;
        } else {
            // Throwing here makes a missing listener fail as soon as the dialog is attached rather
            // than when a quantity is confirmed.
            throw new RuntimeException(context.toString()
                    + " must implement OrderLineScanListener");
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

        // requireArguments throws if the fragment was created without newInstance's Bundle.
        Bundle args = requireArguments();
        mBarcode = args.getString("barcode");
        mQuantity = args.getInt("quantity");
        mCorrectCount = args.getInt("correct_count");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_line_input_dialog, container, false);
        mTitleTextView = view.findViewById(R.id.title);
        mQuantityEditText = view.findViewById(R.id.stock);
        mRemainingButton = view.findViewById(R.id.remaining);
        mCancelButton = view.findViewById(R.id.cancel);
        mDoneButton = view.findViewById(R.id.done);

        mTitleTextView.setText(R.string.enter_quantity);
        mQuantityEditText.setOnEditorActionListener(this);
        mRemainingButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);

        // Reads "All" when nothing has been counted yet. Either way, the button fills in
        // quantity minus correct count.
        mRemainingButton.setText(mCorrectCount == 0
                ? "All" : "Remaining");

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Show soft keyboard automatically
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    // Fires whenever the textfield has an action performed
    // In this case, when the "Done" action or the Enter key is pressed
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Matches either the IME Done action or a hardware Enter key; only ACTION_DOWN is taken,
        // so the key's up event does not submit a second time.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null &&
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            String quantity = v.getText().toString();
            if (!quantity.isEmpty()) {
                onDone(quantity);
            }

            // Returns true even for an empty field, so the event is consumed and an empty entry is
            // simply ignored.
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // All three buttons share this listener, so the view id picks the action.
        switch (v.getId()) {
            case R.id.remaining:
                onRemainingClick();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.done:
                // Same path as the keyboard action: empty text is ignored, anything else is
                // validated in onDone.
                String quantity = mQuantityEditText.getText().toString();
                if (!quantity.isEmpty()) {
                    onDone(quantity);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard that onCreateDialog asked to show; it uses the quantity field's
        // window token, so it relies on onCreateView having run.
        InputMethodManager imm = (InputMethodManager)requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mQuantityEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        super.dismiss();
    }

    private void onRemainingClick() {
        // Example: quantity 5 and correct count 2 fill in "3". If more were counted than ordered,
        // say quantity 3 and count 4, the field gets "-1", which onDone then rejects.
        int remaining = mQuantity - mCorrectCount;
        mQuantityEditText.setText(Integer.toString(remaining));
    }

    private void onDone(String quantityString) {
        int quantity;
        try {
            // trim accepts surrounding spaces such as " 12 ". Accepted values run from 1 to
            // 999999; zero, negatives and anything larger show the invalid-quantity toast and keep
            // the dialog open.
            quantity = Integer.parseInt(quantityString.trim());
            if (quantity <= 0 || quantity > 999999) {
                Toast.makeText(getContext(), getString(R.string.invalid_quantity_legend),
                        Toast.LENGTH_LONG).show();
                return;
            }
        }
        catch (NumberFormatException nfe) {
            // Text that is not an integer, including numbers beyond int range, lands here with the
            // same toast and the dialog stays open.
            Toast.makeText(requireContext(), getString(R.string.invalid_quantity_legend),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog is dismissed before the listener is called with the stored barcode and the
        // parsed quantity.
        dismiss();
        mListener.onBarcodeEntered(mBarcode, quantity);
    }
}
