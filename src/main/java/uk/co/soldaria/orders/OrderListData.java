/*
 * Builds the order list from database rows that pair an order with its user: only sales orders and
 * sales order batches are kept, along with which of them are locked, a user-id to full-name map
 * and the distinct tags. The constructor fills everything once; sort reorders the kept list in
 * place and filtered selects from it by tag, so calling sort before filtered gives a sorted
 * filtered list.
 */
package uk.co.soldaria.orders;

import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.collection.SimpleArrayMap;

import com.google.android.gms.common.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quavinia.order.Order;

import uk.co.soldaria.rest.db.RestOrder;
import uk.co.soldaria.rest.db.RestUser;

public class OrderListData {
    private final ArrayList<Order> mOrders = new ArrayList<>();
    /**
     * Orders whose database row is marked locked; isLocked answers from this set.
     */
    private final ArraySet<Order> mLockedOrders = new ArraySet<>();
    /**
     * A later row with the same user id overwrites the earlier name; getUserName returns null for
     * ids not seen.
     */
    private final SimpleArrayMap<Integer, String> mUsers = new SimpleArrayMap<>();
    private final String[] mTags;

    OrderListData(List<RestOrder.WithUser> orders) {
        ArrayList<String> tags = new ArrayList<>();

        for (RestOrder.WithUser withUser : orders) {
            RestOrder restOrder = withUser.order;
            Order order = restOrder.order;
            RestUser restUser = withUser.user;

            // Only sales orders are listed
            if (order.getOrderType() == Order.SALES_ORDER ||
                    order.getOrderType() == Order.SALES_ORDER_BATCH) {
                mOrders.add(order);

                if (restOrder.locked) {
                    mLockedOrders.add(order);
                }

                if (restUser != null) {
                    mUsers.put(restUser.userId, restUser.fullName());
                }

                // Collect distinct tags
                String tag = order.getTag();
                // Tags keep first-seen order; empty or null tags are skipped.
                if (!TextUtils.isEmpty(tag) && !tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }

        mTags = tags.toArray(new String[0]);
    }

    void sort(String sortBy) {
        // sortBy must not be null. Order dates are parsed as long, so every order date must be a
        // numeric string or the sort throws.
        if (sortBy.equals("newest")) {
            Collections.sort(mOrders, (o1, o2) -> {
                long orderNo1 = Long.parseLong(o1.getOrderDate());
                long orderNo2 = Long.parseLong(o2.getOrderDate());

                return (orderNo1 < orderNo2) ? 1 : (orderNo1 > orderNo2) ? -1 : 0;
            });
        } else if (sortBy.equals("oldest")) {
            Collections.sort(mOrders, (o1, o2) -> {
                long orderNo1 = Long.parseLong(o1.getOrderDate());
                long orderNo2 = Long.parseLong(o2.getOrderDate());

                return (orderNo1 < orderNo2) ? -1 : (orderNo1 > orderNo2) ? 1 : 0;
            });
        } else {
            // Any other value sorts priority orders first, then by ascending display priority,
            // then by order id ignoring case. Example: a priority order with display priority 9
            // still comes before a non-priority one with 1.
            Collections.sort(mOrders, (o1, o2) -> {
                if(o1.getIsPriorityOrder() != o2.getIsPriorityOrder()) {
                    return o1.getIsPriorityOrder() ? -1 : 1;
                } else {
                    return o1.getDisplayPriority() != o2.getDisplayPriority() ?
                            o1.getDisplayPriority() - o2.getDisplayPriority() :
                            o1.getOrderId().compareToIgnoreCase(o2.getOrderId());
                }
            });
        }
    }

    ArrayList<Order> filtered(String[] tags) {
        if (tags == null) {
            // A null filter returns the internal list itself, not a copy, so a later sort or a
            // caller's change affects it.
            return mOrders;
        }

        ArrayList<Order> orders = new ArrayList<>();

        for (Order order : mOrders) {
            // An order is kept when its tag is one of the given tags.
            if(ArrayUtils.contains(tags, order.getTag())) {
                orders.add(order);
            }
        }

        return orders;
    }

    public boolean isLocked(Order order) {
        return mLockedOrders.contains(order);
    }

    public String getUserName(int userId) {
        return mUsers.get(userId);
    }

    public String[] getTags() {
        return mTags;
    }

}
