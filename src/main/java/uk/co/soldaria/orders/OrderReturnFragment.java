/*
 * Shows one returned order line, with its product name and the quantity being returned, and offers
 * refund and exchange buttons. newInstance stores the order ID, a JSON copy of the line and the
 * quantity in the arguments. onCreate reads them back, onCreateView fills the views and wires both
 * buttons to this fragment, and onClick hands the line to DynamicFormActivity. Both buttons open
 * the same activity with the same JSON; they differ only in the integer passed second.
 */
package uk.co.soldaria.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import quavinia.order.OrderLine;

import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;

public class OrderReturnFragment extends ContentFragment implements View.OnClickListener {
    public static OrderReturnFragment newInstance(String orderId, OrderLine orderLine, int quantity) {
        OrderReturnFragment instance = new OrderReturnFragment();

        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderLine", new Gson().toJson(orderLine));
        bundle.putInt("quantity", quantity);
        instance.setArguments(bundle);

        return instance;
    }

    private String mOrderId;
    private OrderLine mOrderLine;
    private int mQuantity;

    private TextView mNameTextView;

    private TextView mQuantityTextView;

    private Button mRefundButton;
    private Button mExchangeButton;

    public OrderReturnFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mOrderId = bundle.getString("orderId");
        mOrderLine = new Gson().fromJson(bundle.getString("orderLine"), OrderLine.class);
        // Defaults to 0 when the argument is missing, and the quantity view then shows "0".
        mQuantity = bundle.getInt("quantity", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_order_return, viewGroup, false);

        mNameTextView = view.findViewById(R.id.name);
        mQuantityTextView = view.findViewById(R.id.quantity);

        mRefundButton = view.findViewById(R.id.refund);
        mExchangeButton = view.findViewById(R.id.exchange);

        mNameTextView.setText(mOrderLine.getProductName());
        // Integer.toString is needed because setText with a bare int would be read as a string
        // resource ID and would not display the number.
        mQuantityTextView.setText(Integer.toString(mQuantity));

        mRefundButton.setOnClickListener(this);
        mExchangeButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order ID goes to setTitle along with the order-return label string.
        setTitle(R.string.order_return_label, mOrderId);
    }

    @Override
    public void onClick(View view) {
        // One listener serves both buttons, which are told apart by view ID; any other ID does
        // nothing.
        int id = view.getId();

        if (id == R.id.refund) {
            Gson gson = new Gson();
            // The line is sent as its Gson JSON together with OrderLine.class, with an empty
            // string as the third argument. The exchange branch below is identical except that it
            // passes 16 instead of 15.
            DynamicFormActivity.showFormActivity(
                    requireContext(),
                    15,
                    "",
                    gson.toJson(mOrderLine),
                    OrderLine.class);
        } else if (id == R.id.exchange) {
            Gson gson = new Gson();
            DynamicFormActivity.showFormActivity(
                    requireContext(),
                    16,
                    "",
                    gson.toJson(mOrderLine),
                    OrderLine.class);
        }
    }
}
