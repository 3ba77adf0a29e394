/*
 * Shows a stock item's photos as swipeable pages with a dot indicator. The Stock travels as JSON
 * in the arguments and is read back in onCreate; each later onStockInfo call writes the new value
 * back, so a recreated fragment starts from the latest stock. onViewCreated binds the pager to an
 * adapter that starts empty, then calls onStockInfo, which loads the photo URLs, refreshes live
 * pages in place and shows the indicator only when there is more than one photo.
 */
package uk.co.soldaria.stock;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import quavinia.stock.Stock;

import uk.co.soldaria.PhotoFragment;
import uk.co.soldaria.R;

public class StockImagesFragment extends DaggerFragment implements StockFragment.StockContentFragment {

    private Stock mStockInfo;
    private PhotosAdapter mAdapter;
    private ViewPager mImagesPager;
    private CircleIndicator mIndicator;

    public StockImagesFragment() {
    }

    public static StockImagesFragment newInstance(Stock stockInfo) {
        StockImagesFragment fragment = new StockImagesFragment();
        Bundle args = new Bundle();
        args.putString("stockInfo", new Gson().toJson(stockInfo));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Bundle args = getArguments();
        mStockInfo = new Gson().fromJson(
                args.getString("stockInfo"), Stock.class);
        // The adapter starts with no photos and uses the child fragment manager, so the photo
        // pages belong to this fragment; the real URLs arrive through onStockInfo once the view
        // exists.
        mAdapter = new PhotosAdapter(getChildFragmentManager(), new ArrayList<>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        // inflate the layout for this fragment
        v = inflater.inflate(
                R.layout.fragment_stock_images, container, false);
        return v;
    }

    @Override
    public void onStockInfo(Stock stockInfo) {
        // Rewriting the argument keeps the copy that onCreate reads in step with the latest stock
        // if the fragment is rebuilt.
        getArguments().putString("stockInfo", new Gson().toJson(stockInfo));
        mStockInfo = stockInfo;
        if (isAdded()) {
            mAdapter.updatePhotos(mStockInfo.getImageURLS());
            // Because getItemPosition returns POSITION_NONE, notifyDataSetChanged already rebuilds
            // pages; pages still registered also get their new URL here.
            mAdapter.invalidateRegisteredFragments();
            // With one photo or none the indicator gets null instead of the pager, so a single
            // page shows no dots.
            mIndicator.setViewPager(
                    mAdapter.getCount() > 1 ? mImagesPager : null);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mImagesPager = v.findViewById(R.id.images);
        mIndicator = v.findViewById(R.id.indicator);
        mImagesPager.setAdapter(mAdapter);
        // The pager and indicator are looked up first because onStockInfo uses both once the
        // fragment is added.
        onStockInfo(mStockInfo);
    }

    public static class PhotosAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each page position to the fragment the pager holds for it; filled in
         * instantiateItem and cleared in destroyItem, so it holds only live pages.
         */
        final SparseArray<Fragment> registeredFragments = new SparseArray<>();

        private final ArrayList<String> mPhotos;

        public PhotosAdapter(FragmentManager fm, ArrayList<String> photos) {
            super(fm);
            mPhotos = new ArrayList<>();
            mPhotos.addAll(photos);
        }

        public void updatePhotos(ArrayList<String> photos) {
            mPhotos.clear();
            mPhotos.addAll(photos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPhotos != null ? mPhotos.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return PhotoFragment.newInstance(mPhotos.get(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        public void invalidateRegisteredFragments() {
            // Positions beyond the new photo count are skipped; for example, with three live pages
            // and a new list of two URLs, only pages 0 and 1 are updated.
            for (int i = 0; i < mPhotos.size(); i++) {
                if (registeredFragments.get(i) != null) {
                    PhotoFragment f = (PhotoFragment) registeredFragments.get(i);
                    f.updatePhoto(mPhotos.get(i));
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and recreate
            // all pages instead of keeping stale ones.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }
}
