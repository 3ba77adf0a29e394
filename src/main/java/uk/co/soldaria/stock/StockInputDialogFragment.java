/*
 * Dialog that asks for a whole-number stock quantity for one of three operations, chosen by the op
 * argument: add, subtract or reset. The op picks the title and, once the number is accepted, which
 * StockListener callback receives it. The listener is the host activity, or else the parent
 * fragment, found in onAttach. The keyboard's done action, Enter and the done button all go
 * through onDone, which hides the keyboard and dismisses the dialog before calling the listener.
 */
package uk.co.soldaria.stock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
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

import androidx.fragment.app.Fragment;

import dagger.android.support.DaggerDialogFragment;

import uk.co.soldaria.R;

public class StockInputDialogFragment extends DaggerDialogFragment implements
        TextView.OnEditorActionListener, View.OnClickListener {

    public static interface StockListener {
        void onStockAdded(int stock);
        void onStockSubtracted(int stock);
        void onStockResetted(int stock);
    }

    /**
     * Values for the op argument; newInstance stores one of these and onCreate reads it back.
     */
    public static final int OP_ADD = 0;
    public static final int OP_SUBTRACT = 1;
    public static final int OP_RESET = 2;

    private TextView mTitleTextView;
    private EditText mStockEditText;
    private Button mCancelButton;
    private Button mDoneButton;

    private StockListener mListener;

    private int mOp;

    public StockInputDialogFragment() {
    }

    public static StockInputDialogFragment newInstance(int op) {
        StockInputDialogFragment fragment = new StockInputDialogFragment();
        Bundle args = new Bundle();
        args.putInt("op", op);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is checked before the parent fragment, so if both implement
        // StockListener the activity gets the callbacks.
        Fragment parent = getParentFragment();
        if (context instanceof StockListener) {
            mListener = (StockListener) context;
        } else if (parent instanceof StockListener){
            mListener = (StockListener) parent;
        } else {
            // Neither the host nor the parent fragment implements StockListener, so attaching
            // fails at once rather than at the first callback.
            throw new RuntimeException(
                    context.toString() + " must implement StockListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the dialog holds no reference to its host after detaching.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Bundle args = getArguments();
        mOp = args.getInt("op");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        // inflate the layout for this fragment
        v = inflater.inflate(
                R.layout.fragment_stock_stock_input_dialog, container, false);
        mTitleTextView = v.findViewById(R.id.title);
        mStockEditText = v.findViewById(R.id.stock);
        mCancelButton = v.findViewById(R.id.cancel);
        mDoneButton = v.findViewById(R.id.done);

        // An op outside the three constants leaves the title as the layout defines it.
        switch (mOp) {
            case OP_ADD:
                mTitleTextView.setText(R.string.stock_add);
                break;
            case OP_SUBTRACT:
                mTitleTextView.setText(R.string.stock_subtract);
                break;
            case OP_RESET:
                mTitleTextView.setText(R.string.stock_reset);
                break;
        }

        mStockEditText.setOnEditorActionListener(this);
        mCancelButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Asks for the soft keyboard to show when the dialog opens so the number can be typed at
        // once.
        d.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return d;
    }

    @Override
    public boolean onEditorAction(
            TextView v, int actionId, KeyEvent event) {
        // Accepts the keyboard's done action or an Enter key press; only the key-down event
        // counts, so one press does not fire twice.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null &&
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String stock = v.getText().toString();
            if (!stock.isEmpty()) {
                onDone(stock);
            }
            // The event is consumed even when the text is empty, so the dialog simply stays open.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel closes without calling the listener.
                dismiss();
                break;
            case R.id.done:
                String stock = mStockEditText.getText().toString();
                if (!stock.isEmpty()) {
                    onDone(stock);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        Context context = requireContext();
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the edit text's window token before super.dismiss removes
        // that window.
        IBinder windowToken = mStockEditText.getWindowToken();
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        super.dismiss();
    }

    private void onDone(String stock) {
        try {
            // The parse only validates here; Integer.parseInt also accepts a leading sign, so "-5"
            // passes.
            Integer.parseInt(stock.trim());
        } catch (NumberFormatException e) {
            // Text that is not a whole number within int range leaves the dialog open.
            return;
        }
        // Dismissed first, which hides the keyboard, and only then is the value handed to the
        // listener.
        dismiss();
        onStockEntered(stock);
    }

    private void onStockEntered(String stock) {
        // Surrounding spaces are trimmed first. onDone has already left the dialog open for text
        // that is not a whole number within int range, such as "99999999999".
        int stockNum = Integer.parseInt(stock.trim());
        // For example, " 12 " with OP_ADD becomes 12 and goes to onStockAdded; an op outside the
        // three constants calls nothing.
        switch (mOp) {
            case OP_ADD:
                mListener.onStockAdded(stockNum);
                break;
            case OP_SUBTRACT:
                mListener.onStockSubtracted(stockNum);
                break;
            case OP_RESET:
                mListener.onStockResetted(stockNum);
                break;
        }
    }
}
