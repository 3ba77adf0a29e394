/*
 * Shows one asset's status, location, details list and image, and hosts a DynamicFormFragment when
 * a form collection is present. The asset and collection travel as Gson JSON in the fragment
 * arguments. onAssetInfo rewrites those arguments and refreshes every view, both from onCreateView
 * and when the host passes newer data. Tapping the image puts a PhotoFragment on the parent's back
 * stack. onNextFragment opens the next form in DynamicFormActivity with the asset as JSON.
 */
package uk.co.soldaria.assets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;
import java.util.Collections;

import quavinia.app.forms.SoldaRiaForm;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;
import quavinia.asset.AssetData;

import uk.co.soldaria.PhotoFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;
import uk.co.soldaria.dynamicforms.DynamicFormFragment;

public class AssetAssetFragment
    extends DaggerFragment
    implements
      AssetFragment.AssetContentFragment,
      DynamicFormFragment.OnDynamicFormListener,
    View.OnClickListener {

  private Asset mAssetInfo;
  private SoldaRiaFormCollection mFormCollection;

  private TextView mStatusTextView;
  private TextView mLocationTextView;

  private FrameLayout mDynamicContentFrame;
  private ListView mDetailsListView;
  private SimpleDraweeView mImageView;

  private AssetDetailsAdapter mDetailsAdapter;
  /**
   * True only during the onAssetInfo call made from onCreateView after a state restore, so the
   * child form restored by the fragment manager is kept instead of being replaced by a blank one.
   */
  private boolean mRestoringForm;


  /**
   * The arguments hold JSON strings, so onCreate rebuilds the objects with Gson on every creation,
   * including after process death.
   */
  public static AssetAssetFragment newInstance(Asset assetInfo, SoldaRiaFormCollection formCollection) {
    AssetAssetFragment fragment = new AssetAssetFragment();
    Bundle args = new Bundle();
    args.putString("assetInfo", new Gson().toJson(assetInfo));
    args.putString("formCollection", new Gson().toJson(formCollection));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    mAssetInfo = new Gson().fromJson(args.getString("assetInfo"), Asset.class);
    mFormCollection = new Gson().fromJson(args.getString("formCollection"), SoldaRiaFormCollection.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_asset_asset, container, false);

    mStatusTextView = (TextView) layout.findViewById(R.id.status);
    mLocationTextView = (TextView) layout.findViewById(R.id.location);
    mDynamicContentFrame = (FrameLayout) layout.findViewById(R.id.dynamic_content);
    mDetailsListView = (ListView) layout.findViewById(R.id.details_list);
    mImageView = (SimpleDraweeView) layout.findViewById(R.id.image);

    mImageView.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(getResources())
        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        .setFailureImage(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_broken_image), ScalingUtils.ScaleType.FIT_CENTER)
        .setProgressBarImage(new ProgressBarDrawable())
        .build());
    mImageView.setOnClickListener(this);

    // The flag is set just for this one call and cleared right after, so later updates from the
    // host always replace the form.
    mRestoringForm = savedInstanceState != null;
    onAssetInfo(mAssetInfo, mFormCollection);
    mRestoringForm = false;

    return layout;
  }

  @Override
  public void onAssetInfo(Asset assetInfo, SoldaRiaFormCollection formCollection) {
    // Arguments are rewritten before the isAdded check so a later recreation reads the newest
    // asset in onCreate, even when the views are not refreshed now.
    getArguments().putString("assetInfo", new Gson().toJson(assetInfo));
    getArguments().putString("formCollection", new Gson().toJson(formCollection));
    mAssetInfo = assetInfo;
    mFormCollection = formCollection;

    if (!isAdded()) {
      // when isAdded() == false removing/adding fragment will throw exception due to
      // Fragment not yet attached/added etc
      return;
    }

    mStatusTextView.setText(mAssetInfo.getStatus());
    mStatusTextView.setVisibility(
        TextUtils.isEmpty(mAssetInfo.getStatus()) ? View.GONE : View.VISIBLE);

    mLocationTextView.setText(mAssetInfo.getLocation());
    mLocationTextView.setVisibility(
        TextUtils.isEmpty(mAssetInfo.getLocation()) ? View.GONE : View.VISIBLE);

    FragmentManager fm = getChildFragmentManager();
    // With a collection, the form fragment is replaced on every update (a form restored from saved
    // state is kept) and given the asset as a one-item list. Without one, any existing form is
    // removed and the frame hidden.
    if (formCollection != null) {
      // Restoring with a form already in the frame skips the replace. Restoring into an empty
      // frame, or any later update, creates a new form.
      if (!mRestoringForm || fm.findFragmentById(R.id.dynamic_content) == null) {
        DynamicFormFragment dynamicFormFragment = DynamicFormFragment.newInstance(
            formCollection, new ArrayList<>(Collections.singletonList(mAssetInfo))
        );
        fm.beginTransaction()
            .replace(R.id.dynamic_content, dynamicFormFragment, "dynamic_content")
            .commit();
      }

      mDynamicContentFrame.setVisibility(View.VISIBLE);
    } else {
      Fragment fragment = fm.findFragmentById(R.id.dynamic_content);
      if (fragment != null) {
        fm.beginTransaction()
            .remove(fragment)
            .commit();
      }

      mDynamicContentFrame.setVisibility(View.GONE);
    }

    // A new adapter is built on each update, so the list always reflects the current asset's data.
    mDetailsAdapter = new AssetDetailsAdapter(requireContext(), mAssetInfo.getAssetData());
    mDetailsListView.setAdapter(mDetailsAdapter);

    String image = mAssetInfo.getImage();
    if (!TextUtils.isEmpty(image)) {
      mImageView.setVisibility(View.VISIBLE);
      mImageView.setImageURI(image);
    } else {
      mImageView.setVisibility(View.GONE);
      // Clearing the image avoids leaving the previous asset's picture in the hidden view.
      mImageView.setImageResource(0);
    }

  }

  @Override
  public boolean onNextFragment(SoldaRiaFormCollection formCollection, SoldaRiaForm formInfo) {
    // The asset is passed as JSON with its class so the form activity can rebuild it, and the
    // result of showFormActivity is returned unchanged.
    return DynamicFormActivity.showFormActivity(requireContext(), formCollection, formInfo, new Gson().toJson(mAssetInfo),
        Asset.class);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.image) {
        FragmentManager fm = getParentFragmentManager();
        PhotoFragment photoFragment = PhotoFragment.newInstance(mAssetInfo.getImage());
        // The photo replaces the parent's asset_content container. The back stack entry makes Back
        // return to the asset view.
        fm.beginTransaction()
            .addToBackStack("asset_photo")
            .replace(R.id.asset_content, photoFragment, "asset_photo")
            .commit();
    }
  }

  /**
   * Lists only the details flagged displayOnMain, kept in their original order, and uses each
   * row's position as its id.
   */
  public static class AssetDetailsAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<AssetData> mItems;

    AssetDetailsAdapter(Context context, ArrayList<AssetData> details) {
      mContext = context;

      mItems = new ArrayList<>();
      for (AssetData data: details) {
        if (data.getDisplayOnMain()) {
          mItems.add(data);
        }
      }
    }

    @Override
    public int getCount() {
      return mItems != null ? mItems.size() : 0;
    }

    @Override
    public AssetData getItem(int i) {
      return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

      // Recycled rows are reused, and every field below is set on each call so no row keeps values
      // from its previous use.
      if (view == null) {
        view = LayoutInflater.from(mContext).inflate(R.layout.listitem_asset_details, viewGroup, false);
      }

      AssetData item = getItem(i);

      String fieldID = item.getName();
      String fieldValue = item.getValue();
      boolean displayLabel = item.getDisplayLabel();

      TextView fieldNameTextView = (TextView) view.findViewById(R.id.name);
      TextView fieldValueTextView = (TextView) view.findViewById(R.id.value);

      fieldNameTextView.setText(fieldID);
      // Without a label the name is hidden and the value is centred. With a label the name shows
      // and the value is left-aligned.
      fieldNameTextView.setVisibility(displayLabel ? View.VISIBLE : View.GONE);

      fieldValueTextView.setText(fieldValue);
      fieldValueTextView.setGravity(displayLabel ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);

      return view;
    }

  }

}
