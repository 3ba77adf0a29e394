/*
 * Shows a two-button dialog for one scanned item and hands the chosen action back as the item's
 * barcode. The item is encoded into the arguments by newInstance and decoded in onCreate, which
 * runs before onCreateView reads it to fill the name. The listener is found in onAttach, held
 * while the dialog is attached and cleared in onDetach. Each button click calls the listener first
 * and then dismisses the dialog.
 */
package uk.co.soldaria.stockcheck;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import dagger.android.support.DaggerDialogFragment;

import uk.co.soldaria.R;
import uk.co.soldaria.batchscan.BatchScanItem;

/**
 * Two-action menu for one counted item at a stock location: delete its count or enter a count.
 * The choice is reported to the host listener by barcode.
 */
public class StockCheckLocationContextMenuDialog extends DaggerDialogFragment implements View.OnClickListener
{
  private TextView mNameTextView;
  private Button mDeleteCountButton;
  private Button mEnterCountButton;
  /**
   * Set in onAttach and null after onDetach; onClick relies on it being set, which holds while the
   * dialog is attached and showing.
   */
  private OnStockCheckLocationContextMenuListener mListener;
  /**
   * Decoded copy of the item; its stockInfo may be null, which onCreateView handles by showing the
   * barcode.
   */
  private BatchScanItem mBatchScanItem;

  public interface OnStockCheckLocationContextMenuListener
  {
    void onDeleteCount(String barcode);
    void onEnterCount(String barcode);
  }

  /**
   * The item travels as Gson JSON in the arguments, so the dialog works on its own copy.
   */
  public static StockCheckLocationContextMenuDialog newInstance(BatchScanItem batchScanItem)
  {
    StockCheckLocationContextMenuDialog fragment = new StockCheckLocationContextMenuDialog();
    Bundle args = new Bundle();
    String json = new Gson().toJson(batchScanItem);
    args.putString("batchScanItem", json);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The framework recreates fragments through this empty constructor, so all state must come from
   * the arguments, not from constructor parameters.
   */
  public StockCheckLocationContextMenuDialog()
  {

  }

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    Fragment parentFragment = getParentFragment();
    // The host activity is checked first, so when both it and the parent fragment implement the
    // listener, the activity receives the calls.
    if (context instanceof OnStockCheckLocationContextMenuListener)
      mListener = (OnStockCheckLocationContextMenuListener) context;
    else if (parentFragment instanceof OnStockCheckLocationContextMenuListener)
      mListener = (OnStockCheckLocationContextMenuListener) parentFragment;
    else
      throw new RuntimeException(context.toString() + " must implement OnStockCheckLocationContextMenuListener");
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    mListener = null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // The dialog must be built through newInstance, since only that sets these arguments; without
    // them there is nothing to read here.
    String json = args.getString("batchScanItem");
    mBatchScanItem = new Gson().fromJson(json, BatchScanItem.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_stock_check_location_context_menu_dialog, container, false);
    mNameTextView = view.findViewById(R.id.name);
    mDeleteCountButton = view.findViewById(R.id.delete_count);
    mEnterCountButton = view.findViewById(R.id.enter_count);

    // Items without stock info show their barcode.
    if (mBatchScanItem.stockInfo != null)
      mNameTextView.setText(mBatchScanItem.stockInfo.getItemName());
    else
      mNameTextView.setText(mBatchScanItem.barcode);

    mDeleteCountButton.setOnClickListener(this);
    mEnterCountButton.setOnClickListener(this);
    return view;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // requestFeature only works before the dialog's content is set.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.delete_count:
        // Only the barcode goes to the listener, so it must find the item again by that key.
        mListener.onDeleteCount(mBatchScanItem.barcode);
        dismiss();
        break;
      case R.id.enter_count:
        mListener.onEnterCount(mBatchScanItem.barcode);
        dismiss();
        break;
      default:
        break;
    }
  }
}
