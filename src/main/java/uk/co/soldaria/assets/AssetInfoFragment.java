/*
 * Shows an asset's data as name and value rows, keeping only entries flagged for display on the
 * info tab. The asset arrives as JSON in the arguments, and onAssetInfo is called both by
 * onCreateView with the stored asset and by AssetFragment when another asset is scanned. Each
 * update writes the asset back into the arguments, so recreation shows the latest one, and builds
 * a fresh adapter rather than changing the old one.
 */
package uk.co.soldaria.assets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;

import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;
import quavinia.asset.AssetData;

import uk.co.soldaria.R;

public class AssetInfoFragment extends DaggerFragment implements AssetFragment.AssetContentFragment {

    private Asset mAssetInfo;
    private SoldaRiaFormCollection mFormCollection;

    private ListView mListView;
    private AssetDataAdapter mAdapter;

    public static AssetInfoFragment newInstance(Asset assetInfo, SoldaRiaFormCollection formCollection) {

        AssetInfoFragment assetInfoFragment = new AssetInfoFragment();

        Bundle args = new Bundle();
        args.putString("assetInfo", new Gson().toJson(assetInfo));
        args.putString("formCollection", new Gson().toJson(formCollection));
        assetInfoFragment.setArguments(args);

        return assetInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        mAssetInfo = new Gson().fromJson(args.getString("assetInfo"), Asset.class);
        mFormCollection = new Gson().fromJson(args.getString("formCollection"), SoldaRiaFormCollection.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_asset_info, container, false);

        mListView = view.findViewById(R.id.list);

        // Runs only after mListView is found, because onAssetInfo sets the adapter on it.
        onAssetInfo(mAssetInfo, mFormCollection);

        return view;
    }

    @Override
    public void onAssetInfo(Asset assetInfo, SoldaRiaFormCollection formCollection) {

        // Keeps the arguments current so a recreated fragment starts from this asset.
        Bundle args = getArguments();
        args.putString("assetInfo", new Gson().toJson(assetInfo));

        mAssetInfo = assetInfo;

        // When the fragment is not added, only the arguments and field change; onCreateView later
        // builds the list from the field.
        if (isAdded()) {
            // The asset and its data list must be non-null here.
            mAdapter = new AssetDataAdapter(requireContext(), mAssetInfo.getAssetData());
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Filters while copying: of five data entries with two flagged by getDisplayOnInfo, getCount
     * returns 2 and positions 0 and 1 map to those two.
     */
    public static class AssetDataAdapter extends BaseAdapter {

        private final Context mContext;
        private final ArrayList<AssetData> mItems;

        AssetDataAdapter(Context context, ArrayList<AssetData> items) {

            mContext = context;
            mItems = new ArrayList<>();
            for (AssetData item : items) {
                if (item.getDisplayOnInfo()) {
                    mItems.add(item);
                }
            }
        }

        @Override
        public int getCount() {

            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public AssetData getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the items carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a row only when no recycled view is passed in; otherwise it reuses that
            // view and overwrites both texts.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_asset_info, parent, false);
            }

            AssetData assetData = getItem(position);

            final String name = assetData.getName();
            final String value = assetData.getValue();

            TextView textView = convertView.findViewById(R.id.name);
            textView.setText(name);

            textView = convertView.findViewById(R.id.value);
            textView.setText(value);

            return convertView;
        }
    }

}
