/*
 * Dialog that asks for a count for one BatchScanItem and reports the item's barcode with the
 * parsed count to a listener. The listener is the host context if that implements it, otherwise
 * the parent fragment. The item travels through the arguments as Gson JSON and is decoded in
 * onCreate. The keyboard Done action, the Enter key and the Done button all lead to onDone, and
 * empty text is ignored. The soft keyboard is shown when the dialog opens and hidden on every
 * dismiss.
 */
package uk.co.soldaria.stockcheck;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import dagger.android.support.DaggerDialogFragment;

import uk.co.soldaria.R;
import uk.co.soldaria.batchscan.BatchScanItem;

public class StockCheckLocationEnterCountDialog extends DaggerDialogFragment implements TextView.OnEditorActionListener,
    View.OnClickListener
{
  private TextView mTitleTextView;
  private EditText mCountEditText;
  private Button mCancelButton;
  private Button mDoneButton;
  private OnCountEnteredListener mListener;
  private BatchScanItem mBatchScanItem;

  public interface OnCountEnteredListener
  {
    /**
     * Receives the barcode of the item the dialog was opened for and the count that was typed.
     */
    void onCountEntered(String barcode, int count);
  }

  /**
   * The item is stored as a JSON string under "batchScanItem", so the dialog reports from a
   * rebuilt copy rather than from the caller's object.
   */
  public static StockCheckLocationEnterCountDialog newInstance(BatchScanItem batchScanItem)
  {
    StockCheckLocationEnterCountDialog fragment = new StockCheckLocationEnterCountDialog();
    Bundle args = new Bundle();
    String json = new Gson().toJson(batchScanItem);
    args.putString("batchScanItem", json);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Fragments are recreated through a public no-argument constructor, so any state must come from
   * the arguments.
   */
  public StockCheckLocationEnterCountDialog()
  {

  }

  @Override
  public void onAttach(Context context)
  {
    // The host context is checked before the parent fragment. If neither implements the interface,
    // attaching throws, so showing the dialog from such a host fails at once.
    super.onAttach(context);
    Fragment parentFragment = getParentFragment();
    if (context instanceof OnCountEnteredListener)
      mListener = (OnCountEnteredListener) context;
    else if (parentFragment instanceof OnCountEnteredListener)
      mListener = (OnCountEnteredListener) parentFragment;
    else
      throw new RuntimeException(context.toString() + " must implement OnCountEnteredListener");
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // Dropped on detach so the dialog keeps no reference to its host.
    mListener = null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    String json = args.getString("batchScanItem");
    mBatchScanItem = new Gson().fromJson(json, BatchScanItem.class);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_stock_check_location_enter_count_dialog, container, false);
    mTitleTextView = view.findViewById(R.id.title);
    mCountEditText = view.findViewById(R.id.count);
    mCancelButton = view.findViewById(R.id.cancel);
    mDoneButton = view.findViewById(R.id.done);

    mTitleTextView.setText(R.string.enter_count);

    mCountEditText.setOnEditorActionListener(this);
    mCancelButton.setOnClickListener(this);
    mDoneButton.setOnClickListener(this);
    return view;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Shows the soft keyboard as soon as the dialog window appears.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    return dialog;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // Returns true for Done or Enter even when the text is empty, consuming the event and leaving
    // the dialog open.
    if (actionId == EditorInfo.IME_ACTION_DONE ||
        (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
    {
      String count = v.getText().toString();
      if (!count.isEmpty())
        onDone(count);

      return true;
    }
    return false;
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.cancel:
        dismiss();
        break;
      case R.id.done:
        String count = mCountEditText.getText().toString();
        if (!count.isEmpty())
          onDone(count);
        break;
      default:
        break;
    }
  }

  @Override
  public void dismiss()
  {
    // Every close goes through here, the cancel button included, hiding the keyboard by the count
    // field's window token before dismissing; this relies on onCreateView having run.
    InputMethodManager inputMethodManager = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    IBinder windowToken = this.mCountEditText.getWindowToken();
    inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    super.dismiss();
  }

  /**
   * Dismisses before notifying the listener. Text outside int range, e.g. "3000000000", is
   * ignored without closing.
   */
  private void onDone(String text)
  {
    int count;
    try
    {
      // parseInt accepts a leading sign but not spaces, so "-2" gives -2 while " 5" is ignored.
      count = Integer.parseInt(text);
    }
    catch (NumberFormatException e)
    {
      return;
    }
    dismiss();
    // The listener is notified only after dismiss has run.
    mListener.onCountEntered(mBatchScanItem.barcode, count);
  }
}
