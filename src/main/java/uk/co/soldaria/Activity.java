package uk.co.soldaria;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;

import dagger.android.support.DaggerAppCompatActivity;

import uk.co.soldaria.scan.DataWedgeFragment;
import uk.co.soldaria.scan.Laser1DFragment;
import uk.co.soldaria.scan.Laser2DFragment;
import uk.co.soldaria.scan.OnPulsateListener;
import uk.co.soldaria.scan.RFIDFragment;
import uk.co.soldaria.scan.UHFFragment;
import uk.co.soldaria.viewmodels.FirebaseViewModel;

/**
 * Base of the app's activities. It hosts the device scanner chosen by the default preference
 * scan_type, hands scans, pulses and Back on to the fragment in R.id.app_content, and sends an
 * idle or signed-out user to the PIN login when login is enabled.
 */
public class Activity extends DaggerAppCompatActivity
    implements LaserFragment.ScanListener, OnPulsateListener {

    private static final String TAG_LASER = "laser";
    private static final String TAG_FIREBASE_SIGN_IN = "firebase_sign_in";

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    /**
     * With any scan type but "keyboard" a device scanner reads the barcodes, so screens show the
     * logo, whose tap calls scan(), instead of the camera preview.
     */
    public static boolean hideCamera(Context context) {
        return !getScanType(context).equalsIgnoreCase("keyboard");
    }

    private static String getScanType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("scan_type", "keyboard");
    }

    /**
     * Returns null for "keyboard", whose scanner types into the focused field, and for any value
     * without a scanner fragment.
     */
    private static LaserFragment newLaserFragment(String scanType) {
        switch(scanType) {
            case "1d":
                return Laser1DFragment.newInstance();
            case "2d":
                return Laser2DFragment.newInstance();
            case "data_wedge":
                return DataWedgeFragment.newInstance();
            case "uhf":
                return UHFFragment.newInstance();
            case "rfid":
                return RFIDFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateLaserFragment();
        // LoginActivity itself never asks for a login.
        if(!(this instanceof LoginActivity) && isSessionExpired())
            startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Keeps the hosted scanner in step with scan_type, which settings or a remote command may have
     * changed since the last resume.
     */
    private void updateLaserFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment current = fragmentManager.findFragmentByTag(TAG_LASER);
        LaserFragment laser = newLaserFragment(getScanType(this));
        Class<?> currentClass = current != null ? current.getClass() : null;
        Class<?> laserClass = laser != null ? laser.getClass() : null;
        if(currentClass == laserClass)
            return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(current != null)
            transaction.remove(current);
        if(laser != null)
            transaction.add(laser, TAG_LASER);
        transaction.commit();
    }

    /**
     * Only with login enabled. An idle time of 0 means no session: never signed in, or ended by
     * screen-off. A session also ends once login_timeout minutes pass without a scan or key press.
     */
    private boolean isSessionExpired() {
        Application application = Application.getInstance();
        if(!application.isLoginEnabled())
            return false;

        long idleTimeMillis = application.getIdleTimeMillis();
        if(idleTimeMillis == 0)
            return true;
        long timeoutMillis = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(this)
            .getString("login_timeout", "5")) * 60 * 1000;
        return System.currentTimeMillis() - idleTimeMillis > timeoutMillis;
    }

    public void scan() {
        LaserFragment laser = (LaserFragment) getSupportFragmentManager().findFragmentByTag(TAG_LASER);
        if(laser != null)
            laser.scan();
    }

    /**
     * Restarts the idle time of a live session with login enabled. An ended session stays ended,
     * so key presses on the login screen do not open one; only a valid PIN does.
     */
    public void resetIdleTimer() {
        if(Application.getInstance().isLoginEnabled() && !isSessionExpired())
            Application.getInstance().updateIdleTimeMillis();
    }

    /**
     * Signs in to Firebase when no user is signed in, behind a dialog that stays until sign-in
     * succeeds.
     */
    public void requireFirebaseUser() {
        FirebaseViewModel firebaseViewModel = new ViewModelProvider(this, viewModelFactory)
            .get(FirebaseViewModel.class);
        if(firebaseViewModel.getCurrentUser() != null)
            return;

        firebaseViewModel.requireCurrentUser();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(fragmentManager.findFragmentByTag(TAG_FIREBASE_SIGN_IN) == null)
            FirebaseSignInDialogFragment.newInstance().show(fragmentManager, TAG_FIREBASE_SIGN_IN);
    }

    /**
     * For screens that show the signed-in user's name; MainActivity fills its name label here.
     */
    protected void onUserNameChanged() {
    }

    @Override
    public void onBarcodeEntered(String barcode) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.app_content);
        if(fragment instanceof LaserFragment.ScanListener)
            ((LaserFragment.ScanListener) fragment).onBarcodeEntered(barcode);
    }

    @Override
    public void onPulsate() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.app_content);
        if(fragment instanceof OnPulsateListener)
            ((OnPulsateListener) fragment).onPulsate();
    }

    @Override
    public void onPulsateStop() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.app_content);
        if(fragment instanceof OnPulsateListener)
            ((OnPulsateListener) fragment).onPulsateStop();
    }

    /**
     * The content fragment handles Back first; only when it declines does the activity act.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.app_content);
        if(fragment instanceof ContentFragment && ((ContentFragment) fragment).onBackPressed())
            return;
        super.onBackPressed();
    }

    /**
     * Up in the action bar acts as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
