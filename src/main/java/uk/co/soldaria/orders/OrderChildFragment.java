/*
 * Checks the BOM lines of one order line by barcode, loading the order through OrderRepository and
 * rebuilding an OrderCheckerModel over the parent line's BOM lines each time the order is emitted.
 * Codes arrive from the embedded camera view and the scan listener callbacks and end in the
 * three-argument onBarcodeEntered. That method feeds the checker, refreshes OrderLinesAdapter
 * rows, plays tones, sends item messages through MessageViewModel and tells the
 * OnOrderChildListener when the checker reports correct. mBomLines is shared in place with the
 * adapter, the swipe callback and the menu actions, so changes to it are followed by adapter
 * notify calls. Manual overrides run from a long click through optional supervisor or
 * authorisation-code dialogs to a quantity dialog, and the supervisor dialog is found again by its
 * tag to recover its line.
 */
package uk.co.soldaria.orders;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import quavinia.app.OrderItemMessageDataRequest;
import quavinia.app.OrderMessageDataRequest;
import quavinia.order.Order;
import quavinia.order.OrderLine;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.SupervisorApprovalDialog;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;
import uk.co.soldaria.viewmodels.MessageViewModel;

public class OrderChildFragment extends ContentFragment implements LaserFragment.ScanListener,
		BarcodeCallback,
		SupervisorApprovalDialog.OnSupervisorApprovalListener,
		OrderManualOverrideAuthorisationDialogFragment.OnManualOverrideListener,
		OrderLineInputDialogFragment.OrderLineScanListener,
		OrderLineContextMenuDialogFragment.OnOrderLineContextMenuListener,
		OrderLinesAdapter.OnClickListener
{
	/* Constants */
	private static final long DELAY_SCAN_BARCODE_MILLIS = 3000L;
	
	/* Interfaces */
	public interface OnOrderChildListener
	{
		/**
		 * Every call of the three-argument onBarcodeEntered that ends with the checker correct
		 * calls this, so further scans after completion call it again.
		 */
		void onOrderChildComplete(OrderLine line);
	}

	/**
	 * Must be injected before onCreate, which builds messageViewModel from it; orderRepository
	 * below is likewise needed by onViewCreated.
	 */
	@Inject
	ViewModelProvider.Factory viewModelFactory;

	@Inject
	OrderRepository orderRepository;

	private MessageViewModel messageViewModel;

	/* Members */
	private OnOrderChildListener mListener;
	/**
	 * Set by onOrderLoaded; passed to OrderLineFragment on item click and used for the
	 * order-cleared message.
	 */
	private Order mOrderInfo;
	/**
	 * The same list instance the adapter shows, so in-place edits such as reset counts or moving a
	 * line to the end must be followed by the matching notify call.
	 */
	private ArrayList<OrderLine> mBomLines;
	private ViewGroup mBomFrame;
	private TextView mBomLabelTextView;
	private ImageView mPreviewImageView;
	private RecyclerView mListView;
	private OrderLinesAdapter mAdapter;
	private DecoratedBarcodeView mScanBarcodeView;
	/**
	 * The order line whose barcode value equals the "orderLine" argument; null until the first
	 * load, which is how onCreateView tells a first creation from a re-created view.
	 */
	private OrderLine mParentLine;
	private String mOrderId;
	/**
	 * Becomes true once any scan is accepted by the checker; kept across saved state and read by
	 * onBackPressed.
	 */
	private boolean mDirty;
	/**
	 * Null until the order loads; the scan path returns early while it is null.
	 */
	private OrderCheckerModel mOrderCheckerModel;
	/**
	 * Holds the delayed camera re-arm posted by barcodeResult; its callbacks are removed in
	 * onDestroyView.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Barcode of the last accepted or overscanned scan, read by onUndo to find the lines to
	 * revert; reset to an empty string on each load.
	 */
	private String m_strLastScanBarcode;
	
	/**
	 * Both values travel as arguments so they survive re-creation; onCreate reads orderId and
	 * onOrderLoaded reads orderLine.
	 */
	public static OrderChildFragment newInstance(String orderId, String orderLine)
	{
		OrderChildFragment fragment = new OrderChildFragment();
		Bundle args = new Bundle();
		args.putString("orderId", orderId);
		args.putString("orderLine", orderLine);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		Fragment parent = getParentFragment();

		// The host activity is tried first, then the parent fragment; otherwise attaching fails at
		// once rather than at the first completed check.
		if (context instanceof OnOrderChildListener)
			mListener = (OnOrderChildListener) context;
		else if (parent instanceof OnOrderChildListener)
		    mListener = (OnOrderChildListener) parent;
		else
			throw new RuntimeException(context.toString() + " must implement OnOrderChildListener");
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		
		// Dropped so the detached fragment keeps no reference to its host.
		mListener = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// getArguments is only filled when the fragment is built through newInstance.
		mOrderId = getArguments().getString("orderId");

		messageViewModel = new ViewModelProvider(
				this,
				viewModelFactory
		).get(MessageViewModel.class);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_order_child, container, false);
		mBomFrame = v.findViewById(R.id.bom_frame);
		mBomLabelTextView = mBomFrame.findViewById(R.id.bom_label);
		mPreviewImageView = v.findViewById(R.id.preview);
		mListView = v.findViewById(R.id.list);
		
		// Construct barcode view dynamically
		FrameLayout scanFrame = v.findViewById(R.id.scan_frame);
		if (scanFrame != null)
		{
			if (Activity.hideCamera(requireContext()))
				scanFrame.setVisibility(View.GONE);
			else
			{
				// Built in code and inserted at index 0 of the frame, beneath its other children;
				// decodeSingle delivers one result to barcodeResult and then stops, so
				// barcodeResult has to re-arm it.
				mScanBarcodeView = new DecoratedBarcodeView(requireContext());
				mScanBarcodeView.setId(R.id.scan_barcode);
				mScanBarcodeView.setStatusText("");
				scanFrame.addView(mScanBarcodeView, 0);
				mScanBarcodeView.decodeSingle(this);
			}
		}
		
		// On first creation the order is not loaded yet; onOrderLoaded fills these in
		if (mParentLine != null)
		{
			mBomLabelTextView.setText(getString(R.string.bom_label, mParentLine.getProductName()));
			mAdapter = new OrderLinesAdapter(mBomLines);
			mAdapter.setOnClickListener(this);
			mListView.setAdapter(mAdapter);
		}
		
		// Helper to add swiping to clear
		ItemTouchHelper.Callback callback = new OrderItemCallback(requireContext());
		// OrderItemCallback resets a swiped line and then feeds its full quantity through
		// onBarcodeEntered without sound.
		ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(mListView);
		
		// Only mDirty is restored here; the lines and the checker come back through the repository
		// observer.
		if (savedInstanceState != null)
			mDirty = savedInstanceState.getBoolean("dirty");
		
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		setTitle(R.string.order_label, mOrderId);

		// Observed with the view lifecycle owner, so each new view registers again and each
		// emitted Order rebuilds the parent line, checker model and adapter.
		orderRepository.get(mOrderId).observe(getViewLifecycleOwner(), this::onOrderLoaded);

	}

	private void onOrderLoaded(Order order) {
		mOrderInfo = order;
		
		String childId = getArguments().getString("orderLine");

		// The match is exact and case-sensitive on the main barcode value only, and the first
		// matching line wins.
		for (OrderLine line : mOrderInfo.getOrderLines())
		{
			if (childId.equals(line.getBarcodeValue()))
			{
				mParentLine = line;
				break;
			}
		}
		
		mBomLines = mParentLine.getBomLines();
		Context context = requireContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean verifyItem = preferences.getBoolean("verify_item", false);
		// The verify_item preference is read at every load; the third argument is always false
		// here.
		mOrderCheckerModel = new OrderCheckerModel(mBomLines, verifyItem, false);
		// A fresh checker has nothing to undo, so the remembered barcode is reset with it.
		m_strLastScanBarcode = "";
		
		mBomLabelTextView.setText(getString(R.string.bom_label, mParentLine.getProductName()));
		mAdapter = new OrderLinesAdapter(mBomLines);
		mAdapter.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		outState.putBoolean("dirty", mDirty);
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if (mScanBarcodeView != null)
			mScanBarcodeView.resume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		if (mScanBarcodeView != null)
			mScanBarcodeView.pause();
	}
	
	@Override
	public boolean onBackPressed()
	{
		Context context = requireContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean legend = prefs.getBoolean("order_back_warning", false);
		
		// If we have made labels as correct, check the preferences
		if (mDirty && legend)
		{
			// Confirming finishes the whole host activity; returning true consumes the back press,
			// while false lets the host handle it as usual.
			AlertDialog alert = new AlertDialog.Builder(context).setMessage(R.string.order_exit_legend)
				.setPositiveButton(android.R.string.yes, (dialog, which) -> getActivity().finish())
				.setNegativeButton(android.R.string.no, null).create();
			alert.show();
			return true;
		}
		
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Cleared first so this fragment's menu replaces any items already present rather than
		// adding to them.
		menu.clear();
		inflater.inflate(R.menu.order_child_menu, menu);
		Context context = requireContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// The item is only ever made visible here; without the preference it keeps the visibility
		// set by the menu resource.
		if (preferences.getBoolean("complete_all", false))
			menu.findItem(R.id.complete_all).setVisible(true);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.clear:
				onClear();
				break;
				
			case R.id.undo:
				onUndo();
				break;
				
			case R.id.input:
			{
				FragmentManager fm = getChildFragmentManager();
				BarcodeInputDialogFragment.newInstance().show(fm, "barcode_input");
				break;
			}

			case R.id.complete_all:
				completeAll();
				break;
		}
		
		// Handled items still return the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBarcodeEntered(String code)
	{
		// The authorisation dialogs are shown on the child fragment manager
		FragmentManager fm = getChildFragmentManager();

		// The assignments compile because both dialog types implement LaserFragment.ScanListener;
		// while either dialog is open, the code goes to it as authorisation input, with the
		// supervisor dialog checked first.
		LaserFragment.ScanListener fragment = (SupervisorApprovalDialog)fm.findFragmentByTag("manual_quantity_supervisor_approval");
		if (fragment == null)
			fragment = (OrderManualOverrideAuthorisationDialogFragment)fm.findFragmentByTag("manual_override_authorisation");

		if (fragment != null)
			fragment.onBarcodeEntered(code);
		else
			onBarcodeEntered(code, 1, true);
	}
	
	public void onBarcodeEntered(String code, int quantity, boolean sound)
	{
		if (mOrderCheckerModel == null)
			return;

		boolean found = false;
		// The checker positions before and after the checks bound the rows refreshed later; for
		// example, start 2 and end 5 refresh rows 2, 3 and 4.
		int start = mOrderCheckerModel.getOrderPosition();

		// The result of the last check decides
		for (int i = 0; i < quantity; i++)
		{
			// A quantity of 0 runs no check, so found stays false and the not-in-order branch
			// below follows.
			found = mOrderCheckerModel.checkInput(code);
		}

		int end = mOrderCheckerModel.getOrderPosition();
		
		// Taken from the checker result before the overscan check below can clear found.
		mDirty |= found;
		
		int idx = -1;
		
		String overscanProductName = "Item";

		boolean overscan = false;

		// Always loop so we get the right index if we need to play a bad sound
		for (int i = 0, n = mBomLines.size(); i < n; i++)
		{
			OrderLine line = mBomLines.get(i);

			// A line matches on its main barcode or any additional barcode, ignoring case.
			boolean isThisLine = code.equalsIgnoreCase(line.getBarcodeValue());
			if (!isThisLine) {
				for (String s : line.getAdditionalBarcodes()) {
					if (s.equalsIgnoreCase(code)) {
						isThisLine = true;
						break;
					}
				}
			}

			if (isThisLine)
			{
				// A matching line in status 3 turns the scan into an overscan whatever the checker
				// returned.
				if (line.getStatus() == 3)
				{
					found = false;
					overscan = true;
					overscanProductName = line.getProductName();
				}
				// No break, so idx ends at the last matching line.
				idx = i;
			}
		}

		OrderLine line = null;
		if (idx != -1)
		{
			mAdapter.notifyItemChanged(idx);
			mAdapter.notifyItemRangeChanged(start, end - start);
			
			line = mBomLines.get(idx);
			// With enable_animations on, a line in status 1 or 4 is moved to the end of the shared
			// list and the adapter is told of the move, which is why completeAll iterates a copy.
			if (line.getStatus() == 1 || line.getStatus() == 4)
			{
				Context context = requireContext();
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				boolean swap = prefs.getBoolean("enable_animations", false);
				
				if (swap)
				{
					// Move to the end
					mBomLines.remove(idx);
					mBomLines.add(line);
					mAdapter.notifyItemMoved(idx, mAdapter.getItemCount() - 1);
					mListView.scrollToPosition(0);
				}
			}
		}

		if (found)
		{
			// The acknowledgement beep marks partial progress only and only when sound is
			// requested; the completion beep below plays regardless of the flag.
			if (!mOrderCheckerModel.isCorrect() && sound)
				Application.getInstance().tone(Application.Tone.ACK_BEEP);
				
			m_strLastScanBarcode = code;
		}
		else
		{
			// An overscan records the code so undo can revert it, and logs an overscan message
			// against the matched line.
			if (overscan)
			{
				System.out.println("overscan");

				Application.getInstance().tone(Application.Tone.BAD_BEEP);
				showAlertDialog(overscanProductName + " has been overscanned");
				m_strLastScanBarcode = code;

				messageViewModel.orderItemMessage(mOrderId, line, OrderItemMessageDataRequest.TYPE_ITEM_SCAN_OVERSCAN);
			}
			else
			{
				System.out.println("barcode: '" + code + "'");

				// The bad beep and the blocking alert follow even when sound is false.
				Application.getInstance().tone(Application.Tone.BAD_BEEP);
				showAlertDialog("Item with barcode '" + code + "' does not belong in this order");
			}
		}

		// Checked after every call, so once the checker is correct each further call beeps, shows
		// the toast and notifies the listener again.
		if (mOrderCheckerModel.isCorrect())
		{
			Application.getInstance().tone(Application.Tone.GOOD_BEEP);

			// Inflated with the fragment root as layout parent for its parameters but not attached
			// to it.
			View v = LayoutInflater.from(requireContext()).inflate(R.layout.toast_bom_correct, (ViewGroup)getView(), false);
			Toast toast = new Toast(requireContext());
			toast.setView(v);
			toast.show();
			
			// Tell the listener the parent line is complete
			mListener.onOrderChildComplete(mParentLine);
		}
	}
	
	@Override
	public void onBarcodeEntered(String code, int quantity)
	{
		// Runs all scans with sound, then logs a manual override against the first matching line,
		// or null when none matches, whereas the scan path picks the last match.
		onBarcodeEntered(code, quantity, true);

		OrderLine match = null;

		for (int i = 0, n = mBomLines.size(); i < n; i++)
		{
			OrderLine line = mBomLines.get(i);

			boolean isThisLine = code.equalsIgnoreCase(line.getBarcodeValue());
			if (!isThisLine)
				for (String s : line.getAdditionalBarcodes())
					if (s.equalsIgnoreCase(code))
					{
						isThisLine = true;
						break;
					}

			if (isThisLine)
			{
				match = line;
				break;
			}
		}

		messageViewModel.orderItemMessage(mOrderId, match, OrderItemMessageDataRequest.TYPE_ITEM_MANUAL_OVERRIDE);
	}

	private void showAlertDialog(String message)
	{
		Context context = requireContext();
		AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
		// Not cancelable, so only the OK button dismisses it.
		alertBox.setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null);
		AlertDialog alertDialog = alertBox.create();
		
		alertDialog.show();
	}
	
	@Override
	public void barcodeResult(BarcodeResult result)
	{
		String code = result.getText();
		if (!TextUtils.isEmpty(code))
		{
			// The decoded frame is shown with its result points in yellow until the delayed re-arm
			// clears it.
			Bitmap bmp = result.getBitmapWithResultPoints(Color.YELLOW);
			mPreviewImageView.setImageBitmap(bmp);
		
			Snackbar.make(getView(), requireContext().getString(R.string.scanned_legend, code), Snackbar.LENGTH_SHORT).show();
			
			// Codes made only of whitespace are shown but never entered.
			if (!code.trim().equalsIgnoreCase(""))
				onBarcodeEntered(code);
		}
		
		// Runs for empty results too, so the camera is re-armed after each result; a scan at time
		// t shows its preview until t plus 3000 ms.
		if (mScanBarcodeView != null)
		{
			android.app.Activity act = getActivity();
			// The activity is captured now and the re-arm runs through runOnUiThread because it
			// touches views.
			Runnable posting = () -> act.runOnUiThread(() -> {
				mPreviewImageView.setImageBitmap(null);
				
				// Resume from where we left off
				mScanBarcodeView.decodeSingle(this);
			});
			mHandler.postDelayed(posting, DELAY_SCAN_BARCODE_MILLIS);
		}
	}

	@Override
	public void onDestroyView()
	{
		// Drops the pending re-arm so it cannot touch the views of a destroyed layout.
		mHandler.removeCallbacksAndMessages(null);

		super.onDestroyView();
	}

	/**
	 * Intermediate result points are not used.
	 */
	@Override
	public void possibleResultPoints(List<ResultPoint> resultPoints)
	{
	}

	@Override
	public void onItemClick(View view, int position, long id)
	{
		OrderLine line = mBomLines.get(position);
		FragmentManager fm = getParentFragmentManager();
		OrderLineFragment fragment = OrderLineFragment.newInstance(line, mOrderInfo);
		// Replaces app_content on the parent's manager and adds to the back stack, so back returns
		// to this list.
		fm.beginTransaction()
		  .addToBackStack("order_line")
		  .replace(R.id.app_content, fragment, "order_line")
		  .commit();

		messageViewModel.orderItemMessage(mOrderId, line, OrderItemMessageDataRequest.TYPE_ITEM_VIEW_DETAIL);
	}

	@Override
	public boolean onItemLongClick(View view, int position, long id)
	{
		OrderLine line = mBomLines.get(position);
		
		// A line with a correct count gets the context menu, whose choices return through
		// onClearLine and onEnterQuantity; a line without one goes straight to manual override.
		if (line.getCorrectCount() != 0)
		{
			FragmentManager fm = getChildFragmentManager();
			OrderLineContextMenuDialogFragment.newInstance(line).show(fm, "order_line_context_menu");
		}
		else
			showManualOverride(line);
		
		// The long press is always consumed.
		return true;
	}
	
	private class OrderItemCallback extends ItemTouchHelper.Callback
	{
		private final String mLabel;
		private final int mColorControlActivated;
		
		OrderItemCallback(Context context)
		{
			// The theme colour is read once; a missing attribute gives 0, which draws fully
			// transparent.
			TypedArray a = context.obtainStyledAttributes(new int[] { R.attr.colorControlActivated });
			mColorControlActivated = a.getColor(0, 0);
			a.recycle();
			
			mLabel = context.getString(R.string.correct_label);
		}
		
		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
		{
			// Swiping is allowed in both directions and dragging in none.
			return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
		}
		
		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
		{
			return false;
		}
		
		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
		{
			// Counts and correct barcodes are reset first, then the full quantity is fed in
			// silently; quantity 4 runs four checks of the line's barcode.
			OrderLine line = mBomLines.get(viewHolder.getAdapterPosition());
			line.setCorrectCount(0);
			line.getCorrectBarcodes().clear();
			onBarcodeEntered(line.getBarcodeValue(), line.getQuantity(), false);
		}
		
		@Override
		public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
		{
			// Saving and restoring the canvas keeps the clip from affecting the row drawn by the
			// superclass afterwards.
			int saveCount = c.save();
			
			try
			{
				View view = viewHolder.itemView;
				
				// Swiping right reveals the strip from the left edge to left plus dX; swiping left
				// reveals from right plus dX to right, so a view spanning 0 to 600 with dX of -150
				// gives 450 to 600.
				float left = dX > 0 ? view.getLeft() : view.getRight() + dX;
				float right = dX > 0 ? view.getLeft() + dX : view.getRight();
				
				// Integer division before the widening to float; top 100 and bottom 251 give 175.
				float dims = (view.getTop() + view.getBottom()) / 2;
				
				c.clipRect(left, view.getTop(), right, view.getBottom());
				c.drawColor(mColorControlActivated);
				
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setTextSize(48.0f);
				paint.setTextAlign(dX > 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
				
				// The label sits 16 px in from the row's moving edge, and its baseline is 24 px
				// below the centre, half the 48 px text size.
				c.drawText(mLabel, dX > 0 ? right - 16.0f : left + 16.0f, dims + 24.0f, paint);
			}
			finally
			{
				c.restoreToCount(saveCount);
			}
			
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
		
		@Override
		public boolean isLongPressDragEnabled()
		{
			// Off so a long press reaches onItemLongClick instead of starting a drag.
			return false;
		}
	}
	
	private void showManualOverride(OrderLine line)
	{
		Context context = requireContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean manualPreScan = preferences.getBoolean("manual_override_pre_scan", false);
		
		// With manual_override_pre_scan set, a line without a correct count cannot be overridden;
		// since long click sends only such lines here directly, that path always shows this error
		// while the preference is on.
		if (manualPreScan && line.getCorrectCount() == 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.manual_override)
			.setMessage(R.string.manual_override_pre_scan_error)
			.setPositiveButton(android.R.string.ok, null)
			.create()
			.show();
		}
		else
		{
			boolean supervisor = preferences.getBoolean("manual_quantity_supervisor_approval", false);
			String authCode = preferences.getString("manual_override_authorisation", null);
			
			// Supervisor approval takes precedence over the authorisation code; the line rides in
			// the dialog's mTag and is read back in onSupervisorApproval.
			if (supervisor)
			{
				FragmentManager fm = getChildFragmentManager();
				
				SupervisorApprovalDialog dialog = SupervisorApprovalDialog.newInstance("", authCode);
				dialog.mTag = line;
				dialog.show(fm, "manual_quantity_supervisor_approval");
			}
			else if (!TextUtils.isEmpty(authCode))
			{
				FragmentManager fm = getChildFragmentManager();
				// This dialog reports back through onManualOverride.
				OrderManualOverrideAuthorisationDialogFragment.newInstance(authCode, line)
				  .show(fm, "manual_override_authorisation");
			}
			else
				onManualOverride(line);
		}
	}

	@Override
	public void onSupervisorApproval(boolean result, long id)
	{
		// A rejection does nothing, and the id is not used.
		if (!result) {
			return;
		}

		FragmentManager fm = getChildFragmentManager();
		// The dialog is found again by its tag only to recover the line stored in it.
		SupervisorApprovalDialog dialog = (SupervisorApprovalDialog) fm.findFragmentByTag("manual_quantity_supervisor_approval");
		onManualOverride((OrderLine)dialog.mTag);
	}
	
	@Override
	public void onManualOverride(OrderLine line)
	{
		// A null line shows the incorrect-code message; otherwise the quantity dialog opens, and
		// its entry comes back through onBarcodeEntered(code, quantity).
		if (line == null)
			Snackbar.make(getView(), R.string.incorrect_autorisation_code, Snackbar.LENGTH_SHORT).show();
		else
		{
			FragmentManager fm = getChildFragmentManager();
			OrderLineInputDialogFragment.newInstance(line).show(fm, "order_line_input");
		}
	}

	@Override
	public void onClearLine(OrderLine line)
	{
		// Every line whose main or additional barcode equals this line's main barcode is reset, so
		// more than one line can clear; the checker model is not called here.
		String code = line.getBarcodeValue();

		for (OrderLine item : mBomLines)
		{
			boolean isThisLine = code.equalsIgnoreCase(item.getBarcodeValue());
			if (!isThisLine)
				for (String s : item.getAdditionalBarcodes())
					if (s.equalsIgnoreCase(code))
					{
						isThisLine = true;
						break;
					}

			if (isThisLine)
			{
				item.setCorrectCount(0);
				item.getCorrectBarcodes().clear();
			}
		}

		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onEnterQuantity(OrderLine line)
	{
		showManualOverride(line);
	}
	
	/**
	 * The checker is undone first. Then every line matching the last barcode that still has a
	 * correct barcode loses one correct count and its most recent correct barcode.
	 */
	private void onUndo()
	{
		mOrderCheckerModel.undoLast();
		
		// The remembered barcode is left unchanged, so a second undo targets the same barcode
		// again.
		String code = m_strLastScanBarcode;
		
		for (int i = 0, n = mBomLines.size(); i < n; i++)
		{
			OrderLine line = mBomLines.get(i);

			boolean isThisLine = code.equalsIgnoreCase(line.getBarcodeValue());
			if (!isThisLine)
				for (String s : line.getAdditionalBarcodes())
					if (s.equalsIgnoreCase(code))
					{
						isThisLine = true;
						break;
					}

			if (isThisLine && !line.getCorrectBarcodes().isEmpty())
			{
				line.setCorrectCount(line.getCorrectCount() - 1);
				line.getCorrectBarcodes().remove(line.getCorrectBarcodes().size() - 1);

				// One undo message is sent for each line reverted.
				messageViewModel.orderItemMessage(mOrderId, line, OrderItemMessageDataRequest.TYPE_ITEM_SCAN_UNDO);
			}
		}

		mAdapter.notifyDataSetChanged();
	}
	
	private void onClear()
	{
		// The cleared message is sent before the reset; only line counts and barcodes are reset,
		// and the checker model is not called.
		messageViewModel.orderMessage(mOrderInfo, OrderMessageDataRequest.TYPE_ORDER_CLEARED);

		for (int i = 0, n = mBomLines.size(); i < n; i++)
		{
			OrderLine line = mBomLines.get(i);
			line.setCorrectCount(0);
			line.getCorrectBarcodes().clear();
		}
		
		mAdapter.notifyDataSetChanged();
	}

	private void completeAll()
	{
		// A copy, because onBarcodeEntered may move lines to the end of mBomLines; iterating the
		// copy visits each line once.
		ArrayList<OrderLine> lines = new ArrayList<>(mBomLines);

		for (int i = 0, n = lines.size(); i < n; i++)
		{
			// Only the first line may beep; if it is already complete and skipped, no line gets
			// the acknowledgement beep.
			boolean sound = (i == 0);
			OrderLine line = lines.get(i);
			// Only the remaining count is entered; for example, quantity 5 with 2 correct feeds 3
			// scans. A line with nothing remaining is skipped.
			int remaining = line.getQuantity() - line.getCorrectCount();
			if (remaining <= 0)
				continue;
			onBarcodeEntered(line.getBarcodeValue(), remaining, sound);
		}
	}
}
