/*
 * Shows a dialog where a barcode can be typed instead of scanned. The entered text goes to the
 * ScanListener implemented by the host activity or the parent fragment. The label and keyboard
 * type come from the barcode_input_text and barcode_input_type preferences. The keyboard's Done
 * action, Enter and the Done button all lead to onDone, which hides the keyboard, closes the
 * dialog and then reports the barcode; empty input is ignored.
 */
package uk.co.soldaria.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dagger.android.support.DaggerDialogFragment;

import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;

public class BarcodeInputDialogFragment extends DaggerDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {
    private LaserFragment.ScanListener mListener;
    private TextView mBarcodeLabel;
    private EditText mBarcodeEditText;
    private Button mCancelButton;
    private Button mDoneButton;

    public BarcodeInputDialogFragment() {

    }

    public static BarcodeInputDialogFragment newInstance() {
        return new BarcodeInputDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity takes precedence over the parent fragment as listener. If neither
        // implements ScanListener, attaching fails with a RuntimeException.
        Fragment parentFragment = getParentFragment();
        if (context instanceof LaserFragment.ScanListener) {
            mListener = (LaserFragment.ScanListener)context;
        } else if (parentFragment instanceof LaserFragment.ScanListener) {
            mListener = (LaserFragment.ScanListener)parentFragment;
        } else {
            throw new RuntimeException(context.toString() + " must implement ScanListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the fragment holds no reference to the host after detaching.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_scan_barcode_input_dialog, container, false);
        mBarcodeLabel = root.findViewById(R.id.barcode_label);
        mBarcodeEditText = root.findViewById(R.id.barcode);
        mCancelButton = root.findViewById(R.id.cancel);
        mDoneButton = root.findViewById(R.id.done);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        // A null or empty preference keeps the label text from the layout.
        String text = sharedPreferences.getString("barcode_input_text", null);
        if (!TextUtils.isEmpty(text)) {
            mBarcodeLabel.setText(text);
        }

        // Defaults to alphanumeric. A stored value other than "numeric" or "alphanumeric" leaves
        // the input type set by the layout.
        String type = sharedPreferences.getString("barcode_input_type", "alphanumeric");
        if (type.equals("numeric")) {
            mBarcodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type.equals("alphanumeric")) {
            mBarcodeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        mBarcodeEditText.setOnEditorActionListener(this);
        mCancelButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);

        return root;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Opens the soft keyboard as soon as the dialog shows, since the barcode is typed.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, @Nullable KeyEvent keyEvent) {

        boolean handled = false;
        // Accepts the IME Done action or an Enter key press, but only on ACTION_DOWN so one press
        // is not handled twice. The event counts as handled even when the field is empty, so the
        // dialog stays open and nothing is submitted.
        if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String barcode = v.getText().toString();
            if (!barcode.isEmpty()) {
                onDone(barcode);
            }

            handled = true;
        }

        return handled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();

                break;
            case R.id.done:
                String barcode = mBarcodeEditText.getText().toString();
                if (!barcode.isEmpty()) {
                    onDone(barcode);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before closing. This reads mBarcodeEditText, so dismiss relies on
        // onCreateView having already set it.
        InputMethodManager inputMethodManager = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mBarcodeEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        super.dismiss();
    }

    private void onDone(String barcode) {
        // Dismisses first and then notifies the listener, so the listener runs while the dialog is
        // already closing.
        dismiss();

        mListener.onBarcodeEntered(barcode);
    }
}
