/*
 * Dialog that asks for a search keyword and passes it to a StockSearchListener, which is the host
 * activity or else the parent fragment, found in onAttach. The keyboard's done action, an Enter
 * key press and the done button all lead to onDone, which hides the keyboard, dismisses the dialog
 * and then hands over the keyword; cancel just dismisses.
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

public class StockSearchDialogFragment extends DaggerDialogFragment implements
        TextView.OnEditorActionListener, View.OnClickListener {

    public interface StockSearchListener {
        void onStockSearch(String keyword);
    }

    private EditText mKeywordEditText;
    private Button mCancelButton;
    private Button mDoneButton;

    private StockSearchListener mListener;

    public StockSearchDialogFragment() {
    }

    public static StockSearchDialogFragment newInstance() {
        StockSearchDialogFragment fragment = new StockSearchDialogFragment();
        Bundle args = new Bundle();
        // The arguments bundle stays empty; nothing is read from it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // The host context wins over the parent fragment when both implement the listener.
        if (context instanceof StockSearchListener) {
            mListener = (StockSearchListener) context;
        } else if (parent instanceof StockSearchListener) {
            mListener = (StockSearchListener) parent;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement StockSearchListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the dialog keeps no reference to its host after it leaves.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v;
        // inflate the layout for this fragment
        v = inflater.inflate(
                R.layout.fragment_stock_search_dialog, container, false);
        mKeywordEditText = v.findViewById(R.id.keyword);
        mCancelButton = v.findViewById(R.id.cancel);
        mDoneButton = v.findViewById(R.id.done);
        mKeywordEditText.setOnEditorActionListener(this);
        mCancelButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Shows the soft keyboard when the dialog opens so typing can start at once.
        d.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return d;
    }

    @Override
    public boolean onEditorAction(
            TextView v, int actionId, KeyEvent event) {
        // Only the key-down half of Enter counts, so a single press searches once.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null &&
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = v.getText().toString();
            // Only fully empty text is ignored; the keyword is not trimmed, so a lone space is
            // still sent.
            if (!keyword.isEmpty()) {
                onDone(keyword);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.done:
                String keyword = mKeywordEditText.getText().toString();
                if (!keyword.isEmpty()) {
                    onDone(keyword);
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
        // The keyboard is hidden through the edit text's window token before super.dismiss removes
        // that window.
        IBinder windowToken = mKeywordEditText.getWindowToken();
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        super.dismiss();
    }

    private void onDone(String keyword) {
        // Dismissing first hides the keyboard before the listener handles the search.
        dismiss();
        mListener.onStockSearch(keyword);
    }
}
