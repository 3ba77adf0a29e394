/*
 * Shows a single asset, and optionally its form collection, by carrying both as Gson JSON in
 * intent extras. Both are handed to an AssetFragment tagged with the asset's barcode. onCreate
 * routes the launch intent through onNewIntent only on first creation. Each intent either updates
 * the fragment already shown for that barcode or replaces the content with a new one.
 */
package uk.co.soldaria.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;

import uk.co.soldaria.R;

public class AssetActivity extends uk.co.soldaria.Activity {

  private Asset mAssetInfo;
  private SoldaRiaFormCollection mFormCollection;

  public static Intent newIntent(Context context, Asset assetInfo) {
    // The null collection is serialized as JSON null and read back as null in onNewIntent.
    return newIntent(context, assetInfo, null);
  }

  public static Intent newIntent(Context context, Asset assetInfo, SoldaRiaFormCollection formCollection) {
    Gson gson = new Gson();
    Intent intent = new Intent(context, AssetActivity.class);
    intent.putExtra("assetInfo", gson.toJson(assetInfo));
    intent.putExtra("formCollection", gson.toJson(formCollection));
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_asset);

    setTitle("");

    // A recreated activity keeps its restored fragment instead of rebuilding it from the intent.
    if (savedInstanceState == null) {
      onNewIntent(getIntent());
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    mAssetInfo = new Gson().fromJson(intent.getStringExtra("assetInfo"), Asset.class);
    mFormCollection = new Gson().fromJson(intent.getStringExtra("formCollection"), SoldaRiaFormCollection.class);

    FragmentManager fm = getSupportFragmentManager();
    // Because the tag holds the barcode, the same asset is updated in place while a different
    // asset gets a new fragment.
    AssetFragment fragment = (AssetFragment)
        fm.findFragmentByTag("asset_info-" + mAssetInfo.getBarcode());

    if (fragment == null) {

      fragment = AssetFragment.newInstance(mAssetInfo, mFormCollection);
      fm.beginTransaction()
          .replace(R.id.app_content, fragment, "asset_info-" + mAssetInfo.getBarcode())
          .commit();
    } else {
      fragment.onAssetInfo(mAssetInfo, mFormCollection);
    }
  }

}
