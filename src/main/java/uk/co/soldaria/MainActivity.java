/*
 * Builds the app's main screen: a tab bar whose tabs each hold one feature fragment, shown in the
 * app_content container. onCreate sends a device with no device code to setup and finishes;
 * otherwise buildTabs adds the enabled features, moves the chosen home tab to the front and
 * selects the starting tab. onTabSelected swaps fragments in the container and records
 * mSelectedTabPosition, which the next swap reads for its previous tab and slide direction. It
 * also reports label-update failures from a broadcast, suggests the DataWedge scan type on Zebra
 * hardware, and asks Google Play Services for its security provider.
 */
package uk.co.soldaria;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SupportErrorDialogFragment;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import uk.co.soldaria.batchscan.BatchScanFragment;
import uk.co.soldaria.goodsin.PurchaseOrderListFragment;
import uk.co.soldaria.orders.OrderListTabFragment;
import uk.co.soldaria.scan.ScanTabFragment;
import uk.co.soldaria.setup.SetupActivity;
import uk.co.soldaria.stockcheck.StockCheckFragment;

public class MainActivity extends Activity implements
	View.OnClickListener,
	TabLayout.OnTabSelectedListener,
	ProviderInstaller.ProviderInstallListener {

	/**
	 * buildTabs only acts on the value "orderList"; any other value leaves the selection at 0.
	 */
	public static final String EXTRA_SELECTED_TAB = "uk.co.soldaria.extras.SELECTED_TAB";

	private TabLayout mTabLayout;
	/**
	 * After buildTabs this is 0, because the home tab is moved to the front; onClick reselects it.
	 */
	private int mHomeScreenTabPosition = 0;
	/**
	 * Position of the tab whose fragment is on screen; onTabSelected reads it as the previous tab
	 * before overwriting it.
	 */
	private int mSelectedTabPosition;
	private TextView mUserNameTextView;

    /**
     * Shows the intent's "message" extra as a long snackbar for the UPDATE_LABEL_FAILED action
     * only. It is registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver mFirebaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if("UPDATE_LABEL_FAILED".equals(action)) {
                final String message = intent.getStringExtra("message");
                Snackbar.make(findViewById(R.id.app_content), message, Snackbar.LENGTH_LONG).show();
            }
        }
    };

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        setTitle("");
        ((ImageView)findViewById(R.id.settings)).setOnClickListener(this);
        findViewById(R.id.logo).setOnClickListener(this);
        mUserNameTextView = findViewById(R.id.user_name);
		mTabLayout = findViewById(R.id.tab_layout);
		mTabLayout.addOnTabSelectedListener(this);

        // Registered before the device-code check, so the unregister in onDestroy has a match even
        // when the activity finishes straight into setup.
        final IntentFilter intentFilter = new IntentFilter("UPDATE_LABEL_FAILED");
        registerReceiver(mFirebaseReceiver, intentFilter);

        final long deviceKey = Application.getInstance().getDeviceCode();
        // A code of -1 means the device has not been set up. Setup runs instead and this activity
        // is finished without building tabs.
        if(deviceKey == -1L) {
            final Intent intent = new Intent(this, SetupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }
        else {
            onUserNameChanged();
            buildTabs(savedInstanceState);
        }
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Prompts only on Zebra devices or the TC55 model, and only while scan_type is not already
		// data_wedge.
		if((Build.MANUFACTURER.equals("Zebra Technologies") || Build.MODEL.equals("TC55")) &&
		        !PreferenceManager.getDefaultSharedPreferences(this).getString("scan_type", "keyboard").equalsIgnoreCase("data_wedge"))
			recommendDataWedge();
	}

	private void recommendDataWedge() {
		// The dismissal flag lives in a private "MainActivity" preferences file, separate from the
		// default preferences that hold scan_type.
		final SharedPreferences prefs = getSharedPreferences("MainActivity", MODE_PRIVATE);
		if(prefs.getBoolean("dismiss_data_wedge", false))
			return;
		new AlertDialog.Builder(this)
			.setMessage(R.string.enable_data_wedge_legend)
				.setPositiveButton(R.string.enable, (dialog, which) -> onEnableDataWedge())
			.setNegativeButton(R.string.dismiss, (dialog, which) -> {
				final SharedPreferences.Editor e = prefs.edit();
				e.putBoolean("dismiss_data_wedge", true);
				e.apply();
			})
			.create()
                        .show();
	}

	private void onEnableDataWedge() {
		final SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this).edit();
		e.putString("scan_type", "data_wedge");
		e.apply();
		// Recreating reruns onPostCreate with scan_type now data_wedge, so the prompt is not shown
		// again.
		recreate();
	}

	/**
	 * Scan is always added first; the other tabs follow in fixed order, each only if its feature
	 * is enabled. Example: order list and stock check enabled with home_screen "stockCheck" gives
	 * a home position of 2, and that tab then moves to the front, 0. An unknown or disabled home
	 * screen leaves it at the scan tab, 0.
	 */
	private void buildTabs(final Bundle savedInstanceState) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String homeScreen = prefs.getString("home_screen", "scan");
		final Application app = Application.getInstance();
		TabLayout.Tab tab = addTabFragment(R.drawable.ic_speaker_phone, ScanTabFragment.class);
		mHomeScreenTabPosition = tab.getPosition();
		if(app.hasOrderList()) {
			tab = addTabFragment(R.drawable.ic_description, OrderListTabFragment.class);
			if(homeScreen.equals("orderList"))
				mHomeScreenTabPosition = tab.getPosition();
		}
		if(app.hasStockCheck()) {
			tab = addTabFragment(R.drawable.ic_assessment, StockCheckFragment.class);
			if(homeScreen.equals("stockCheck"))
				mHomeScreenTabPosition = tab.getPosition();
		}
		if(app.hasGoodsIn()) {
			tab = addTabFragment(R.drawable.ic_local_shipping, PurchaseOrderListFragment.class);
			if(homeScreen.equals("goodsIn"))
				mHomeScreenTabPosition = tab.getPosition();
		}
		if(app.hasBatchScan()) {
			tab = addTabFragment(R.drawable.ic_reorder, BatchScanFragment.class);
			if(homeScreen.equals("batchScan"))
				mHomeScreenTabPosition = tab.getPosition();
		}
		// Move the home screen tab to the front
		if(mHomeScreenTabPosition != 0) {
			final TabLayout.Tab origTab = mTabLayout.getTabAt(mHomeScreenTabPosition);
			tab = mTabLayout.newTab().setIcon(origTab.getIcon()).setTag(origTab.getTag());
			mTabLayout.addTab(tab, 0);
			mTabLayout.removeTab(origTab);
			mHomeScreenTabPosition = 0;
		}
		// After recreation the saved selection wins and falls back to the home position. On a
		// fresh start only the intent extra can move the selection off 0.
		if(savedInstanceState != null)
			mSelectedTabPosition = savedInstanceState.getInt("selectedTabPosition", mHomeScreenTabPosition);
		else {
			final String selectedTab = getIntent().getStringExtra(EXTRA_SELECTED_TAB);
			if(selectedTab != null) {
				//noinspection ConstantConditions
				for(int i = 0, iEnd = mTabLayout.getTabCount(); i != iEnd; ++i) {
					tab = mTabLayout.getTabAt(i);
					if(selectedTab.equals("orderList") && tab.getTag() instanceof OrderListTabFragment) {
						mSelectedTabPosition = i;
						break;
					}
				}
			}
			else
				mSelectedTabPosition = 0;
		}
		// Selecting the tab raises onTabSelected, which puts that tab's fragment on screen.
		mTabLayout.getTabAt(mSelectedTabPosition).select();

		// Play Services availability is requested here and on every resume. Provider install
		// results come back to this activity through the ProviderInstallListener callbacks.
		GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
		ProviderInstaller.installIfNeededAsync(this, this);
	}

	/**
	 * The fragment class name forms the fragment lookup tag, so no two tabs may share a class.
	 */
	private TabLayout.Tab addTabFragment(final int iconId, final Class<?> clazz) {
		final FragmentManager fm = getSupportFragmentManager();
		// After recreation the FragmentManager may still hold the fragment under this tag, which
		// is the same tag onTabSelected uses. Reusing it keeps its state; otherwise a new one is
		// made through the fragment factory.
		Fragment fragment = fm.findFragmentByTag("tab-" + clazz.getName());
		if(fragment == null)
			fragment = fm.getFragmentFactory().instantiate(getClassLoader(), clazz.getName());
		final TabLayout.Tab tab = mTabLayout.newTab()
			.setIcon(iconId)
			.setTag(fragment);
		mTabLayout.addTab(tab);
		return tab;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in buildTabs as the selection to restore.
		outState.putInt("selectedTabPosition", mTabLayout.getSelectedTabPosition());
	}

	@Override
	protected void onUserNameChanged() {
		final Application app = Application.getInstance();
		final String userName = app.getUserName();
		// The name is shown only when login is enabled and a non-empty name is set; otherwise the
		// view is removed from layout.
		final boolean visible = app.isLoginEnabled() && !TextUtils.isEmpty(userName);
		mUserNameTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
		mUserNameTextView.setText(userName);
	}

	@Override
	protected void onResume() {
		super.onResume();

		GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mFirebaseReceiver);
		mTabLayout.removeOnTabSelectedListener(this);
    }

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(final View v) {
		// Settings opens the settings screen, and both settings and the logo then fall through to
		// reselect the home tab. Any other view returns before that.
		switch(v.getId()) {
		case R.id.settings:
			startActivityForResult(new Intent(this, SettingsActivity.class), -1);
			break;
		case R.id.logo:
			break;
		default:
			return;
		}
		mTabLayout.getTabAt(mHomeScreenTabPosition).select();
	}

	@Override
	public void onProviderInstallFailed(final int errorCode, final Intent recoveryIntent) {
		final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		// If the user can resolve the error, Play Services' dialog is shown in a fragment under
		// the tag "check-play-services". Otherwise the error is only logged.
		if(api.isUserResolvableError(errorCode)) {
			final Dialog dialog = api.getErrorDialog(this, errorCode, -1 /*requestCode*/);
			SupportErrorDialogFragment.newInstance(dialog)
				.show(getSupportFragmentManager(), "check-play-services");
		}
		else
			Log.e("MainActivity", "This device does not support Google Play Services.");
	}

	@Override public void onProviderInstalled() {}
	@Override public void onTabReselected(final TabLayout.Tab tab) {}
	@Override public void onTabUnselected(final TabLayout.Tab tab) {}

	@Override
	public void onTabSelected(final TabLayout.Tab tab) {
		// The new tab slides in from the right when its position is greater than the previous one.
		// For example, moving from 0 to 2 slides right, and moving from 2 to 0 slides left.
		boolean slideRight = mSelectedTabPosition < tab.getPosition();
		final Fragment fragment = (Fragment)tab.getTag();
		final String tag = "tab-" + fragment.getClass().getName();
		final TabLayout.Tab prevTab = mTabLayout.getTabAt(mSelectedTabPosition);
		final FragmentManager fm = getSupportFragmentManager();
		// The fragment on screen is detached, not removed, so a restored tab fragment keeps its state.
		final Fragment shown = fm.findFragmentById(R.id.app_content);
		// Detach, replace and attach run in one transaction. The replacement uses the "tab-" plus
		// class name tag that addTabFragment looks up.
		fm.beginTransaction()
			.setCustomAnimations(
				slideRight ? R.anim.slide_in_right : R.anim.slide_in_left,
				slideRight ? R.anim.slide_out_left : R.anim.slide_out_right
			)
			.detach(shown != null ? shown : (Fragment)prevTab.getTag())
			.replace(R.id.app_content, (Fragment)tab.getTag(), tag)
			.attach(fragment)
			.commit();
		// Updated only after the commit, so the transaction above still sees the previous
		// position.
		mSelectedTabPosition = tab.getPosition();
	}
}
