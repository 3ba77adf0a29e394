/*
 * Login screen that shows a PIN pad and checks entered PINs against users stored in the local
 * database. A matching PIN sets the app user and refreshes the idle time. If the PIN belongs to a
 * different user than before, the main screen starts in a new task that clears the old one; either
 * way this activity then finishes. Back presses are ignored, and scanned barcodes are passed to
 * the PIN fragment.
 */
package uk.co.soldaria;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import uk.co.soldaria.rest.db.RestUser;

public class LoginActivity extends Activity
  implements PinFragment.OnPinListener, LaserFragment.ScanListener {

    private PinFragment mPinFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Should we restore state here rather than getting freshly initialised?
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses the fragment the manager restores after recreation instead of adding a second one
        // under the same tag.
        mPinFragment = (PinFragment) fragmentManager.findFragmentByTag("pin_login");
        if(mPinFragment == null) {
            Application application = Application.getInstance();
            mPinFragment = PinFragment.newInstance(
              application.getLoginMinPinLength(),
              application.getLoginMaxPinLength());

            fragmentManager.beginTransaction()
              .add(R.id.app_content, mPinFragment, "pin_login")
              .commit();
        }

        List<RestUser> users = Application.getInstance().getRestDatabase().userDao().getAll();
        // With an empty user table no PIN can match, so this case is reported to Crashlytics as an
        // exception.
        if(users.isEmpty()) {
            Log.w("LoginActivity", "No user pins present in database.");
            FirebaseCrashlytics.getInstance().recordException(
              new Exception("No user pins present in database."));
        }
        for(RestUser user : users)
            Log.d("User", "Pin present for user: " + user.userId);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onPinEntered(String pin) {
        Application application = Application.getInstance();
        // Read before setUserId so the previous user can be compared with the new one; it is 0
        // when login is disabled.
        int userId = application.getAppUserId();
        RestUser pinUser = application.getRestDatabase().userDao().getByPin(pin);
        if(pinUser != null) {
            application.setUserId(pinUser.userId);
            application.updateIdleTimeMillis();

            if(pinUser.userId != userId) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                  Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            // The same user simply returns to whatever lies beneath this activity.
            finish();

            return true;
        }

        // Returns false when no stored user has this PIN.
        return false;
    }

    @Override
    public void onBarcodeEntered(String barcode) {
        mPinFragment.onBarcodeEntered(barcode);
    }
}
