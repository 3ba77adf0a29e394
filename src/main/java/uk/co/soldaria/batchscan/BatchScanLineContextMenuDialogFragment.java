/*
 * Shows a small dialog with a scan line's item name, or its barcode, and two buttons. Barcode and
 * item name arrive as fragment arguments and are read back in onCreate. The listener is found when
 * the dialog is attached. A button press reports the barcode to that listener and then dismisses
 * the dialog.
 */
package uk.co.soldaria.batchscan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dagger.android.support.DaggerDialogFragment;

import uk.co.soldaria.R;

/**
 * Two-action menu for one batch scan line: remove it or enter its quantity. The choice is reported
 * to the host listener by barcode.
 */
public class BatchScanLineContextMenuDialogFragment extends DaggerDialogFragment implements View.OnClickListener {

    public interface OnBatchScanLineContextMenuListener {
        void onRemoveLine(String barcode);
        void onEnterQuantity(String barcode);
    }

    private TextView mNameTextView;
    private Button mRemoveButton;
    private Button mEnterQuantityButton;

    private String mBarcode;
    private String mItemName;
    private OnBatchScanLineContextMenuListener mListener;

    public BatchScanLineContextMenuDialogFragment() {
        // Required empty constructor
    }

    /**
     * itemName may be null for a barcode without stock info; the barcode is shown instead.
     */
    public static BatchScanLineContextMenuDialogFragment newInstance(String barcode, String itemName) {
        BatchScanLineContextMenuDialogFragment fragment = new BatchScanLineContextMenuDialogFragment();
        Bundle args = new Bundle();
        args.putString("barcode", barcode);
        args.putString("itemName", itemName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // The host activity is checked before the parent fragment, so if both implement the
        // interface, the activity receives the callbacks. A host that implements neither fails
        // here at attach time rather than on the first click.
        if (context instanceof OnBatchScanLineContextMenuListener) {
            mListener = (OnBatchScanLineContextMenuListener) context;
        } else if (parentFragment instanceof OnBatchScanLineContextMenuListener) {
            mListener = (OnBatchScanLineContextMenuListener) parentFragment;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBatchScanLineContextMenuListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the dialog from holding a detached host. onAttach sets it
        // again on the next attach.
        mListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment is created through newInstance. Arguments also survive the
        // framework recreating the fragment, which plain fields would not.
        Bundle args = getArguments();
        mBarcode = args.getString("barcode");
        mItemName = args.getString("itemName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_scan_line_context_menu_dialog, container, false);

        mNameTextView = view.findViewById(R.id.name);
        mRemoveButton = view.findViewById(R.id.remove);
        mEnterQuantityButton = view.findViewById(R.id.enter_quantity);

        // TextUtils.isEmpty treats null and "" alike, so newInstance("123", null) and
        // newInstance("123", "") both show "123".
        mNameTextView.setText(TextUtils.isEmpty(mItemName) ? mBarcode : mItemName);

        mRemoveButton.setOnClickListener(this);
        mEnterQuantityButton.setOnClickListener(this);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requesting no title on the freshly built window leaves the layout's name label as the
        // only heading.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // In either case the listener is called before dismiss. Clicks from any other view id fall
        // through and leave the dialog open.
        switch (view.getId()) {
        case R.id.remove:
            mListener.onRemoveLine(mBarcode);
            dismiss();
            break;
        case R.id.enter_quantity:
            mListener.onEnterQuantity(mBarcode);
            dismiss();
            break;
        }
    }
}
