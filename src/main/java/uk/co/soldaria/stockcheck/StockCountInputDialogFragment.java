/*
 * Dialog that asks for a whole-number quantity. On attach it takes its listener from the host
 * activity or, failing that, from the parent fragment. The done button or the keyboard's
 * done/Enter key parses the text; a valid integer hides the keyboard, dismisses the dialog and
 * passes the number to the listener. Empty or non-numeric text leaves the dialog open, and cancel
 * dismisses without calling the listener.
 */
package uk.co.soldaria.stockcheck;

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

public class StockCountInputDialogFragment extends DaggerDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the dialog is attached.
     */
    StockCountListener listener;
    TextView titleView;
    EditText quantityView;
    Button cancelButton, doneButton;

    public static StockCountInputDialogFragment newInstance() {
        return new StockCountInputDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parentFragment = getParentFragment();
        // The host activity is checked first, so if both the activity and the parent fragment
        // implement the listener, the activity receives the count.
        if (context instanceof StockCountListener) {
            listener = (StockCountListener) context;
        }
        else if (parentFragment instanceof StockCountListener) {
            listener = (StockCountListener) parentFragment;
        }
        else {
            // Attaching fails outright when neither the activity nor the parent fragment
            // implements StockCountListener.
            throw new RuntimeException(context.toString() + " must implement StockCountListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean attachToRoot = false;
        // The layout must provide the title, stock, cancel and done ids looked up in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_order_line_input_dialog, container, attachToRoot);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // show the soft keyboard when the dialog opens
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to appear when the dialog window gets
        // focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.title);
        quantityView = view.findViewById(R.id.stock);
        cancelButton = view.findViewById(R.id.cancel);
        doneButton = view.findViewById(R.id.done);

        titleView.setText(R.string.enter_quantity);

        quantityView.setOnEditorActionListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either the IME done action or a hardware Enter key-down. The event is consumed
        // even when the text is empty, so Enter on an empty field does nothing.
        if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String name = v.getText().toString();
            if(!name.isEmpty()) {
                onDone(name);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.cancel) {
            dismiss();
        }
        else if(id == R.id.done) {
            String name = quantityView.getText().toString();
            if(!name.isEmpty()) {
                onDone(name);
            }
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through quantityView's window token before the dialog closes, so
        // this relies on the view having been created.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(quantityView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        super.dismiss();
    }

    private void onDone(String name) {
        // The text is parsed before dismissing. parseInt throws NumberFormatException for text
        // such as "12a" or "3000000000", which is beyond int range; the dialog then stays open.
        int quantity;
        try {
            quantity = Integer.parseInt(name.trim());
        } catch (NumberFormatException e) {
            return;
        }
        // The listener is called only after dismissal, with the trimmed text parsed, so " 12 "
        // gives 12.
        dismiss();

        listener.onStockCountEntered(quantity);
    }
}
