/*
 * Collects the numeric device code that starts setup. When the view is shown, the fragment focuses
 * the field and asks for the soft keyboard. A Done action or an Enter key press hands the text to
 * onDone, which parses it as a long, hides the keyboard and passes the code to the host's
 * listener. The host activity must implement OnDeviceCodeFragmentListener, and onAttach enforces
 * this.
 */
package uk.co.soldaria.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import uk.co.soldaria.R;

public class DeviceCodeFragment extends DaggerFragment implements TextView.OnEditorActionListener
{
    public interface OnDeviceCodeFragmentListener
    {
        void onDeviceCodeEntered(long code);
    }

    private OnDeviceCodeFragmentListener mListener;

    private EditText mDeviceCode;

    public static DeviceCodeFragment newInstance() {
        return new DeviceCodeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnDeviceCodeFragmentListener)
            mListener = (OnDeviceCodeFragmentListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnDeviceCodeFragmentListener");

    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_setup_device_code, container, false);

        mDeviceCode = view.findViewById(R.id.device_code);
        mDeviceCode.setOnEditorActionListener(this);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        mDeviceCode.requestFocus();
        // Asking for the keyboard in onResume shows it each time the screen returns to the
        // foreground, not only on first creation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // Covers both the IME Done button and a hardware Enter key. Only the key-down event
        // counts, so one press does not submit twice through its key-up event.
        if(actionId == EditorInfo.IME_ACTION_DONE ||
            (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
             event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            String text = view.getText().toString();

            // Empty text is still consumed by returning true, so the action is swallowed and
            // nothing is submitted.
            if(!text.isEmpty())
                onDone(text);
            return true;
        }

        return false;
    }

    private void onDone(String text)
    {
        long code;
        // Text that does not parse as a long, such as "12a" or a number too large for a long, is
        // silently ignored, and the keyboard stays up so the user can correct it.
        try
        {
            code = Long.parseLong(text);
        }
        catch (NumberFormatException e)
        {
            return;
        }

        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mDeviceCode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // The host replaces this screen with the authorisation step when it receives the code.
        mListener.onDeviceCodeEntered(code);
    }
}
