/*
 * Collects a numeric PIN from an on-screen keypad or a scanned barcode and hands it to an
 * OnPinListener, taken from the host activity or else the parent fragment. The minimum and maximum
 * lengths come from the arguments. When they are equal, the PIN is submitted as soon as it reaches
 * that length; when they differ, a login button submits it. A rejected PIN plays a bad beep and
 * shows the invalid-PIN message, which any later edit hides again.
 */
package uk.co.soldaria;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dagger.android.support.DaggerFragment;

public class PinFragment extends DaggerFragment implements LaserFragment.ScanListener, View.OnClickListener {
	/**
	 * Return true to accept the PIN. Returning false makes this fragment beep and show the
	 * invalid-PIN message.
	 */
	public interface OnPinListener {
		boolean onPinEntered(final String pin);
	}

	private EditText mPinEditText;
	private TextView mInvalidPinTextView;
	private Button mButton1;
	private Button mButton2;
	private Button mButton3;
	private Button mButton4;
	private Button mButton5;
	private Button mButton6;
	private Button mButton7;
	private Button mButton8;
	private Button mButton9;
	private Button mButton0;
	private Button mBackspaceButton;
	private Button mLoginButton;

	private OnPinListener mListener;
	/**
	 * Both lengths stay 0 until onCreate reads the arguments, so the views must be built after
	 * onCreate.
	 */
	private int mPinMinLength = 0;
	private int mPinMaxLength = 0;
	/**
	 * Set only while onBarcodeEntered writes the scan into the field, so the text watcher does not
	 * submit it a second time.
	 */
	private boolean mShowingBarcode = false;

	public PinFragment() {
		// Required empty public constructor
	}

	/**
	 * For example, newInstance(4) hides the login button, caps the field at 4 digits and submits
	 * on the fourth digit.
	 */
	public static PinFragment newInstance(final int pinLength) {
		return newInstance(pinLength, pinLength);
	}

	public static PinFragment newInstance(final int pinMinLength, final int pinMaxLength) {
		final PinFragment fragment = new PinFragment();
		final Bundle args = new Bundle();
		args.putInt("pinMinLength", pinMinLength);
		args.putInt("pinMaxLength", pinMaxLength);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		final Fragment fragment = getParentFragment();
		// The activity is checked before the parent fragment. If neither implements the interface,
		// attaching fails with an exception.
		if(context instanceof OnPinListener)
			mListener = (OnPinListener)context;
		else if(fragment instanceof OnPinListener)
			mListener = (OnPinListener)fragment;
		else
			throw new RuntimeException(context.toString() + " must implement OnPinListener");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

        final Bundle args = getArguments();
        mPinMinLength = args.getInt("pinMinLength", 0);
        mPinMaxLength = args.getInt("pinMaxLength", 0);
    }

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_pin, container, false);
		mPinEditText = view.findViewById(R.id.pin);
		mPinEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(mPinMaxLength) });
		mInvalidPinTextView = view.findViewById(R.id.invalidPin);
		mButton1 = view.findViewById(R.id.button1);
		mButton2 = view.findViewById(R.id.button2);
		mButton3 = view.findViewById(R.id.button3);
		mButton4 = view.findViewById(R.id.button4);
		mButton5 = view.findViewById(R.id.button5);
		mButton6 = view.findViewById(R.id.button6);
		mButton7 = view.findViewById(R.id.button7);
		mButton8 = view.findViewById(R.id.button8);
		mButton9 = view.findViewById(R.id.button9);
		mButton0 = view.findViewById(R.id.button0);
		mBackspaceButton = view.findViewById(R.id.backspace);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);
		mButton5.setOnClickListener(this);
		mButton6.setOnClickListener(this);
		mButton7.setOnClickListener(this);
		mButton8.setOnClickListener(this);
		mButton9.setOnClickListener(this);
		mButton0.setOnClickListener(this);
		mBackspaceButton.setOnClickListener(this);
		mLoginButton = view.findViewById(R.id.login);
		// The button is shown only for variable-length PINs, which are never submitted
		// automatically.
		mLoginButton.setVisibility(mPinMinLength != mPinMaxLength ? View.VISIBLE : View.GONE);
		mLoginButton.setOnClickListener(this);
		mPinEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				mInvalidPinTextView.setVisibility(View.INVISIBLE);
				// Fixed-length PINs are submitted as soon as they are complete
				if(mShowingBarcode || s.length() != mPinMinLength || s.length() != mPinMaxLength)
					return;
				// The field is cleared before the callback so the next attempt starts empty. The
				// clearing change has length 0 and returns early unless the PIN length is 0.
				final String pin = s.toString();
				mPinEditText.setText("");
				onPinEntered(pin);
			}

			@Override
			public void afterTextChanged(final Editable s) {}
		});
		// With focus disabled the field takes no typed input, so text reaches it only through the
		// keypad buttons and barcode scans.
		mPinEditText.setFocusable(false);

		return view;
	}

	@Override
    public void onBarcodeEntered(final String pin) {
		mShowingBarcode = true;
		mPinEditText.setText(pin);
		mShowingBarcode = false;
		// The scan is submitted directly whatever its length, and the field keeps showing it.
		onPinEntered(pin);
	}

	private void onPinEntered(final String pin) {
		// After onDetach there is no listener, so late input is ignored.
		if(mListener == null)
			return;
		if(mListener.onPinEntered(pin))
			return;
		Application.getInstance().tone(Application.Tone.BAD_BEEP);
		mInvalidPinTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(final View view) {
		((Activity)requireActivity()).resetIdleTimer();
		final int id = view.getId();
		switch(id) {
		case R.id.login:
			// No minimum-length check is made here; whatever the field holds is passed on and the
			// listener decides.
			final String pin = mPinEditText.getText().toString();
			mPinEditText.setText("");
			onPinEntered(pin);
			break;
		case R.id.button0: append('0'); break;
		case R.id.button1: append('1'); break;
		case R.id.button2: append('2'); break;
		case R.id.button3: append('3'); break;
		case R.id.button4: append('4'); break;
		case R.id.button5: append('5'); break;
		case R.id.button6: append('6'); break;
		case R.id.button7: append('7'); break;
		case R.id.button8: append('8'); break;
		case R.id.button9: append('9'); break;
		case R.id.backspace:
			String s = mPinEditText.getText().toString();
			if(TextUtils.isEmpty(s))
				break;
			// Removes only the last digit; an empty field is left unchanged.
			s = s.substring(0, s.length() - 1);
			mPinEditText.setText(s);
			break;
		}
	}

	private void append(final char digit) {
		// Digits beyond the maximum are dropped. Moving the cursor to the end keeps later digits
		// appended in order.
		if(mPinEditText.getText().length() >= mPinMaxLength)
			return;
		mPinEditText.append(String.valueOf(digit));
		mPinEditText.setSelection(mPinEditText.getText().length());
	}
}
