/*
 * Asks for a quantity for one barcode, passed in through the arguments, and reports a positive
 * integer to whichever of the host activity or parent fragment implements
 * BatchScanLineScanListener. The keyboard Done or Enter action and the Done button both go through
 * onDone. onDone parses the trimmed text and, only for a value above zero, dismisses and then
 * notifies the listener. Every dismissal, including Cancel, first hides the soft keyboard. The
 * listener is found in onAttach and cleared in onDetach, so it is usable only while the fragment
 * is attached.
 */
package uk.co.soldaria.batchscan;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dagger.android.support.DaggerDialogFragment;

import uk.co.soldaria.R;

public class BatchScanLineInputDialogFragment extends DaggerDialogFragment
    implements TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * The barcode travels in the arguments bundle so that it survives recreation. onCreate reads
     * it back.
     */
    public static BatchScanLineInputDialogFragment newInstance(String barcode) {
        BatchScanLineInputDialogFragment fragment = new BatchScanLineInputDialogFragment();
        Bundle args = new Bundle();
        args.putString("barcode", barcode);
        fragment.setArguments(args);
        return fragment;
    }

    private BatchScanLineScanListener mListener;
    private String mBarcode;

    private TextView mTitleTextView;
    private EditText mQuantityEditText;
    private Button mCancelButton;
    private Button mDoneButton;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // The activity is checked before the parent fragment, so if both implement the listener
        // the activity wins. If neither does, attaching throws.
        if (context instanceof BatchScanLineScanListener) {
            mListener = (BatchScanLineScanListener)context;
        } else if (parentFragment instanceof BatchScanLineScanListener) {
            mListener = (BatchScanLineScanListener)parentFragment;
        } else {
            throw new RuntimeException(context.toString() + " must implement BatchScanLineScanListener");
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
        Bundle args = getArguments();
        // Assumes the fragment was built through newInstance. Otherwise getArguments returns null
        // here.
        mBarcode = args.getString("barcode");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_scan_line_input_dialog, container, false);

        mTitleTextView = view.findViewById(R.id.title);
        mQuantityEditText = view.findViewById(R.id.stock);
        mCancelButton = view.findViewById(R.id.cancel);
        mDoneButton = view.findViewById(R.id.done);

        // Set in code, so the title is the enter-quantity string whatever the layout contains.
        mTitleTextView.setText(R.string.enter_quantity);

        mQuantityEditText.setOnEditorActionListener(this);

        mCancelButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Asks for the soft keyboard to be shown when the dialog window takes focus, so the
        // quantity can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Accepts either the IME Done action or a hardware Enter key-down. An Enter key-up falls
        // through and returns false.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
            (event != null &&
             event.getAction() == KeyEvent.ACTION_DOWN &&
             event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            String quantity = textView.getText().toString();
            // Returns true even when the text is empty, so the action is consumed and the dialog
            // stays open.
            if (!quantity.isEmpty()) onDone(quantity);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.cancel:
            dismiss();
            break;
        case R.id.done:
            String quantity = mQuantityEditText.getText().toString();
            // Empty text does nothing and the dialog stays open.
            if (!quantity.isEmpty()) onDone(quantity);
            break;
        }
    }

    @Override
    public void dismiss() {
        // Uses the quantity field's window token, so it relies on onCreateView having run.
        InputMethodManager imm = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mQuantityEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.dismiss();
    }

    /**
     * Text that is not an integer leaves the dialog open and reports nothing. Zero or a negative
     * number leaves the dialog open and reports nothing.
     */
    private void onDone(String quantity) {
        int count;
        try {
            count = Integer.parseInt(quantity.trim());
        } catch (NumberFormatException e) {
            return;
        }
        // Example: " 12 " trims to 12, which is dismissed and reported. "99999999999" overflows
        // int, so parseInt throws and the dialog stays open.
        if (count > 0) {
            dismiss();
            mListener.onBarcodeEntered(mBarcode, count);
        }
    }

    /**
     * Implemented by the host activity or the parent fragment, as resolved in onAttach.
     */
    public interface BatchScanLineScanListener {
        void onBarcodeEntered(String barcode, int count);
    }

}
