/*
 * Shows a dialog with a title and one text field and reports the typed label to a host that
 * implements OrderLabelInputListener. The title travels in the fragment arguments, is read in
 * onCreate and is bound in onCreateView. The keyboard's done or enter key and the Done button both
 * go through onDone, which closes the dialog and hides the soft keyboard before passing the label
 * on. An empty field is ignored and leaves the dialog open, and Cancel only closes it.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dagger.android.support.DaggerDialogFragment;

import uk.co.soldaria.R;

public class OrderLabelInputDialogFragment extends DaggerDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {

    private TextView mTitleTextView;
    private EditText mInputEditText;
    private Button mCancelButton;
    private Button mDoneButton;

    private OrderLabelInputListener mListener;

    private String mTitle;

    public interface OrderLabelInputListener {
        void onLabelInput(String label);
    }

    public OrderLabelInputDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The title is kept under the "title" argument key so it survives the system recreating the
     * fragment, which uses only the empty constructor.
     */
    public static OrderLabelInputDialogFragment newInstance(String title) {
        OrderLabelInputDialogFragment fragment = new OrderLabelInputDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (context instanceof OrderLabelInputListener) {
            mListener = (OrderLabelInputListener) context;
        } else if (parentFragment instanceof OrderLabelInputListener) {
            mListener = (OrderLabelInputListener) parentFragment;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OrderLabelInputListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the dialog keeps no reference to its host after detaching.
        mListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mTitle = bundle.getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_label_input_dialog, container, false);

        mTitleTextView = view.findViewById(R.id.title);
        mInputEditText = view.findViewById(R.id.input);
        mCancelButton = view.findViewById(R.id.cancel);
        mDoneButton = view.findViewById(R.id.done);

        mTitleTextView.setText(mTitle);

        mInputEditText.setOnEditorActionListener(this);

        mCancelButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Asks for the soft keyboard to be shown as soon as the dialog window appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either the IME done action or an enter key press. The event is null when an IME
        // action triggers the callback, so it is null-checked before being read.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String label = v.getText().toString();
            if (!label.isEmpty()) {
                onDone(label);
            }
            // Returns true even for an empty label, so the key is consumed and the dialog stays
            // open with nothing sent.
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
                String label = mInputEditText.getText().toString();
                if (!label.isEmpty()) {
                    onDone(label);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard from the input field's window before closing. requireContext throws
        // if the fragment is no longer attached.
        Context context = requireContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.dismiss();
    }

    private void onDone(String label) {
        // The dialog is dismissed before the listener is told the label.
        dismiss();
        mListener.onLabelInput(label);
    }
}
