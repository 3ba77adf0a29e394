/*
 * Runs the device setup wizard and fetches a location fix alongside it. Screens replace one
 * another in app_content in this order: device code, then authorisation, then either unauthorised
 * or sync, then the authorised screen, and finally MainActivity. Each fragment reports back
 * through one of the listener interfaces this activity implements. The sync and authorised steps
 * are posted to mHandler with a two-second delay, held in mPendingStep so that onStop and onStart
 * can cancel and repost them. For location, a Google API client connects in onStart; the activity
 * then takes the last known location or requests one update after checking permissions and
 * location settings. Every fix is stored in the Application and in mLastLocation for the
 * authorisation request.
 */
package uk.co.soldaria.setup;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SupportErrorDialogFragment;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.security.ProviderInstaller;

import quavinia.app.InitialiseDeviceDataResponse;

import uk.co.soldaria.Application;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.R;

public class SetupActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener, DeviceCodeFragment.OnDeviceCodeFragmentListener,
		AuthorisationFragment.OnAuthorisationListener, SyncDataFragment.OnSyncDataListener, AuthorisedFragment.OnAuthorisedListener,
		ProviderInstaller.ProviderInstallListener
{
	/**
	 * Request code matched in onRequestPermissionsResult, even though the request asks for both
	 * fine and coarse location.
	 */
	private final static int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1000;
	private final static int REQUEST_CODE_LOCATION_SETTINGS = 1001;

	/**
	 * Pause before moving on to the sync step and to the authorised screen.
	 */
	private final static long DELAY_AUTORISED_MILLIS = 2000;

	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;
	private Location mLastLocation;

	private final Handler mHandler = new Handler();

	/**
	 * The screen change waiting out its delay. No fragment may be committed while the activity is
	 * stopped, so it is taken off the handler at stop and posted again at start.
	 */
	private Runnable mPendingStep;

	/**
	 * Stays at -1 until a code is entered; onAuthorisation stores whatever value is here.
	 */
	private long mDeviceCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setup);

		FragmentManager fragmentManager = getSupportFragmentManager();

		// The first screen is only added on a fresh start; after recreation the fragment manager
		// restores the existing fragments.
		if(savedInstanceState == null)
		{
			DeviceCodeFragment fragment = DeviceCodeFragment.newInstance();
			fragmentManager
					.beginTransaction()
					.add(R.id.app_content, fragment, "device_code")
					.commit();
		}

		// Updates the security provider in the background; the result comes back through
		// onProviderInstalled or onProviderInstallFailed.
		ProviderInstaller.installIfNeededAsync(this, this);
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

	}

	@Override
	public void onStart()
	{
		mGoogleApiClient.connect();
		super.onStart();
		// A step cancelled in onStop is reposted with the full two-second delay, not the time that
		// was left.
		if (mPendingStep != null)
			mHandler.postDelayed(mPendingStep, DELAY_AUTORISED_MILLIS);
	}

	@Override
	public void onStop()
	{
		mGoogleApiClient.disconnect();
		mHandler.removeCallbacks(mPendingStep);
		super.onStop();
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

		// With no cached fix, the activity goes through the permission and settings checks to
		// obtain one.
		if(mLastLocation == null)
			requestSingleLocationUpdate();
		else
			Application.getInstance().setLastLocation(mLastLocation);
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// A failed connection still tries the permission and settings path.
		requestSingleLocationUpdate();
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// We just need one result, so if location determined then remove the listeners
		mLastLocation = location;

		if(location != null)
		{
			Application.getInstance().setLastLocation(location);
			// Remove the listeners now that we've got a location
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if(requestCode == REQUEST_CODE_ACCESS_COARSE_LOCATION)
		{
			// Only the first result, which is for fine location (the first permission requested),
			// is checked before retrying.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				requestSingleLocationUpdate();
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == REQUEST_CODE_LOCATION_SETTINGS)
		{
			// Reached after the user answers the settings dialog opened for RESOLUTION_REQUIRED; a
			// successful answer restarts the request.
			if(resultCode == RESULT_OK)
				// All required changes were successfully made
				requestSingleLocationUpdate();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Either location permission is enough to continue. Without one, the method asks for both and
	 * stops; the answer returns through onRequestPermissionsResult, which calls this method again.
	 * With a permission, it checks location settings: SUCCESS uses the last location or requests
	 * updates that end in onLocationChanged, RESOLUTION_REQUIRED opens the system dialog, and any
	 * other status code is ignored.
	 */
	private void requestSingleLocationUpdate()
	{
		int permissionState = ActivityCompat.checkSelfPermission(
				this,
				Manifest.permission.ACCESS_FINE_LOCATION
		);

		int permissionState2 = ActivityCompat.checkSelfPermission(
				this, Manifest.permission.ACCESS_COARSE_LOCATION
		);

		// If neither location permission is granted
		if(permissionState != PackageManager.PERMISSION_GRANTED && permissionState2 != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(
					this,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
					REQUEST_CODE_ACCESS_COARSE_LOCATION
			);
			return;
		}

		LocationSettingsRequest request = new LocationSettingsRequest.Builder()
				.addLocationRequest(mLocationRequest).setAlwaysShow(true).build();

		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
				mGoogleApiClient,
				request
		);

		result.setResultCallback(locationSettingsResult -> {

			Status status = locationSettingsResult.getStatus();
			switch(status.getStatusCode())
			{
				case LocationSettingsStatusCodes.SUCCESS:

					mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

					if(mLastLocation == null)
						// If the last location hasn't been retrieved yet then request one
						LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, SetupActivity.this);

					break;
				case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
					try
					{
						// Show the dialog by calling startResolutionForResult(),
						// and check the result in onActivityResult().
						status.startResolutionForResult(SetupActivity.this, REQUEST_CODE_LOCATION_SETTINGS);
					}
					catch(IntentSender.SendIntentException e)
					{
						e.printStackTrace();
					}
					break;
			}


		});
	}

	@Override
	public void onDeviceCodeEntered(long deviceCode)
	{
		mDeviceCode = deviceCode;

		FragmentManager fragmentManager = getSupportFragmentManager();

		// mLastLocation may still be null if no fix has arrived, in which case the request sends
		// empty coordinates.
		AuthorisationFragment fragment = AuthorisationFragment.newInstance(mDeviceCode, mLastLocation);
		// The transaction is added to the back stack so that the authorisation fragment can pop
		// itself after a network error and bring back the code entry screen.
		fragmentManager
				.beginTransaction()
				.addToBackStack("locate_server")
				.replace(R.id.app_content, fragment, "locate_server")
				.commit();
	}

	@Override
	public void onAuthorisation(boolean authorised, InitialiseDeviceDataResponse response)
	{
		if(authorised)
		{
		Application application = Application.getInstance();

		// The code kept from onDeviceCodeEntered is saved here, only on success.
		application.setDeviceCode(mDeviceCode);

		application.putPreference("authorised", response.getAuthorised());

		application.putPreference("companyId", response.getCompanyId());
		application.putPreference("companyName", response.getCompanyName());

		application.putPreference("authToken", response.getAuthToken());

		application.putPreference("orderList", response.getOrderList());
		application.putPreference("stockCheck", response.getStockCheck());
		application.putPreference("goodsIn", response.getGoodsIn());
		application.putPreference("batchScan", response.getBatchScan());

		// getServerURL is parsed as a Uri; whatever it returns is stored as the server address for
		// later calls.
		application.setServerUrl(Uri.parse(response.getServerURL()));

		application.putPreference("loginEnabled", response.getLoginEnabled());
		application.putPreference("minLoginPinLength", response.getLoginPinLengthMin());
		application.putPreference("maxLoginPinLength", response.getLoginPinLengthMax());

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

			// The scanner type is chosen by matching the device model, ignoring case, against
			// three string resources. A model that matches none leaves any stored scan_type
			// unchanged.
			if (Build.MODEL.equalsIgnoreCase(getString(R.string.C4000)))
			{
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("scan_type", "1d");
				editor.apply();
			}
			else if (Build.MODEL.equalsIgnoreCase(getString(R.string.PAD)))
			{
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("scan_type", "uhf");
				editor.apply();
			}
			else if (Build.MODEL.equalsIgnoreCase(getString(R.string.PDT)))
			{
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("scan_type", "keyboard");
				editor.apply();
			}

		// The handler is created on the main thread, so the runnable already runs on the UI thread
		// and runOnUiThread executes it at once. Clearing mPendingStep first marks the step as
		// done so onStart will not post it again.
		Runnable onAuthorised = () -> runOnUiThread(() -> {
			mPendingStep = null;

			FragmentManager fragmentManager = getSupportFragmentManager();

			SyncDataFragment fragment = SyncDataFragment.newInstance();
			// Popping the authorisation entry before adding sync_data means that Back from the
			// sync screen returns to the device code screen.
			fragmentManager.popBackStack();
			fragmentManager
					.beginTransaction()
					.addToBackStack("sync_data")
					.replace(R.id.app_content, fragment, "sync_data")
					.commit();

		});

		// Cancelling any earlier step keeps at most one screen change pending.
		mHandler.removeCallbacks(mPendingStep);
		mHandler.postDelayed(mPendingStep = onAuthorised, DELAY_AUTORISED_MILLIS);
		}
		else
		{
			// The unauthorised screen is shown at once, without the delay, again replacing the
			// authorisation entry on the back stack.
			FragmentManager fragmentManager = getSupportFragmentManager();

			UnauthorisedFragment fragment = UnauthorisedFragment.newInstance ();
			fragmentManager.popBackStack();
			fragmentManager
					.beginTransaction()
					.addToBackStack("unauthorised")
					.replace(R.id.app_content, fragment, "unauthorised")
					.commit();
		}
	}

	@Override
	public void onDataSynced()
	{
		// Follows the same pattern as the authorised step: after two seconds it pops the sync
		// entry and shows the authorised screen in its place.
		Runnable onDataSynced = () -> runOnUiThread(() -> {
			mPendingStep = null;

			FragmentManager fragmentManager = getSupportFragmentManager();

			AuthorisedFragment fragment = AuthorisedFragment.newInstance();
			fragmentManager.popBackStack();
			fragmentManager
					.beginTransaction()
					.addToBackStack("authorised")
					.replace(R.id.app_content, fragment, "authorised")
					.commit();
		});

		mHandler.removeCallbacks(mPendingStep);
		mHandler.postDelayed(mPendingStep = onDataSynced, DELAY_AUTORISED_MILLIS);
	}

	@Override
	public void onGetStarted()
	{
		// Finishing afterwards removes the setup screens, so Back from MainActivity does not
		// return to them.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

		startActivity(intent);
		finish();
	}

	@Override
	public void onProviderInstalled()
	{
		// Nothing to do. The Google Play services provider is already up to date.
	}

	@Override
	public void onProviderInstallFailed(int errorCode, Intent recoveryIntent)
	{
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		// For an error the user can fix, the Play services dialog is wrapped in a fragment so it
		// survives configuration changes. With request code -1, no result is expected.
		if(availability.isUserResolvableError(errorCode))
		{
			// Recoverable error. Show a dialog prompting the user to
			// install/update/enable Google Play services.
			Dialog dialog = availability.getErrorDialog(
					this,
					errorCode,
					-1 /* request_code */
			);
			SupportErrorDialogFragment.newInstance(dialog).show(getSupportFragmentManager(), "check-play-services");
		}
		else
		{
			// Google Play services is not available.
			Log.e(SetupActivity.class.getSimpleName(), "This device does not support Google Play Services.");
		}
	}
}
