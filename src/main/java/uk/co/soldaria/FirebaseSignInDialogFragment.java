/*
 * A dialog that cannot be cancelled and stays open while Firebase Auth reports no signed-in user.
 * It listens for auth state changes only between onResume and onPause. A change that reports a
 * current user dismisses the dialog; one without a user shows an error and enables a retry button.
 * Retry restores the connecting message and asks the host activity to sign in again.
 */
package uk.co.soldaria;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import dagger.android.support.DaggerDialogFragment;

public class FirebaseSignInDialogFragment
  extends DaggerDialogFragment
  implements FirebaseAuth.AuthStateListener, View.OnClickListener {

    private TextView mMessageLabel;
    private ProgressBar mProgressView;
    private Button mRetryButton;

    public static FirebaseSignInDialogFragment newInstance() {
        FirebaseSignInDialogFragment fragment = new FirebaseSignInDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and taps outside cannot close the dialog, so only onAuthStateChanged
        // dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firebase_sign_in_dialog, container,
          false);

        mMessageLabel = view.findViewById(R.id.message);
        mProgressView = view.findViewById(R.id.progress);
        mRetryButton = view.findViewById(R.id.retry);
        mRetryButton.setOnClickListener(this);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Asks for the soft keyboard to be shown when the dialog window opens.
        dialog.getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // FirebaseAuth also calls a listener once on registration with the current state, so an
        // already signed-in user dismisses the dialog as soon as it resumes.
        firebaseAuth.addAuthStateListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // Removed in onPause so that auth callbacks do not reach the views while the fragment is
        // not in the foreground.
        firebaseAuth.removeAuthStateListener(this);
    }

    @Override
    public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
        if(firebaseUser != null) {
            dismiss();
        } else {
            // With no user, the spinner is hidden and retry is enabled again; onRetry disabled it
            // until this callback runs.
            mMessageLabel.setText(R.string.connecting_to_database_error);
            mProgressView.setVisibility(View.INVISIBLE);
            mRetryButton.setEnabled(true);
            mRetryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.retry:
                onRetry();
                break;
        }
    }

    /**
     * Puts the UI back into the connecting state and signs in again through the host activity.
     * The dialog still closes only on an auth state change that reports a user.
     */
    private void onRetry() {
        mMessageLabel.setText(R.string.connecting_to_database);
        mProgressView.setVisibility(View.VISIBLE);
        mRetryButton.setEnabled(false);
        ((Activity) requireActivity()).requireFirebaseUser();
    }
}
