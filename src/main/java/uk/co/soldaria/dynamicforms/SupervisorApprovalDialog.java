/*
 * Shows a dialog that asks for a supervisor's PIN, with scanned barcodes passed on to the PIN
 * entry, and reports the outcome to a listener taken from the host activity or parent fragment at
 * attach time. A child PinFragment, added under the tag 'pin' and reused after recreation, calls
 * onPinEntered. A PIN that belongs to a supervisor in the local user table, or that matches the
 * optional fallback PIN, approves and dismisses the dialog. Dismissing or detaching without
 * approval reports a rejection with id 0, except while the activity is changing configuration.
 */
package uk.co.soldaria.dynamicforms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dagger.android.support.DaggerDialogFragment;

import uk.co.soldaria.Application;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.PinFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.rest.db.RestUser;

public class SupervisorApprovalDialog extends DaggerDialogFragment implements LaserFragment.ScanListener, PinFragment.OnPinListener {

    private String mFromTitle;
    private String mFallbackPin;
    public Object mTag;
    // UI elems
    private TextView mFormTitleTextView;
    private PinFragment mPinFragment;

    /**
     * Set before the approval callback and dismiss(), so onDismiss and onDetach see it and do not
     * also report a rejection.
     */
    private boolean mApproved;

    /**
     * Set once a rejection has been reported, so that it is reported only once.
     */
    private boolean mRejectionReported;

    private OnSupervisorApprovalListener mListener;

    public interface OnSupervisorApprovalListener {
        void onSupervisorApproval(boolean approved, long supervisorID);
    }

    /**
     * With no fallback PIN, only a supervisor user from the database can approve.
     */
    public static SupervisorApprovalDialog newInstance(String formTitle) {
        return newInstance(formTitle, null);
    }

    /**
     * When login is disabled, a fallbackPin's length fixes the PIN length.
     */
    public static SupervisorApprovalDialog newInstance(String formTitle, String fallbackPin) {
        SupervisorApprovalDialog fragment = new SupervisorApprovalDialog();
        // Fragment arguments are kept across recreation, so the title and fallback PIN are
        // restored in onCreate from this Bundle.
        Bundle args = new Bundle();
        args.putString("formTitle", formTitle);
        args.putString("fallbackPin", fallbackPin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity is checked before the parent fragment. If neither implements the listener,
        // attaching fails with a RuntimeException.
        Fragment fragment = getParentFragment();

        if (context instanceof OnSupervisorApprovalListener) {
            mListener = (OnSupervisorApprovalListener) context;
        }
        else if (fragment instanceof OnSupervisorApprovalListener) {
            mListener = (OnSupervisorApprovalListener) fragment;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement OnSupervisorApprovalListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // if for some reason we get detached before approval has been given, treat it as
        // a rejection, unless one was already reported or the dialog is being recreated
        if (!mApproved && !mRejectionReported
                && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            mRejectionReported = true;
            mListener.onSupervisorApproval(false, 0);
        }

        // Once the listener is cleared, onDismiss skips reporting, so the host gets no callback
        // after detach.
        mListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // getArguments is non-null only when the dialog was built through newInstance. A
        // fallbackPin that was never set reads back as null.
        mFromTitle = args.getString("formTitle");
        mFallbackPin = args.getString("fallbackPin");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_supervisor_approval_dialog, container, false);

        mFormTitleTextView = rootView.findViewById(R.id.title);
        mFormTitleTextView.setText(mFromTitle);

        int minLength = 0, maxLength = 0;

        FragmentManager fm = getChildFragmentManager();

        // After recreation the child manager restores the existing PIN fragment, so a new one is
        // created and added only when none is found under 'pin'.
        mPinFragment = (PinFragment)fm.findFragmentByTag("pin");
        if(mPinFragment == null) {
            Application app = Application.getInstance();
            // The lengths come from the login settings when login is enabled or there is no
            // fallback PIN. Otherwise both equal the fallback's length; a four-character fallback
            // gives min and max 4.
            if (app.isLoginEnabled() || mFallbackPin == null) {
                minLength = app.getLoginMinPinLength();
                maxLength = app.getLoginMaxPinLength();
            } else {
                minLength = mFallbackPin.length();
                maxLength = mFallbackPin.length();
            }

            mPinFragment = PinFragment.newInstance(minLength, maxLength);
            fm.beginTransaction().add(R.id.app_content, mPinFragment, "pin").commit();
        }

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // requestFeature must run before the dialog's content is set, so it is called here on the
        // newly created dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public boolean onPinEntered(String pin) {
        // A supervisor user is checked first, so a PIN that matches both a supervisor and the
        // fallback approves with that user's id. Returning false leaves the dialog open for
        // another attempt.
        RestUser user = Application.getInstance().getRestDatabase().userDao().getByPin(pin);
        if (user != null && user.isSupervisor) {
            onSupervisorApproval(user.userId);
            return true;
        } else if (mFallbackPin != null && mFallbackPin.equals(pin)) {
            // the fallback pin counts as local approval from the supervisor
            onSupervisorApproval(-1);
            return true;
        }
        return false;
    }

    @Override
    public void onBarcodeEntered(String code) {
        // Relies on mPinFragment, which is set in onCreateView, so it works only once the view
        // exists.
        mPinFragment.onBarcodeEntered(code);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // An unapproved dismissal reports a rejection and sets the flag that onDetach checks. It
        // is skipped during configuration changes, when the dialog is recreated.
        if (!mApproved && mListener != null
                && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            mRejectionReported = true;
            mListener.onSupervisorApproval(false, 0);
        }
    }

    private void onSupervisorApproval(long supervisorEmpId) {
        // The flag is set before calling the listener and dismiss(), so the dismiss path treats
        // this as approved.
        mApproved = true;
        mListener.onSupervisorApproval(true, supervisorEmpId);
        dismiss();
    }
}
