/*
 * Runs the screen on which an order is checked by scanning. The order arrives through the injected
 * repository's LiveData, and onOrderLoaded then fills mOrderInfo, mOrderLines, the
 * OrderCheckerModel and the list adapter; most handlers rely on that having happened. Barcodes
 * reach onBarcodeEntered from several sources: the embedded camera view, the scan listener
 * interfaces this class implements, carton lookups and the child BOM screen. There the checker
 * judges each unit, and the result drives row highlights, tones, alerts, item messages sent
 * through the MessageViewModel, and an optional autosave. A completed order leads to
 * onOrderCorrect. The options menu adds save, clear, undo, complete-all, goods-in booking, refund
 * and dynamic forms; booking and refund go to the REST client through the nested ViewModel.
 */
package uk.co.soldaria.orders;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import quavinia.app.BarcodeDataResponse;
import quavinia.app.OrderActionRefundDataRequest;
import quavinia.app.OrderActionRefundDataResponse;
import quavinia.app.OrderGoodsInDataRequest;
import quavinia.app.OrderGoodsInDataResponse;
import quavinia.app.OrderItemMessageDataRequest;
import quavinia.app.OrderMessageDataRequest;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.order.Order;
import quavinia.order.OrderLine;
import quavinia.order.OrderLineCarton;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;
import uk.co.soldaria.dynamicforms.SupervisorApprovalDialog;
import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;
import uk.co.soldaria.viewmodels.BarcodeViewModel;
import uk.co.soldaria.viewmodels.MessageViewModel;
import uk.co.soldaria.scan.ScanFragment;

/**
 * Implements the callbacks of the camera decoder, the scan listeners, and the dialogs and child
 * screens it opens. Dialogs shown on the child fragment manager are found again by their tags,
 * such as "manual_quantity_supervisor_approval" and "manual_override_authorisation", so that a
 * scan can be forwarded to them while they are open.
 */
public class OrderFragment extends ContentFragment implements LaserFragment.ScanListener, BarcodeCallback, ScanSerialNoFragment.SerialNoScanListener, SupervisorApprovalDialog.OnSupervisorApprovalListener, OrderManualOverrideAuthorisationDialogFragment.OnManualOverrideListener, OrderSaveAuthorisationDialogFragment.OnSaveListener, OrderLineInputDialogFragment.OrderLineScanListener, OrderLineContextMenuDialogFragment.OnOrderLineContextMenuListener, OrderLinesAdapter.OnClickListener {

    /**
     * Request code for OrderChildActivity, which is launched when a scanned line has BOM lines.
     * onActivityResult handles results with this code itself and passes all others to the
     * superclass.
     */
    private static final int CHILD_REQUEST_CODE = 1001;
    /**
     * How long, in milliseconds, a row stays flagged after a pack location scan that does not
     * belong to it. After this delay the posted runnable clears mWrongPackLocationPosition.
     */
    private static final long DELAY_WRONG_PACK_LOCATION_MILLIS = 2000;
    /**
     * Delay in milliseconds before the camera view is cleared and armed for its next single
     * decode. It applies both after a camera result and after an unrecognised server lookup.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000;

    /**
     * Barcodes matching this are taken as return tracking numbers instead of item scans. The
     * pattern is two letters, which the negative lookahead forbids from starting with EA, EB, EC,
     * ED, EE or CP, then nine digits and a literal GB. For example "AB123456789GB" matches, while
     * "EA123456789GB" and "AB12345678GB" do not.
     */
    private static final Pattern ROYAL_MAIL_REGEX = Pattern.compile("^(?!(EA|EB|EC|ED|EE|CP))[A-Za-z]{2}[0-9]{9}+GB$");

    /**
     * Created in the constructor, so it posts to the thread that built the fragment. It runs the
     * delayed highlight reset and camera re-arm runnables.
     */
    private final Handler mHandler;
    /**
     * Shared by the goods-in and refund requests; each response handler dismisses the dialog that
     * was shown last.
     */
    private ProgressDialog mProgressDialog;
    private DecoratedBarcodeView mScanBarcodeView;
    private ImageView mPreviewImageView;
    private TextView mNameTextView;
    private TextView mOrderDateTextView;
    private TextView mDeliveryPostcodeTextView;
    private TextView mOrderDateFuzzyTextView;
    private TextView mReturnTrackingLabelTextView;
    private TextView mReturnTrackingNumberTextView;
    private RecyclerView mCommentsListView;
    private RecyclerView mListView;
    private ViewGroup mReturnFrame;
    private ViewGroup mReturnTrackingFrame;
    private ViewGroup mPurchaseFrame;
    private TextView mContainerIdTextView;
    private TextView mQuantityScannedTextView;
    private ProgressBar mQuantityProgressBar;

    /**
     * Read from the arguments in onCreate. Used for titles, item messages, the save authorisation
     * check and the child screens.
     */
    private String mOrderId;
    /**
     * Chooses the layout, the adapter, the pager snapping, and how onBarcodeEntered picks the
     * matched row.
     */
    private boolean mWithPackLocation;
    /**
     * Becomes true after the first correct scan and then stays true. It is kept across recreation
     * through the saved state. Together with the "order_back_warning" preference, it makes
     * onBackPressed ask before leaving.
     */
    private boolean mDirty;

    /**
     * All three view models are obtained in onCreate from a ViewModelProvider scoped to this
     * fragment. barcodeViewModel looks up barcodes scanned after the order is already correct and
     * delivers its answers to onBarcodeResponse; messageViewModel sends the order and item event
     * messages.
     */
    private BarcodeViewModel barcodeViewModel;
    private MessageViewModel messageViewModel;
    /**
     * The nested class below, which performs the goods-in booking and refund requests.
     */
    private ViewModel viewModel;

    /**
     * Its get(orderId) LiveData is observed in onViewCreated. save(order) persists the order on
     * manual save and on autosave.
     */
    @Inject
    OrderRepository orderRepository;

    /**
     * Must be set before onCreate, where all three view models are created through it.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    /**
     * Rebuilt in each onCreateOptionsMenu. A form's index in this list is also the id of the menu
     * item added for it, and the default branch of onOptionsItemSelected uses that id to find the
     * form again.
     */
    private List<SoldaRiaFormCollection> dynamicForms;

    /**
     * Null until the repository first emits; onOrderLoaded sets it on each emission.
     */
    private Order mOrderInfo;
    /**
     * Assigned from mOrderInfo.getOrderLines() in onOrderLoaded and passed to the checker and the
     * adapter. It is null until then, which onBackPressed tests before summing counts.
     */
    private ArrayList<OrderLine> mOrderLines;
    /**
     * Decides whether each scanned unit is correct and tracks the expected position. It is
     * replaced in onOrderLoaded, stepped back by onUndo, and cleared by onClear in pack location
     * mode.
     */
    private OrderCheckerModel mOrderCheckerModel;
    /**
     * Either the plain adapter or the pack location subclass; it is recreated on each order load.
     */
    private OrderLinesAdapter mAdapter;
    /**
     * Index of the row flagged for a wrong pack location scan, or -1 when no row is flagged.
     * onBarcodeEntered sets it, a delayed runnable resets it, and the pack location view holder
     * reads it when binding.
     */
    private int mWrongPackLocationPosition;
    /**
     * Barcode of the last correct or overscanned scan. onUndo takes back one unit from the lines
     * that carry this barcode.
     */
    private String m_strLastScanBarcode;

    /**
     * True only when the order has at least one line and its first line has a non-empty pack
     * location. Later lines are not examined, and an order with no lines gives false.
     */
    public static boolean withPackLocation(Order order) {
        ArrayList<OrderLine> orderLines = order.getOrderLines();
        return !orderLines.isEmpty() && !TextUtils.isEmpty(orderLines.get(0).getPackLocation());
    }

    /**
     * Puts the id and mode into the arguments bundle, which onCreate reads back. Creating the
     * fragment any other way leaves getArguments() null there.
     */
    public static OrderFragment newInstance(String orderId, boolean withPackLocation) {
        OrderFragment orderFragment = new OrderFragment();

        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putBoolean("withPackLocation", withPackLocation);
        orderFragment.setArguments(args);

        return orderFragment;
    }

    /**
     * Starts with no row flagged as a wrong pack location.
     */
    public OrderFragment() {
        super();
        mHandler = new Handler();
        mWrongPackLocationPosition = -1;
    }

    /**
     * Reads the arguments and builds a first checker. mOrderLines has not been assigned at this
     * point, so onOrderLoaded builds the checker again from the loaded lines.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets onCreateOptionsMenu and onPrepareOptionsMenu run for this fragment.
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        mOrderId = args.getString("orderId");
        mWithPackLocation = args.getBoolean("withPackLocation", false);

        Context context = requireContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The "verify_item" preference is passed as the checker's second constructor argument,
        // held locally as useOrderId.
        boolean useOrderId = preferences.getBoolean("verify_item", false);
        mOrderCheckerModel = new OrderCheckerModel(mOrderLines, useOrderId, mWithPackLocation);

        /* Last valid scanned barcode, used by the undo action */
        m_strLastScanBarcode="";

        // These calls need the injected factory, so they must run after injection has set
        // viewModelFactory.
        barcodeViewModel = new ViewModelProvider(this, viewModelFactory).get(BarcodeViewModel.class);
        messageViewModel = new ViewModelProvider(this, viewModelFactory).get(MessageViewModel.class);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ViewModel.class);
    }

    /**
     * Picks the layout by mode. Views that a layout lacks come back null from findViewById, which
     * is why later code tests mCommentsListView, mPurchaseFrame, mReturnFrame and the scan frame
     * before using them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view;

        if (mWithPackLocation) {
            view = inflater.inflate(R.layout.fragment_order_with_pack_location, container, false);
        }
        else {
            view = inflater.inflate(R.layout.fragment_order, container, false);
        }

        mPurchaseFrame = view.findViewById(R.id.purchase_frame);
        mContainerIdTextView = view.findViewById(R.id.container_id);
        mQuantityScannedTextView = view.findViewById(R.id.quantity_scanned);
        mQuantityProgressBar = view.findViewById(R.id.quantity);
        mReturnFrame = view.findViewById(R.id.return_frame);
        mNameTextView = view.findViewById(R.id.name);
        mOrderDateTextView = view.findViewById(R.id.order_date);
        mDeliveryPostcodeTextView = view.findViewById(R.id.delivery_postcode);
        mOrderDateFuzzyTextView = view.findViewById(R.id.order_date_fuzzy);
        mReturnTrackingFrame = view.findViewById(R.id.return_tracking_frame);
        mReturnTrackingLabelTextView = view.findViewById(R.id.return_tracking_label);
        mReturnTrackingNumberTextView = view.findViewById(R.id.return_tracking_number);
        mPreviewImageView = view.findViewById(R.id.preview);
        mCommentsListView = view.findViewById(R.id.comments_list);
        mListView = view.findViewById(R.id.list);

        // The camera view is built only when the layout has a scan frame and Activity.hideCamera
        // does not ask to hide it. Otherwise mScanBarcodeView stays null, and the resume, pause
        // and re-arm code skips it.
        FrameLayout vscanBarcodeView = view.findViewById(R.id.scan_frame);
        if (vscanBarcodeView != null) {
            if (Activity.hideCamera(requireContext())) {
                vscanBarcodeView.setVisibility(View.GONE);
            }
            else {
                mScanBarcodeView = new DecoratedBarcodeView(requireContext());
                mScanBarcodeView.setId(R.id.scan_barcode);
                mScanBarcodeView.setStatusText("");
                vscanBarcodeView.addView(mScanBarcodeView, 0);
                // decodeSingle hands one result to barcodeResult and then stops; barcodeResult
                // re-arms it after DELAY_SCAN_BARCODE_MILLIS.
                mScanBarcodeView.decodeSingle(this);
            }
        }

        // Restores the dirty flag saved in onSaveInstanceState, so the back warning survives
        // recreation.
        if (savedInstanceState != null) {
            mDirty = savedInstanceState.getBoolean("dirty");
        }

        return view;
    }

    /**
     * Both observers are bound to the view lifecycle, so they stop with the view. Each emission of
     * the repository's LiveData runs onOrderLoaded again.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title first shows the order id; onOrderLoaded replaces it for purchase and return
        // orders.
        setTitle(R.string.order_label, mOrderId);

        //noinspection Convert2MethodRef
        barcodeViewModel.observe(getViewLifecycleOwner(), barcodeData -> onBarcodeResponse(barcodeData));

        //noinspection Convert2MethodRef
        orderRepository.get(mOrderId).observe(getViewLifecycleOwner(), orderInfo -> onOrderLoaded(orderInfo));
    }

    /**
     * Rebuilds the checker, the header panels and the adapter from the emitted order. A new
     * checker replaces the previous one on every emission.
     */
    private void onOrderLoaded(Order orderInfo) {
        mOrderInfo = orderInfo;
        mOrderLines = mOrderInfo.getOrderLines();

        Context context = getContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same preference as in onCreate, read again because the checker is rebuilt here with the
        // loaded lines.
        boolean useOrderId = preferences.getBoolean("verify_item", false);
        mOrderCheckerModel = new OrderCheckerModel(mOrderLines, useOrderId, mWithPackLocation);

        // Purchase orders get a goods-in title without the id, and returns get a title formatted
        // with the id. Other order types keep the title set in onViewCreated.
        if (mOrderInfo.getOrderType() == Order.PURCHASE_ORDER) {
            setTitle(R.string.order_goods_in);
        }
        else if (mOrderInfo.getOrderType() == Order.SALES_ORDER_RETURN) {
            setTitle(getString(R.string.order_return_label, mOrderId));
        }

        // A non-empty comment is shown in two ways: as a one-item list whose row reopens it on
        // click, and as a dialog that opens each time an order with a comment is loaded. With no
        // comment, the adapter has zero items.
        if (mCommentsListView != null) {
            String comments = mOrderInfo.getComments();
            if (!TextUtils.isEmpty(comments)) {
                ArrayList<String> commentsList = new ArrayList<>();
                commentsList.add(comments);
                CommentsAdapter commentsAdapter = new CommentsAdapter(requireContext(), commentsList);

                // Enabled before the adapter is attached, so the flag is already on when rows are
                // first bound.
                commentsAdapter.enableClickListener();
                mCommentsListView.setAdapter(commentsAdapter);

                AlertDialog dialog = new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.order_comment_title)
                        .setMessage(comments)
                        .setNeutralButton(android.R.string.ok, null)
                        .create();

                dialog.show();
            }
            else {
                mCommentsListView.setAdapter(new CommentsAdapter(requireContext(), null));
            }

            // Swiping the comment row away hides the whole comments list, as done in
            // CommentItemCallback.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new CommentItemCallback(requireContext()));
            itemTouchHelper.attachToRecyclerView(mCommentsListView);
        }

        if (mPurchaseFrame != null) {
            if (mOrderInfo.getOrderType() == Order.PURCHASE_ORDER) {
                // The header sums over all lines. For lines with 2 of 5 and 1 of 3 scanned, it
                // shows "3/8", with a progress bar of maximum 8 standing at 3.
                int count = 0;
                int quantity = 0;

                for (OrderLine orderLine : mOrderLines) {
                    count += orderLine.getCorrectCount();
                    quantity += orderLine.getQuantity();
                }

                mPurchaseFrame.setVisibility(View.VISIBLE);
                mContainerIdTextView.setText(mOrderId);
                mQuantityScannedTextView.setText(String.format("%1$d/%2$d", count, quantity));
                mQuantityProgressBar.setMax(quantity);
                mQuantityProgressBar.setProgress(count);
            }
            else {
                mPurchaseFrame.setVisibility(View.GONE);
            }
        }

        if (mReturnFrame != null) {
            if (mOrderInfo.getOrderType() == Order.SALES_ORDER_RETURN) {
                // The order date is read as whole seconds since the epoch and scaled to
                // milliseconds.
                Date orderDate = new Date(Long.parseLong(mOrderInfo.getOrderDate()) * 1000L);
                // Age in whole seconds, truncated by the integer division.
                int seconds = (int) ((System.currentTimeMillis() - orderDate.getTime()) / 1000L);

                // Uses the full name when both parts are present and the first name alone when
                // only it is present. Otherwise it uses the surname as given, which may itself be
                // empty.
                String name;

                if (!TextUtils.isEmpty(mOrderInfo.getFirstname()) && !TextUtils.isEmpty(mOrderInfo.getSurname())) {
                    name =  String.format("%1$s %2$s", mOrderInfo.getFirstname(), mOrderInfo.getSurname());
                }
                else if (!TextUtils.isEmpty(mOrderInfo.getFirstname())) {
                    name =  mOrderInfo.getFirstname();
                }
                else {
                    name =  mOrderInfo.getSurname();
                }

                mReturnFrame.setVisibility(View.VISIBLE);
                mNameTextView.setText(name);
                mOrderDateTextView.setText(new SimpleDateFormat("dd/MM/yyyy").format(orderDate));
                mDeliveryPostcodeTextView.setText(mOrderInfo.getDeliveryPostcode());
                // Below 604800 seconds (seven days of 86400) the age is shown in days, so 200000
                // seconds gives 2 days. From then on it is shown in weeks, so 1300000 seconds
                // gives 15 days and then 2 weeks.
                if (seconds < 604800) {
                    int days = seconds / 86400;
                    mOrderDateFuzzyTextView.setText(getResources().getQuantityString(R.plurals.fuzzy_days_ago, days, days));
                }
                else {
                    int weeks = seconds / 86400 / 7;
                    mOrderDateFuzzyTextView.setText(getResources().getQuantityString(R.plurals.fuzzy_weeks_ago, weeks, weeks));
                }

                //noinspection ConstantConditions
                String courierTracking = mOrderInfo.getOrderLabelInfo().getCourierTracking();
                // getOrderLabelInfo() is used without a null check. Without a tracking number, the
                // frame gets one background colour and the not-set text. With one, it gets another
                // colour, the carrier label, the number and the font from the app assets, matching
                // what onReturnTrackingNumberEntered shows after a tracking barcode is scanned.
                if (TextUtils.isEmpty(courierTracking)) {
                    mReturnTrackingFrame.setBackgroundColor(0xff666666);
                    mReturnTrackingLabelTextView.setText(R.string.return_tracking_number);
                    mReturnTrackingNumberTextView.setText(getString(R.string.not_set_legend));
                }
                else {
                    mReturnTrackingFrame.setBackgroundColor(0xffb51900);
                    mReturnTrackingLabelTextView.setText(R.string.royal_mail);
                    mReturnTrackingNumberTextView.setText(courierTracking);

                    //noinspection ConstantConditions
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChevinLight.ttf");
                    mReturnTrackingLabelTextView.setTypeface(typeface);
                    mReturnTrackingNumberTextView.setTypeface(typeface);
                }
            }
            else {
                mReturnFrame.setVisibility(View.GONE);
            }
        }

        // The pack location adapter is an inner class, so its rows can read
        // mWrongPackLocationPosition.
        if (mWithPackLocation) {
            mAdapter = new OrderLinesAdapterWithPackLocation(mOrderLines);
        }
        else {
            mAdapter = new OrderLinesAdapter(mOrderLines);
        }

        // Row clicks and long clicks come back to onItemClick and onItemLongClick.
        mAdapter.setOnClickListener(this);
        mListView.setAdapter(mAdapter);

        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
        // already has a fling listener. Snapping is therefore attached on the first load only, and
        // later emissions keep it.
        if (mWithPackLocation && mListView.getOnFlingListener() == null) {
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(mListView);
        }
    }

    /**
     * Only the dirty flag is saved; the order itself is loaded again from the repository.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("dirty", mDirty);
    }

    /**
     * Restarts the camera preview and decoding when the fragment resumes; onPause stops them
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mScanBarcodeView != null) {
            mScanBarcodeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScanBarcodeView != null) {
            mScanBarcodeView.pause();
        }
    }

    /**
     * Returns true only when the dirty-and-warning dialog is shown. That dialog's Yes button sends
     * the exit message and finishes the activity itself. Otherwise the exit message is sent at
     * once if the lines have loaded, and false is returned.
     */
    @Override
    public boolean onBackPressed() {
        boolean saved = false;

        Context context = requireContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean backWarning = preferences.getBoolean("order_back_warning", false);
        if (mDirty && backWarning) {
            //noinspection Convert2Lambda
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.order_exit_legend)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int count = 0;

                            for (OrderLine orderLine : mOrderLines) {
                                count += orderLine.getCorrectCount();
                            }

                            // When no unit on any line was scanned correctly, the tote is cleared
                            // before the exit message is sent; the branch below does the same.
                            if (count == 0) {
                                mOrderInfo.setTote(null);
                            }

                            messageViewModel.orderMessage(mOrderInfo, OrderMessageDataRequest.TYPE_ORDER_EXIT);
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .create();

            dialog.show();
            saved = true;
        }
        else if (mOrderLines != null) {
            int count = 0;

            for (OrderLine orderLine : mOrderLines) {
                count += orderLine.getCorrectCount();
            }

            if (count == 0) {
                mOrderInfo.setTote(null);
            }

            messageViewModel.orderMessage(mOrderInfo, OrderMessageDataRequest.TYPE_ORDER_EXIT);
        }

        return saved;
    }

    /**
     * OrderChildActivity returns the edited line as JSON under "orderLine". The first line whose
     * primary barcode equals it exactly is replaced at the same index. The line is then fed
     * through the normal scan path with its quantity as the unit count, no beep, and allowBom
     * false, so a line with BOM lines does not launch the child screen again. A result other than
     * RESULT_OK changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHILD_REQUEST_CODE:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    Gson gson = new Gson();

                    //noinspection ConstantConditions
                    OrderLine orderLine = gson.fromJson(data.getStringExtra("orderLine"), OrderLine.class);

                    String barcodeValue = orderLine.getBarcodeValue();
                    ArrayList<OrderLine> orderLines = mOrderInfo.getOrderLines();
                    int count = orderLines.size();
                    for (int i = 0; i < count; i++) {
                        if (barcodeValue.equals(orderLines.get(i).getBarcodeValue())) {
                            orderLines.remove(i);
                            orderLines.add(i, orderLine);
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }

                    onBarcodeEntered(barcodeValue, orderLine.getQuantity(), false, false);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The menu is cleared first, so building it again does not duplicate the inflated items or the
     * dynamic form entries.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.order_menu, menu);

        Context context = requireContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The complete-all and print-order entries are made visible here when their preferences
        // are set.
        if (preferences.getBoolean("complete_all", false)) {
            menu.findItem(R.id.complete_all).setVisible(true);
        }

        if (preferences.getBoolean("show_print_order", false)) {
            menu.findItem(R.id.print_order).setVisible(true);
        }

        // Book appears for purchase orders, and returns swap Save for Refund. A dynamic form is
        // skipped by name when the order excludes it. Otherwise it is added when its menu type
        // matches the order type: purchase and return orders each have their own type, and all
        // other orders use SALES_ORDER_MENU.
        if (mOrderInfo != null) {
            if (mOrderInfo.getOrderType() == Order.PURCHASE_ORDER) {
                menu.findItem(R.id.book).setVisible(true);
            }
            else if (mOrderInfo.getOrderType() == Order.SALES_ORDER_RETURN) {
                menu.findItem(R.id.save).setVisible(false);
                menu.findItem(R.id.refund).setVisible(true);
            }

            dynamicForms = new ArrayList<>();

            ArrayList<String> excludeDynamicForms = mOrderInfo.getExcludeDynamicForms();

            Application application = Application.getInstance();
            for (SoldaRiaFormCollection soldaRiaFormCollection : application.getRestDatabase().dynamicFormDao().getAll()) {
                if (excludeDynamicForms.contains(soldaRiaFormCollection.getForm().getName())) {
                    continue;
                }

                if (mOrderInfo.getOrderType() == Order.PURCHASE_ORDER) {
                    if (soldaRiaFormCollection.getType() == SoldaRiaFormCollection.PURCHASE_ORDER_MENU) {
                        dynamicForms.add(soldaRiaFormCollection);
                        // Both the item id and the ordering are the form's index in dynamicForms.
                        // For example, the third form added gets id 2 and is found again as
                        // dynamicForms.get(2).
                        menu.add(0, dynamicForms.size() - 1, dynamicForms.size() - 1, soldaRiaFormCollection.getForm().getTitle());
                    }
                }
                else if (mOrderInfo.getOrderType() == Order.SALES_ORDER_RETURN) {
                    if (soldaRiaFormCollection.getType() == SoldaRiaFormCollection.SALES_ORDER_RETURN_MENU) {
                        dynamicForms.add(soldaRiaFormCollection);
                        menu.add(0, dynamicForms.size() - 1, dynamicForms.size() - 1, soldaRiaFormCollection.getForm().getTitle());
                    }
                }
                else if (soldaRiaFormCollection.getType() == SoldaRiaFormCollection.SALES_ORDER_MENU) {
                    dynamicForms.add(soldaRiaFormCollection);
                    menu.add(0, dynamicForms.size() - 1, dynamicForms.size() - 1, soldaRiaFormCollection.getForm().getTitle());
                }
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Evaluated each time the menu is shown, so the book item follows the order type even when the
     * menu was built before the order loaded.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        if (mOrderInfo != null) {
            menu.findItem(R.id.book).setVisible(mOrderInfo.getOrderType() == Order.PURCHASE_ORDER);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Booking goods in asks for confirmation before onOrderGoodsIn sends the request.
            case R.id.book:
                //noinspection Convert2Lambda,Anonymous2MethodRef
                AlertDialog dialog = new AlertDialog.Builder(requireContext())
                        .setMessage(R.string.book_goods_legend)
                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onOrderGoodsIn();
                            }
                        }).create();

                dialog.show();
                break;
            case R.id.clear:
                onClear();
                break;
            case R.id.complete_all:
                completeAll();
                break;
            // The manual barcode input dialog is shown on the child fragment manager.
            case R.id.input:
                FragmentManager fragmentInputManager = getChildFragmentManager();
                BarcodeInputDialogFragment barcodeInputDialog = BarcodeInputDialogFragment.newInstance();
                barcodeInputDialog.show(fragmentInputManager, "barcode_input");
                break;
            case R.id.print_order:
                printOrder();
                break;
            case R.id.refund:
                onRefund(mOrderInfo);
                break;
            case R.id.save:
                Context context = requireContext();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // With a "save_authorisation" code set, a dialog built from that code and the
                // order id is shown, and onSave(String) is its listener callback. Without a code,
                // onSave receives the order id itself and so passes its check.
                String saveAuthorisationCode = preferences.getString("save_authorisation", "");
                if (!TextUtils.isEmpty(saveAuthorisationCode)) {
                    FragmentManager fragmentSaveManager = getChildFragmentManager();
                    OrderSaveAuthorisationDialogFragment authorisationDialogFragment = OrderSaveAuthorisationDialogFragment.newInstance(saveAuthorisationCode, mOrderId);
                    authorisationDialogFragment.show(fragmentSaveManager, "save_authorisation");
                }
                else {
                    onSave(mOrderId);
                }
                break;
            case R.id.undo:
                onUndo();
                break;
            // Any other id is taken as a dynamic form index from onCreateOptionsMenu. The order is
            // passed to the form as JSON. True is returned when the form activity was shown;
            // otherwise the superclass handles the item.
            default:
                Gson gson = new Gson();
                if (DynamicFormActivity.showFormActivityByName(requireContext(), dynamicForms.get(item.getItemId()).getForm().getName(), gson.toJson(mOrderInfo), Order.class)) {
                    return true;
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes one scanned barcode. An open supervisor approval dialog takes it first, then an open
     * manual override authorisation dialog. Otherwise a return tracking number is stored, an order
     * that is already correct sends the barcode to the server lookup, and a purchase order first
     * checks it against the carton barcodes of its lines.
     */
    @Override
    public void onBarcodeEntered(String barcode) {
        FragmentManager fragmentManager = getChildFragmentManager();
        LaserFragment.ScanListener scanListener = (SupervisorApprovalDialog)fragmentManager.findFragmentByTag("manual_quantity_supervisor_approval");
        if (scanListener == null) {
            scanListener = (OrderManualOverrideAuthorisationDialogFragment)fragmentManager.findFragmentByTag("manual_override_authorisation");
        }

        if (scanListener != null) {
            scanListener.onBarcodeEntered(barcode);
        }
        else {
            // Tracking numbers are tested before the checker state is consulted.
            if (ROYAL_MAIL_REGEX.matcher(barcode).matches()) {
                onReturnTrackingNumberEntered(barcode);
            }
            else if (mOrderCheckerModel.isCorrect()) {
                barcodeViewModel.requestBarcodeData(barcode);
            }
            else if (mOrderInfo.getOrderType() == Order.PURCHASE_ORDER) {
                // A carton barcode stands for its line's own barcode, scanned as many times as the
                // carton holds. For a carton of 12 on line X the call is onBarcodeEntered(X, 12,
                // true). The first carton found ends both loops, and lines without cartons are
                // skipped.
                boolean parsed= false;

                for (OrderLine orderLine : mOrderLines) {
                    ArrayList<OrderLineCarton> cartons = orderLine.getCartons();
                    if (cartons == null) {
                        continue;
                    }

                    for (OrderLineCarton carton : cartons) {
                        if (carton.getBarcode().equals(barcode)) {
                            onBarcodeEntered(orderLine.getBarcodeValue(), carton.getQuantity(), true);
                            parsed = true;
                            break;
                        }
                    }

                    if (parsed) {
                        break;
                    }
                }

                // A barcode matching no carton counts as a single unit of itself.
                if (!parsed) {
                    onBarcodeEntered(barcode, 1, true);
                }
            }
            else {
                onBarcodeEntered(barcode, 1, true);
            }
        }
    }

    /**
     * Allows BOM handling, so a matched line with BOM lines opens OrderChildActivity.
     */
    public void onBarcodeEntered(String barcode, int quantity, boolean beep) {
        onBarcodeEntered(barcode, quantity, beep, true);
    }

    /* The acknowledgement beep for a correct scan is only played if beep is true */
    public void onBarcodeEntered(String barcode, int quantity, boolean beep, boolean allowBom) {
        // The checker positions before and after the scan bound the range of rows refreshed
        // further down.
        int originalOrderPosition = mOrderCheckerModel.getOrderPosition();

        /* Outcome of the last checkInput call */
        boolean Scancorrect=false;
        // The checker judges each unit in turn, and Scancorrect keeps only the last answer. With
        // quantity 3 and the third unit refused, the scan counts as wrong even though two units
        // were accepted. A quantity of 0 never calls the checker and leaves Scancorrect false.
        for (int i = 0; i < quantity; i++) {
            Scancorrect = mOrderCheckerModel.checkInput(barcode);
        }

        int newOrderPosition = mOrderCheckerModel.getOrderPosition();

        // Clears any earlier wrong pack location flag before this scan is judged.
        mWrongPackLocationPosition = -1;

        // Sticky: once true, it stays true for the life of the fragment and its saved state.
        mDirty = mDirty || Scancorrect;

        int matchedIndex = -1;
        boolean overscan = false;
        String productName = "Item";

        // In pack location mode, the matched row is the one the checker expected before the scan,
        // not a row found by barcode.
        if (mWithPackLocation) {
            matchedIndex = originalOrderPosition;
        }
        else {
            // Otherwise the lines are searched case-insensitively by primary and additional
            // barcodes; when several match, the last becomes matchedIndex. The totals for the
            // purchase header include the counts left by the checker calls above.
            int qty = 0;
            int totalqty = 0;

            for (int i = 0, orderLinesSize = mOrderLines.size(); i < orderLinesSize; i++) {
                OrderLine line = mOrderLines.get(i);
                qty += line.getCorrectCount();
                totalqty += line.getQuantity();

                boolean match = barcode.equalsIgnoreCase(line.getBarcodeValue());

                if (!match) {
                    for (String additionalBarcode : line.getAdditionalBarcodes()) {
                        if (additionalBarcode.equalsIgnoreCase(barcode)) {
                            match = true;
                            break;
                        }
                    }
                }

                if (match) {
                    // A matched line with status 3 marks the scan as an overscan and forces it to
                    // count as wrong.
                    if (line.getStatus() == 3) {
                        productName = line.getProductName();
                        overscan = true;
                        Scancorrect = false;
                    }

                    // A matched line with BOM lines loses its counts, correct barcodes and serial
                    // numbers, and opens OrderChildActivity. The method then returns before any
                    // tone, message, autosave or completion check; those follow when
                    // onActivityResult feeds the line back.
                    if (allowBom && !line.getBomLines().isEmpty()) {
                        line.setCorrectCount(0);
                        line.getCorrectBarcodes().clear();
                        line.getSerialNos().clear();
                        Intent intent = OrderChildActivity.newIntent(requireContext(), mOrderId, line.getBarcodeValue());
                        startActivityForResult(intent, CHILD_REQUEST_CODE);

                        return;
                    }

                    matchedIndex = i;
                }
            }

            // The header is refreshed only outside pack location mode; its maximum was set in
            // onOrderLoaded.
            if (mPurchaseFrame != null) {
                mQuantityScannedTextView.setText(String.format("%1$d/%2$d", qty, totalqty));
                mQuantityProgressBar.setProgress(qty);
            }
        }

        OrderLine orderLine = null;

        if (matchedIndex != -1) {
            // Highlights the matched row and refreshes the rows the checker moved across. When the
            // position did not change, the item count passed is 0.
            mAdapter.setScanIndex(matchedIndex);
            mAdapter.notifyItemRangeChanged(originalOrderPosition, newOrderPosition - originalOrderPosition);
            orderLine = mOrderLines.get(matchedIndex);

            // A verified line that still has no correct units sends a verification message.
            if (orderLine.verified() && orderLine.getCorrectCount() == 0) {
                messageViewModel.orderItemMessage(mOrderId, orderLine, OrderItemMessageDataRequest.TYPE_ITEM_SCAN_VERIFICATION);
            }

            Context context = requireContext();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // With "enable_animations" on, pack location mode scrolls to the checker's new
            // position for status 1 or 4, and otherwise stays on the matched row. Purchase orders
            // move the matched line to the top, and other orders move a line with status 1 or 4 to
            // the end. orderLine still refers to the moved line, so the steps below use the right
            // line.
            if (preferences.getBoolean("enable_animations", false)) {
                if (mWithPackLocation) {
                    if (orderLine.getStatus() == 1 || orderLine.getStatus() == 4) {
                        mListView.scrollToPosition(mOrderCheckerModel.getOrderPosition());
                    }
                    else {
                        mListView.scrollToPosition(matchedIndex);
                    }
                }
                else if (mOrderInfo.getOrderType() == Order.PURCHASE_ORDER) {
                    mOrderLines.remove(matchedIndex);
                    mOrderLines.add(0, orderLine);
                    mAdapter.notifyItemMoved(matchedIndex, 0);
                    mAdapter.setScanIndex(0);
                    mListView.scrollToPosition(0);
                }
                else if (orderLine.getStatus() == 1 || orderLine.getStatus() == 4) {
                    mOrderLines.remove(matchedIndex);
                    mOrderLines.add(orderLine);
                    mAdapter.notifyItemMoved(matchedIndex, mAdapter.getItemCount() - 1);
                    mAdapter.setScanIndex(mAdapter.getItemCount() - 1);
                    mListView.scrollToPosition(0);
                }
            }

            // Status 1 or 4 sends a correct-scan message. For returns, it also replaces this
            // screen with OrderReturnFragment for the line, on the back stack.
            if (orderLine.getStatus() == 1 || orderLine.getStatus() == 4) {
                messageViewModel.orderItemMessage(mOrderId, orderLine, OrderItemMessageDataRequest.TYPE_ITEM_SCAN_CORRECT);

                if (mOrderInfo.getOrderType() == Order.SALES_ORDER_RETURN) {
                    FragmentManager fragmentManager = getParentFragmentManager();
                    OrderReturnFragment orderReturnFragment = OrderReturnFragment.newInstance(mOrderId, orderLine, 1);
                    fragmentManager.beginTransaction().addToBackStack("order_return").replace(R.id.app_content, orderReturnFragment, "order_return").commit();
                }
            }
        }

        // The acknowledgement tone is skipped once the checker reports the order correct, since
        // onOrderCorrect then plays its own tone. The barcode is kept for onUndo.
        if (Scancorrect) {
            if (!mOrderCheckerModel.isCorrect() && beep) {
                Application application = Application.getInstance();
                application.tone(Application.Tone.ACK_BEEP);
            }

            /* Store last valid scan for undo button*/
            m_strLastScanBarcode=barcode;

            // Sales and temporary sales orders with secondary scan open the serial number screen
            // on top of this one; their completion then comes from onSerialNoScanned.
            if ((mOrderInfo.getOrderType() == Order.SALES_ORDER || mOrderInfo.getOrderType() == Order.SALES_ORDER_TEMP) && mOrderInfo.getSecondaryScan()) {
                FragmentManager fragmentManager = getParentFragmentManager();
                ScanSerialNoFragment scanSerialNoFragment = ScanSerialNoFragment.newInstance(orderLine);
                fragmentManager.beginTransaction().addToBackStack("scan_serial_no").add(R.id.app_content, scanSerialNoFragment, "scan_serial_no").commit();
            }
        }
        else {
            // Overscans also store the barcode, so onUndo can take back a unit of that line.
            if (overscan) {
                System.out.println("overscan");
                Application application = Application.getInstance();
                application.tone(Application.Tone.BAD_BEEP);
                showAlertDialog(productName + " has been overscanned");
                m_strLastScanBarcode=barcode;
                messageViewModel.orderItemMessage(mOrderId, orderLine, OrderItemMessageDataRequest.TYPE_ITEM_SCAN_OVERSCAN);
            }
            else {
                System.out.println("barcode: '" + barcode + "'");
                Application application = Application.getInstance();
                application.tone(Application.Tone.BAD_BEEP);

                // In pack location mode, a refused scan on a status 1 line is reported as a wrong
                // pack location. The row is flagged through mWrongPackLocationPosition and
                // rebound. After DELAY_WRONG_PACK_LOCATION_MILLIS, the posted runnable clears the
                // flag and rebinds the row.
                if (mWithPackLocation && orderLine != null && orderLine.getStatus() == 1) {
                    showAlertDialog("Pack location '" + barcode + "' does not correspond to this item");
                    mWrongPackLocationPosition = matchedIndex;
                    mAdapter.notifyItemChanged(matchedIndex);

                    android.app.Activity activity = getActivity();
                    Runnable r = () -> activity.runOnUiThread(() -> {
                        // The index is read when the runnable runs, not when it was posted.
                        int packLocationPosition = mWrongPackLocationPosition;
                        mWrongPackLocationPosition = -1;
                        mAdapter.notifyItemChanged(packLocationPosition);
                    });
                    mHandler.postDelayed(r, DELAY_WRONG_PACK_LOCATION_MILLIS);

                    messageViewModel.orderItemMessage(mOrderId, orderLine, OrderItemMessageDataRequest.TYPE_ITEM_SCAN_INCORRECT);
                }
                else {
                    // Any other refused scan is reported with a placeholder line that carries only
                    // the barcode.
                    showAlertDialog("Item with barcode '" + barcode + "' does not belong in this order");
                    OrderLine placeholderOrderLine = new OrderLine();
                    placeholderOrderLine.setBarcodeValue(barcode);
                    messageViewModel.orderItemMessage(mOrderId, placeholderOrderLine, OrderItemMessageDataRequest.TYPE_ITEM_SCAN_INCORRECT);
                }
            }
        }

        // Completion is signalled here, except for sales or temporary sales orders with secondary
        // scan, which wait for their serial numbers in onSerialNoScanned. A complete purchase
        // order with secondary scan, for example, still completes here.
        if (mOrderCheckerModel.isCorrect() && (!mOrderInfo.getSecondaryScan() || (mOrderInfo.getOrderType() != Order.SALES_ORDER && mOrderInfo.getOrderType() != Order.SALES_ORDER_TEMP))) {
            onOrderCorrect();
        }

        // Runs after every scan that reaches this point, wrong ones included.
        onAutosave();
    }

    /**
     * Runs the usual scan path with a beep. It then reports a manual override for the first line
     * whose primary or additional barcode matches case-insensitively; when none matches, the
     * message is sent with a null line.
     */
    @Override
    public void onBarcodeEntered(String barcode, int quantity) {
        onBarcodeEntered(barcode, quantity, true);

        OrderLine orderLine = null;

        for (int i = 0, orderLinesSize = mOrderLines.size(); i < orderLinesSize; i++) {
            OrderLine line = mOrderLines.get(i);

            boolean match = barcode.equalsIgnoreCase(line.getBarcodeValue());

            if (!match) {
                for (String additionalBarcode : line.getAdditionalBarcodes()) {
                    if (additionalBarcode.equalsIgnoreCase(barcode)) {
                        match = true;
                        break;
                    }
                }
            }

            if (match) {
                orderLine = line;
                break;
            }
        }

        messageViewModel.orderItemMessage(mOrderId, orderLine, OrderItemMessageDataRequest.TYPE_ITEM_MANUAL_OVERRIDE);
    }

    /**
     * Plays the good tone, sends the correct-order message and starts a sync. Label-enabled sales
     * and temporary sales orders then go to printing. Other orders, except temporary sales ones,
     * open dynamic form type 17 for batch orders or 4 otherwise, and a snackbar confirms the
     * purchase or pick when no form is shown. A temporary sales order without labels stops after
     * the sync.
     */
    private void onOrderCorrect() {
        Application application = Application.getInstance();
        application.tone(Application.Tone.GOOD_BEEP);
        messageViewModel.orderMessage(mOrderInfo, OrderMessageDataRequest.TYPE_ORDER_CORRECT);
        application.syncOrders();

        if (mOrderInfo.getLabelEnabled() && (mOrderInfo.getOrderType() == Order.SALES_ORDER || mOrderInfo.getOrderType() == Order.SALES_ORDER_TEMP)) {
            printOrder();
        }
        else if (mOrderInfo.getOrderType() != Order.SALES_ORDER_TEMP) {
            int formType;

            if (mOrderInfo.getOrderType() == Order.SALES_ORDER_BATCH) {
                formType = 17;
            }
            else {
                formType = 4;
            }

            Gson gson = new Gson();
            if (!DynamicFormActivity.showFormActivity(getActivity(), formType, "", gson.toJson(mOrderInfo), Order.class)) {
                Snackbar snackbar = Snackbar.make(getView(),
                        mOrderInfo.getOrderType() == Order.PURCHASE_ORDER ? R.string.purchase_order_correct_legend : R.string.order_pick_correct_legend,
                        Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(0xff4fae54);
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                snackbar.show();
            }
        }
    }

    /**
     * Adds the serial number to the first line whose primary barcode equals the scanned one
     * exactly. It then checks for completion without the secondary scan condition used in
     * onBarcodeEntered.
     */
    @Override
    public void onSerialNoScanned(String barcode, String serialNo) {
        ArrayList<OrderLine> orderLines = mOrderInfo.getOrderLines();
        for (OrderLine orderLine : orderLines) {
            if (barcode.equals(orderLine.getBarcodeValue())) {
                orderLine.getSerialNos().add(serialNo);
                break;
            }
        }

        if (mOrderCheckerModel.isCorrect()) {
            onOrderCorrect();
        }
    }

    /**
     * Stores the number on the order's label info and styles the return header as onOrderLoaded
     * does for an order that already has a tracking number. The header views are used without null
     * checks.
     */
    private void onReturnTrackingNumberEntered(String trackingNumber) {
        mOrderInfo.getOrderLabelInfo().setCourierTracking(trackingNumber);
        mReturnTrackingFrame.setBackgroundColor(0xffb51900);
        mReturnTrackingLabelTextView.setText(R.string.royal_mail);
        mReturnTrackingNumberTextView.setText(trackingNumber);

        //noinspection ConstantConditions
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChevinLight.ttf");
        mReturnTrackingLabelTextView.setTypeface(typeface);
        mReturnTrackingNumberTextView.setTypeface(typeface);
    }

    /**
     * Modal alert that can be closed only with its OK button.
     */
    private void showAlertDialog(String message) {
        Context context = requireContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the decoded frame with its result points in yellow, plus a snackbar, and routes the
     * text into onBarcodeEntered. After DELAY_SCAN_BARCODE_MILLIS it clears the preview and arms
     * one more decode. The re-arm is posted even when the text was empty.
     */
    @Override
    public void barcodeResult(BarcodeResult result) {
        String barcode = result.getText();
        if (!TextUtils.isEmpty(barcode)) {
            Bitmap bitmap = result.getBitmapWithResultPoints(Color.YELLOW);
            mPreviewImageView.setImageBitmap(bitmap);
            Snackbar.make(getView(), requireContext().getString(R.string.scanned_legend, barcode), Snackbar.LENGTH_SHORT).show();

            // Text made only of whitespace passes the isEmpty test above but is not routed.
            if (!barcode.trim().equalsIgnoreCase("")) {
                onBarcodeEntered(barcode);
            }
        }

        if (mScanBarcodeView != null) {
            android.app.Activity activity = getActivity();
            Runnable r = () -> activity.runOnUiThread(() -> {
                mPreviewImageView.setImageBitmap(null);
                mScanBarcodeView.decodeSingle(OrderFragment.this);
            });
            mHandler.postDelayed(r, DELAY_SCAN_BARCODE_MILLIS);
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
        // Intentionally blank
    }

    /**
     * Opens the line detail screen in place of this one, on the back stack, and sends a
     * view-detail message.
     */
    @Override
    public void onItemClick(View view, int position, long id) {
        OrderLine orderLine = mOrderLines.get(position);
        FragmentManager fragmentManager = getParentFragmentManager();
        OrderLineFragment orderLineFragment = OrderLineFragment.newInstance(orderLine, mOrderInfo);
        fragmentManager.beginTransaction().addToBackStack("order_line").replace(R.id.app_content, orderLineFragment, "order_line").commit();

        String orderId = mOrderInfo.getOrderId();
        messageViewModel.orderItemMessage(orderId, orderLine, OrderItemMessageDataRequest.TYPE_ITEM_VIEW_DETAIL);
    }

    /**
     * A return order's line opens the return screen. A line with scans gets the context menu,
     * whose listener interface this class implements. An unscanned line offers manual override,
     * unless the order needs secondary scans, in which case a toast says it is unavailable. The
     * long click is reported as handled in every case.
     */
    @Override
    public boolean onItemLongClick(View v, int position, long id) {
        OrderLine orderLine = mOrderLines.get(position);
        if (mOrderInfo.getOrderType() == Order.SALES_ORDER_RETURN) {
            FragmentManager fragmentManager = getParentFragmentManager();
            OrderReturnFragment orderReturnFragment = OrderReturnFragment.newInstance(mOrderId, orderLine, 1);
            fragmentManager.beginTransaction().addToBackStack("order_return").replace(R.id.app_content, orderReturnFragment, "order_return").commit();
        }
        else if (orderLine.getCorrectCount() != 0) {
            FragmentManager fragmentManager = getChildFragmentManager();
            OrderLineContextMenuDialogFragment dialog = OrderLineContextMenuDialogFragment.newInstance(orderLine, !mOrderInfo.getSecondaryScan());
            dialog.show(fragmentManager, "order_line_context_menu");
        }
        else if (mOrderInfo.getSecondaryScan()) {
            Toast.makeText(requireContext(), R.string.manual_override_unavailable_legend, Toast.LENGTH_LONG).show();
        }
        else {
            showManualOverride(orderLine);
        }

        return true;
    }

    /**
     * With "manual_override_pre_scan" set, a line without scans gets an error instead; a long
     * click reaches here only for such lines, so the override is then reached through
     * onEnterQuantity. Otherwise supervisor approval comes first when enabled, then an
     * authorisation code dialog when a code is set, and with neither the quantity dialog opens at
     * once.
     */
    private void showManualOverride(OrderLine orderLine) {
        Context context = requireContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.getBoolean("manual_override_pre_scan", false) && orderLine.getCorrectCount() == 0) {
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.manual_override)
                .setMessage(R.string.manual_override_pre_scan_error)
                .setPositiveButton(android.R.string.ok, null)
                .create();
            dialog.show();
        }
        else {
            boolean supervisorApproval = preferences.getBoolean("manual_quantity_supervisor_approval", false);
            String overrideAuthorisationCode = preferences.getString("manual_override_authorisation", null);

            if (supervisorApproval) {
                FragmentManager fragmentSupervisorManager = getChildFragmentManager();
                SupervisorApprovalDialog supervisorApprovalDialog = SupervisorApprovalDialog.newInstance("", overrideAuthorisationCode);
                // The line travels on the dialog, so onSupervisorApproval can get it back by
                // looking the dialog up by its tag.
                supervisorApprovalDialog.mTag = orderLine;
                supervisorApprovalDialog.show(fragmentSupervisorManager, "manual_quantity_supervisor_approval");
            }
            else if (!TextUtils.isEmpty(overrideAuthorisationCode)) {
                FragmentManager fragmentOverrideManager = getChildFragmentManager();
                OrderManualOverrideAuthorisationDialogFragment authorisationDialogFragment = OrderManualOverrideAuthorisationDialogFragment.newInstance(overrideAuthorisationCode, orderLine);
                authorisationDialogFragment.show(fragmentOverrideManager, "manual_override_authorisation");
            }
            else {
                onManualOverride(orderLine);
            }
        }
    }

    /**
     * Finds the approval dialog by the tag it was shown with, and opens the quantity dialog for
     * the line it carries.
     */
    @Override
    public void onSupervisorApproval(boolean approved, long supervisorId) {
        // A refused approval ends here without feedback.
        if (!approved) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        SupervisorApprovalDialog supervisorApprovalFragment = (SupervisorApprovalDialog)fragmentManager.findFragmentByTag("manual_quantity_supervisor_approval");
        OrderLine orderLine = (OrderLine) supervisorApprovalFragment.mTag;
        onManualOverride(orderLine);
    }

    /**
     * A null line is answered with the incorrect authorisation code message. Otherwise the
     * quantity dialog for the line opens on the child fragment manager.
     */
    @Override
    public void onManualOverride(OrderLine orderLine) {
        if (orderLine == null)
        {
            Snackbar.make(getView(), R.string.incorrect_autorisation_code, Snackbar.LENGTH_SHORT).show();
        }
        else {
            FragmentManager fragmentOrderLineManager = getChildFragmentManager();
            OrderLineInputDialogFragment orderLineInputDialogFragment = OrderLineInputDialogFragment.newInstance(orderLine);
            orderLineInputDialogFragment.show(fragmentOrderLineManager, "order_line_input");
        }
    }

    /**
     * Resets every line that shares the barcode, by primary or additional barcode, not only the
     * one passed in. It then recomputes the header totals over all lines, rebinds the list and
     * autosaves. For lines A at 3 of 4 and B at 2 of 2, clearing A shows "2/6".
     */
    @Override
    public void onClearLine(OrderLine orderLine) {
        String barcode = orderLine.getBarcodeValue();
        int count = 0;
        int totalqty = 0;

        for (OrderLine line : mOrderLines) {
            boolean match = barcode.equalsIgnoreCase(line.getBarcodeValue());

            if (!match) {
                for (String additionalBarcode : line.getAdditionalBarcodes()) {
                    if (additionalBarcode.equalsIgnoreCase(barcode)) {
                        match = true;
                        break;
                    }
                }
            }

            if (match) {
                line.setCorrectCount(0);
                line.getCorrectBarcodes().clear();
                line.getSerialNos().clear();
            }

            count += line.getCorrectCount();
            totalqty += line.getQuantity();
        }

        if (mPurchaseFrame != null) {
            mQuantityScannedTextView.setText(String.format("%1$d/%2$d", count, totalqty));
            mQuantityProgressBar.setProgress(count);
        }

        mAdapter.notifyDataSetChanged();
        onAutosave();
    }

    /**
     * Takes the same approval route as a long-pressed unscanned line.
     */
    @Override
    public void onEnterQuantity(OrderLine orderLine) {
        showManualOverride(orderLine);
    }

    /**
     * Saves through the repository, then optionally shows a snackbar tinted with the theme's
     * colorControlActivated. The TypedArray is recycled once the colour has been read.
     */
    private void onSave(Order order, boolean showSnackbar) {
        orderRepository.save(order);

        Context context = requireContext();
        TypedArray a = context.obtainStyledAttributes(new int[] { R.attr.colorControlActivated });
        int colorControlActivated = a.getColor(0, 0);
        a.recycle();

        if (showSnackbar) {
            Snackbar snackbar = Snackbar.make(getView(),
                    getString(R.string.order_saved_successfully_legend, mOrderId),
                    Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(colorControlActivated);
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            snackbar.show();
        }
    }

    /**
     * The given code must equal the order id. A mismatch shows the incorrect authorisation code
     * message and saves nothing.
     */
    @Override
    public void onSave(String code) {
        if (mOrderId.equals(code)) {
            onSave(mOrderInfo, true);
        }
        else {
            Snackbar.make(getView(), R.string.incorrect_autorisation_code, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a progress dialog and observes the refund request's LiveData with the view lifecycle;
     * onOrderRefundResponse dismisses the dialog.
     */
    private void onRefund(Order order) {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.refunding));
        mProgressDialog.show();

        //noinspection Convert2MethodRef
        viewModel.orderRefund(order).observe(getViewLifecycleOwner(), orderActionRefundResponseData -> {
            onOrderRefundResponse(orderActionRefundResponseData);
        });
    }

    /**
     * Saves quietly, without a snackbar, when the "autosave_order" preference is on.
     */
    private void onAutosave() {
        Context context = requireContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (preferences.getBoolean("autosave_order", false)) {
            onSave(mOrderInfo, false);
        }
    }

    /**
     * Same pattern as onRefund, used for the goods-in booking; onOrderGoodsInResponse dismisses
     * the dialog.
     */
    public void onOrderGoodsIn() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.booking));
        mProgressDialog.show();

        //noinspection Convert2MethodRef
        viewModel.orderGoodsIn(mOrderInfo).observe(getViewLifecycleOwner(), orderGoodsInDataResponse -> {
            onOrderGoodsInResponse(orderGoodsInDataResponse);
        });
    }

    /**
     * A null response is shown as a network error.
     */
    private void onOrderGoodsInResponse(OrderGoodsInDataResponse response) {
        mProgressDialog.dismiss();

        if (response == null) {
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.network_error)
                .setMessage(R.string.network_error_legend)
                .setPositiveButton(android.R.string.ok, null)
                .create();

            dialog.show();
        }
        else {
            // On success the screen is left: popped, or its activity finished when it is the
            // root. Otherwise the server's feedback title and text are shown.
            if (response.getDataSubmitted()) {
                Toast toast = Toast.makeText(requireContext(), getString(R.string.order_goods_booked_successfully, mOrderId), Toast.LENGTH_LONG);
                toast.show();

                FragmentManager fragmentManager = getParentFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0)
                    fragmentManager.popBackStack();
                else
                    requireActivity().finish();
            }
            else {
                FragmentManager fragmentManager = getChildFragmentManager();
                OrderFeedbackDialogFragment orderFeedbackDialogFragment = OrderFeedbackDialogFragment.newInstance(response.getFeedbackTitle(), response.getFeedback());
                orderFeedbackDialogFragment.show(fragmentManager, "order_goods_feedback");
            }
        }
    }

    /**
     * A null response is a network error, and an unsubmitted one shows the server's feedback. On
     * success, a snackbar confirms the refund and the screen stays open.
     */
    private void onOrderRefundResponse(OrderActionRefundDataResponse response) {
        mProgressDialog.dismiss();

        if (response == null) {
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.network_error)
                .setMessage(R.string.network_error_legend)
                .setPositiveButton(android.R.string.ok, null)
                .create();

            dialog.show();
            return;
        }
        else if (!response.getDataSubmitted()) {
            OrderFeedbackDialogFragment orderFeedbackDialogFragment = OrderFeedbackDialogFragment.newInstance(response.getFeedbackTitle(), response.getFeedback());
            orderFeedbackDialogFragment.show(getChildFragmentManager(), "order_refund_feedback");
            return;
        }

        // Tinted the same way as the save snackbar.
        Context context = requireContext();
        TypedArray a = context.obtainStyledAttributes(new int[] { R.attr.colorControlActivated });
        int colorControlActivated = a.getColor(0, 0);
        a.recycle();

        Snackbar snackbar = Snackbar.make(getView(),
                getString(R.string.order_refunded_successfully_legend, mOrderId),
                Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(colorControlActivated);
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        snackbar.show();
    }

    /**
     * The checker undoes its last step first. Then each line that matches the stored barcode, by
     * primary or additional barcode and case-insensitively, and still has correct barcodes loses
     * one unit, its last correct barcode and its last serial number if it has any. An undo message
     * is sent for each such line. The stored barcode is kept afterwards, so repeated undos keep
     * taking units from the same lines until their barcode lists are empty.
     */
    private void onUndo() {
        /* Undo the last scan in the checker model */
        mOrderCheckerModel.undoLast();

        /* Then undo it on the order lines matching the last valid scanned barcode */

        /* Local copy of the last scanned barcode */
        String strBarcode=m_strLastScanBarcode;

        OrderLine orderLine;
        int count = 0;
        int totalqty = 0;

        // The totals run over every line, changed or not, for the header. For example, after
        // undoing one of 3 scanned units on a line of 5, with another line at 2 of 2, it shows
        // "4/7".
        for (int i = 0, orderLinesSize = mOrderLines.size(); i < orderLinesSize; i++) {
            orderLine = mOrderLines.get(i);

            boolean match = strBarcode.equalsIgnoreCase(orderLine.getBarcodeValue());

            if (!match) {
                for (String additionalBarcode : orderLine.getAdditionalBarcodes()) {
                    if (additionalBarcode.equalsIgnoreCase(strBarcode)) {
                        match = true;
                        break;
                    }
                }
            }

            // A line whose scans have all been taken back already is left as it is.
            if (match && !orderLine.getCorrectBarcodes().isEmpty()) {
                   /* Reduce the orderline count by one and remove the barcode from the correct barcodes*/
                orderLine.setCorrectCount(orderLine.getCorrectCount() - 1);
                orderLine.getCorrectBarcodes().remove(orderLine.getCorrectBarcodes().size() - 1);

                if (!orderLine.getSerialNos().isEmpty()) {
                    orderLine.getSerialNos().remove(orderLine.getSerialNos().size() - 1);
                }

                messageViewModel.orderItemMessage(mOrderId, orderLine, OrderItemMessageDataRequest.TYPE_ITEM_SCAN_UNDO);
            }
            count += orderLine.getCorrectCount();
            totalqty += orderLine.getQuantity();
        }

        if (mPurchaseFrame != null) {
            mQuantityScannedTextView.setText(String.format("%1$d/%2$d", count, totalqty));
            mQuantityProgressBar.setProgress(count);
        }

        mAdapter.notifyDataSetChanged();
        onAutosave();
    }

    /**
     * In pack location mode, the checker is cleared and the list scrolls back to the first page.
     * The cleared message is sent before the lines are reset. Every line and its BOM lines lose
     * their counts and correct barcodes, and top-level lines also lose their serial numbers.
     */
    private void onClear() {
        if (mWithPackLocation) {
            mOrderCheckerModel.clearData();
            mListView.scrollToPosition(0);
        }

        messageViewModel.orderMessage(mOrderInfo, OrderMessageDataRequest.TYPE_ORDER_CLEARED);

        int totalqty = 0;

        for (int i = 0, orderLinesSize = mOrderLines.size(); i < orderLinesSize; i++) {
            OrderLine orderLine = mOrderLines.get(i);
            orderLine.setCorrectCount(0);
            orderLine.getCorrectBarcodes().clear();
            orderLine.getSerialNos().clear();

            for (OrderLine bomLine : orderLine.getBomLines()) {
                bomLine.setCorrectCount(0);
                bomLine.getCorrectBarcodes().clear();
            }

            totalqty += orderLine.getQuantity();
        }

        if (mPurchaseFrame != null) {
            // The header shows zero over the total, for example "0/8" for quantities of 5 and 3.
            mQuantityScannedTextView.setText(String.format("%1$d/%2$d", 0, totalqty));
            mQuantityProgressBar.setProgress(0);
        }

        mAdapter.notifyDataSetChanged();
        onAutosave();
    }

    /**
     * Works on a copy, because onBarcodeEntered can move entries of mOrderLines when animations
     * are on. Each line gets its remaining units in one call; quantity 5 with 2 scanned gives 3.
     * beep is true only for the line at index 0, so no acknowledgement tone plays when that line
     * is already complete. Each call also autosaves, may trigger onOrderCorrect, and opens
     * OrderChildActivity for a line with BOM lines.
     */
    private void completeAll() {
        ArrayList<OrderLine> orderLines = new ArrayList<>(mOrderLines);
        boolean beep = true;
        OrderLine orderLine;

        for (int i = 0, orderLinesSize = orderLines.size(); i < orderLinesSize; i++, beep = false) {
            orderLine = orderLines.get(i);

            int quantity = (orderLine.getQuantity() - orderLine.getCorrectCount());
            if (quantity > 0) {
                onBarcodeEntered(orderLine.getBarcodeValue(), quantity, beep);
            }
        }
    }

    /**
     * Replaces this screen with OrderCorrectFragment for the order, on the back stack.
     */
    private void printOrder() {
        FragmentManager fragmentManager = getParentFragmentManager();
        OrderCorrectFragment orderCorrectFragment = OrderCorrectFragment.newInstance(mOrderId);
        fragmentManager.beginTransaction().addToBackStack("order_correct").replace(R.id.app_content, orderCorrectFragment, "order_correct").commit();
    }

    /**
     * Handles lookups of barcodes scanned after the order was complete. An unrecognised barcode
     * starts with the bad tone, shows a snackbar and re-arms the camera after the delay. A barcode
     * of scan type ORDER_INFO sends a scanned message and opens an OrderFragment for that order,
     * in pack location mode when its first line has a pack location. The server's beep override
     * then replaces the tone when it is one of the three known values; an unrecognised barcode
     * with GOOD_BEEP plays the good tone.
     */
    private void onBarcodeResponse(BarcodeDataResponse response) {
        if (response == null) {
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();

            dialog.show();
        }
        else {
            Application.Tone tone = Application.Tone.NO_BEEP;

            if (!response.getBarcodeRecognised()) {
                tone = Application.Tone.BAD_BEEP;
                Snackbar.make(getView(), R.string.barcode_not_recognised, Snackbar.LENGTH_LONG).show();

                if (mScanBarcodeView != null) {
                    // This runnable checks for a null activity before posting to the UI thread.
                    Runnable r = () -> {
                        android.app.Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                mPreviewImageView.setImageBitmap(null);
                                mScanBarcodeView.decodeSingle(OrderFragment.this);
                            });
                        }
                    };
                    mHandler.postDelayed(r, DELAY_SCAN_BARCODE_MILLIS);
                }
            }
            else if (response.getScanType() == ScanFragment.SCAN_TYPE_ORDER_INFO) {
                Order order = response.getOrderInfo();
                messageViewModel.orderMessage(order, OrderMessageDataRequest.TYPE_ORDER_SCANNED);
                FragmentManager fragmentManager = getParentFragmentManager();
                boolean withPackLocation = OrderFragment.withPackLocation(order);
                OrderFragment orderFragment = OrderFragment.newInstance(order.getOrderId(), withPackLocation);
                // The top back stack entry is popped before the new order screen is added with its
                // own entry and a tag built from the order id.
                fragmentManager.popBackStack();
                fragmentManager.beginTransaction().addToBackStack("order_info").replace(R.id.app_content, orderFragment, "order_info-" + order.getOrderId()).commit();
            }

            int beepInt = response.getBeepOveride();

            if (beepInt == BarcodeDataResponse.NO_BEEP) {
                tone = Application.Tone.NO_BEEP;
            }
            else if (beepInt == BarcodeDataResponse.GOOD_BEEP) {
                tone = Application.Tone.GOOD_BEEP;
            }
            else if (beepInt == BarcodeDataResponse.BAD_BEEP) {
                tone = Application.Tone.BAD_BEEP;
            }

            Application.getInstance().tone(tone);
        }
    }

    /**
     * Wraps the REST client. Each call puts the order into a new request and returns the LiveData
     * from executeAsync, which the fragment observes; the response handlers treat a null value as
     * a network error.
     */
    public static class ViewModel extends androidx.lifecycle.ViewModel {

        private final RestClient restClient;

        @Inject
        ViewModel(RestClient restClient) {
            this.restClient = restClient;
        }

        LiveData<OrderGoodsInDataResponse> orderGoodsIn(Order order) {
            OrderGoodsInDataRequest orderGoodsInDataRequest = new OrderGoodsInDataRequest();
            orderGoodsInDataRequest.setOrder(order);
            return restClient.orderGoodsIn(orderGoodsInDataRequest).executeAsync();
        }

        LiveData<OrderActionRefundDataResponse> orderRefund(Order order) {
            OrderActionRefundDataRequest orderActionRefundDataRequest =  new OrderActionRefundDataRequest();
            orderActionRefundDataRequest.setOrder(order);
            return restClient.orderActionRefund(orderActionRefundDataRequest).executeAsync();
        }
    }

    /**
     * Allows swipes to either side but no dragging or moving. A swipe hides the comments list as a
     * whole rather than removing the row.
     */
    private class CommentItemCallback extends ItemTouchHelper.Callback {
        private final int mColorControlActivated;

        /**
         * Reads the theme's colorControlActivated once, for painting behind swiped rows.
         */
        CommentItemCallback(Context context) {
            TypedArray a = context.obtainStyledAttributes(new int[] { R.attr.colorControlActivated });
            mColorControlActivated = a.getColor(0, 0);
            a.recycle();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlags = 0;
            int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            mCommentsListView.setVisibility(View.GONE);
        }

        /**
         * Paints the area the swipe uncovers in the theme colour before the default drawing. For
         * dX 40 on a row spanning 0 to 300 the clip is 0 to 40; for dX -40 it is 260 to 300. The
         * canvas state is saved and restored, so the clip does not affect the default drawing done
         * by super.
         */
        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View itemView = viewHolder.itemView;
            int save = canvas.save();

            try {
                float left = (dX > 0) ? (float)itemView.getLeft() : (float) itemView.getRight() + dX;
                float right = (dX > 0) ? (float)itemView.getLeft() + dX : (float)itemView.getRight();
                canvas.clipRect(left, (float)itemView.getTop(), right, (float)itemView.getBottom());
                canvas.drawColor(mColorControlActivated);
            }
            finally {
                canvas.restoreToCount(save);
            }

            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * A null comment list gives zero items. Clicking a row opens the comment in a dialog only
     * after enableClickListener has been called.
     */
    private class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
        private final Context mContext;
        private final ArrayList<String> mComments;
        private boolean clickEnabled;

        CommentsAdapter(Context context, ArrayList<String> comments) {
            super();
            clickEnabled = false;
            mContext = context;
            mComments = comments;
        }

        @Override
        public int getItemCount() {
            return (mComments != null) ? mComments.size() : 0;
        }

        @NonNull
        @Override
        public CommentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View itemView = inflater.inflate(R.layout.listitem_comment, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The listener captures this row's comment, so a holder bound again shows its new text
            // in the dialog.
            String comment = mComments.get(position);
            holder.bind(comment);

            if (clickEnabled) {
                holder.mCommentTextView.setOnClickListener(v -> {
                    AlertDialog dialog = new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.order_comment_title)
                            .setMessage(comment)
                            .setNeutralButton(android.R.string.ok, null)
                            .create();

                    dialog.show();
                });
            }
        }

        public void enableClickListener() {
            clickEnabled = true;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mCommentTextView;

            ViewHolder(final View view) {
                super(view);
                mCommentTextView = view.findViewById(R.id.comment);
            }

            public void bind(String comment) {
                mCommentTextView.setText(comment);
            }
        }
    }

    /**
     * Adds a pack location panel to each row. The panel is coloured for a scanned location or for
     * the row flagged by mWrongPackLocationPosition.
     */
    private class OrderLinesAdapterWithPackLocation extends OrderLinesAdapter {

        OrderLinesAdapterWithPackLocation(ArrayList<OrderLine> orderLines) {
            super(orderLines);
        }

        @Override
        public int getItemCount() {
            return (mOrderLines != null) ? mOrderLines.size() : 0;
        }

        public OrderLine getItem(int position) {
            return mOrderLines.get(position);
        }

        @NonNull
        @Override
        public OrderLinesAdapterWithPackLocation.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.listitem_order_item_with_pack_location, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Binds through the holder's own bind, so the subclass holder adds the pack location panel
         * after the base binding.
         */
        @Override
        public void onBindViewHolder(@NonNull OrderLinesAdapter.ViewHolder holder, int position) {
            OrderLine orderLine = mOrderLines.get(position);
            holder.bind(orderLine);
        }

        public class ViewHolder extends OrderLinesAdapter.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            private final TextView mPackLocationTextView;
            private final ViewGroup mPackInfoLayout;

            ViewHolder(final View view) {
                super(view);
                mPackInfoLayout = view.findViewById(R.id.pack_info);
                mPackLocationTextView = view.findViewById(R.id.pack_location);
            }

            /**
             * A scanned location takes precedence over the wrong pack location flag. The default
             * background resets rows that were coloured before being recycled. When the layout
             * lacks the panel views, only the base binding runs.
             */
            @Override
            public void bind(OrderLine orderLine) {
                super.bind(orderLine);

                if (mPackLocationTextView != null && mPackInfoLayout != null) {
                    mPackLocationTextView.setText(orderLine.getPackLocation());
                    if (orderLine.getPackLocationScanned()) {
                        mPackInfoLayout.setBackgroundColor(0xff6ea091);
                    }
                    else if (getAdapterPosition() == mWrongPackLocationPosition) {
                        mPackInfoLayout.setBackgroundColor(0xffd85b5b);
                    }
                    else {
                        mPackInfoLayout.setBackgroundColor(0xffffffff);
                    }
                }
            }
        }
    }
}
