/*
 * Hosts OrderListFragment in its child fragment manager and passes scans and back-stack changes
 * through. Barcodes go to whatever fragment fills app_content, if it listens for scans. Each child
 * back-stack change is forwarded to the activity when the activity listens too.
 */
package uk.co.soldaria.orders;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.TabContentFragment;

public class OrderListTabFragment
        extends TabContentFragment
        implements LaserFragment.ScanListener, FragmentManager.OnBackStackChangedListener
{
    public static OrderListTabFragment newInstance() {
        OrderListTabFragment instance = new OrderListTabFragment();
        // An empty argument bundle is set so getArguments returns a bundle rather than null.
        instance.setArguments(new Bundle());
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        final FragmentManager fm = getChildFragmentManager();
        // The listener is removed again in onDestroy.
        fm.addOnBackStackChangedListener(this);
        // Only a fresh creation adds the list. After a restore the child manager already holds it,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            fm.beginTransaction()
                    .addToBackStack("scan_fragment")
                    .add(R.id.app_content, OrderListFragment.newInstance(), "order_list")
                    .commit();
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getChildFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onBarcodeEntered(String data)
    {
        Fragment fragment =
                getChildFragmentManager().findFragmentById(R.id.app_content);

        // A fragment that does not listen for scans simply drops the barcode.
        if(fragment instanceof LaserFragment.ScanListener) {
            LaserFragment.ScanListener listener = (LaserFragment.ScanListener) fragment;
            listener.onBarcodeEntered(data);
        }
    }

    @Override
    public void onBackStackChanged()
    {
        FragmentActivity activity = getActivity();

        if(activity instanceof FragmentManager.OnBackStackChangedListener) {
            ((FragmentManager.OnBackStackChangedListener) activity).onBackStackChanged();
        }
    }
}
