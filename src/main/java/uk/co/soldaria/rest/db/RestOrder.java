/*
 * Defines the Room entity for the `orders` table and its DAO contract. Each row keeps the order's
 * barcode, the whole Order as Gson JSON, a lock flag, a display priority and an indexed user id.
 * Partial edits first read a subset of columns by barcode through getPartialOrder, then change
 * that snapshot and write it back by _id. The read and the write happen inside one @Transaction
 * method, so both commit or roll back together. WithUser pairs a row with the user_pins row whose
 * user_id matches its userId.
 */
package uk.co.soldaria.rest.db;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;
import androidx.room.Relation;
import androidx.room.Transaction;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;
import androidx.room.Update;

import com.google.gson.Gson;

import java.util.List;

import quavinia.order.Order;

/**
 * The registered converter lets Room keep the Order field as a JSON string in the content column.
 */
@Entity(tableName = "orders", indices = {@Index(value = "userId")})
@TypeConverters({RestOrder.OrderConverter.class})
public class RestOrder {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;

    // Stored under the column name barcode, so every DAO query that takes an order id filters on
    // barcode.
    @ColumnInfo(name = "barcode")
    @NonNull
    public final String orderId;

    // displayPriority and userId are copies taken from this object at construction, and
    // updateUserId keeps the copy and the JSON in step.
    @ColumnInfo(name = "content")
    public Order order;

    @ColumnInfo(name = "locked")
    public boolean locked;

    @ColumnInfo(name = "display_priority")
    public int displayPriority;

    @ColumnInfo(name = "userId")
    public int userId;

    @androidx.room.Dao
    public static abstract class Dao {
        /**
         * REPLACE resolves a constraint clash by removing the existing row; a RestOrder built from
         * an Order has id 0, which the insert turns into a newly assigned _id.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        protected abstract long insert(RestOrder order);

        /**
         * Wraps the Order in a new row with locked false and id 0, and returns the rowid SQLite
         * assigned.
         */
        public long insert(Order order) {
            return insert(new RestOrder(order));
        }

        /**
         * Both updates match the row by the partial object's _id and write only the columns that
         * type declares, so barcode and every other column stay as they were.
         */
        @Update(entity = RestOrder.class)
        protected abstract void update(PartialOrder order);
        @Update(entity = RestOrder.class)
        protected abstract void update(PartialLock order);

        @Transaction
        public void updateLock(String barcode, boolean locked) {
            PartialOrder order = getPartialOrder(barcode);
            if(order == null)
                return;
            update(new PartialLock(order.id, locked));
        }

        @Transaction
        public void updateUserId(String orderId, int userId) {
            PartialOrder order = getPartialOrder(orderId);
            if(order == null)
                return;
            order.order.setUserId(userId);
            order.userId = userId;
            update(order);
        }

        @Transaction
        public void updateTote(String orderId, String tote){
            PartialOrder order = getPartialOrder(orderId);
            if(order == null)
                return;
            order.order.setTote(tote);
            update(order);
        }

        @Query("DELETE FROM orders WHERE barcode = :orderId")
        public abstract void delete(String orderId);

        @Query("DELETE FROM orders")
        public abstract void deleteAll();

        /**
         * The LiveData re-runs this query whenever the orders table changes; rows come back in no
         * stated order.
         */
        @Query("SELECT content FROM orders")
        @Transaction
        public abstract LiveData<List<Order>> getLive();

        @Query("SELECT * FROM orders")
        @Transaction
        public abstract LiveData<List<WithUser>> getLiveWithUser();

        @Query("SELECT barcode FROM orders")
        public abstract List<String> getAllOrderIds();

        @Query("SELECT content FROM orders WHERE barcode = :orderId")
        public abstract Order getByOrderId(String orderId);

        /**
         * Leaves out barcode and locked, so an update built from this result can never overwrite
         * the lock flag.
         */
        @Query("SELECT `_id`, `content`, `display_priority`, `userId` FROM orders WHERE barcode = :orderId")
        protected abstract PartialOrder getPartialOrder(String orderId);
    }


    // Carries only _id and locked so updateLock can change the flag without rewriting the
    // serialized order.
    protected static class PartialLock {
        @ColumnInfo(name = "_id")
        public final int id;

        @ColumnInfo(name = "locked")
        public final boolean locked;

        protected PartialLock(int id, boolean locked) {
            this.id = id;
            this.locked = locked;
        }
    }

    protected static class PartialOrder {
        @ColumnInfo(name = "_id")
        public final int id;

        @ColumnInfo(name = "content")
        public final Order order;

        @ColumnInfo(name = "display_priority")
        public final int displayPriority;

        /**
         * Not final, unlike its siblings, because updateUserId changes it before writing the
         * object back.
         */
        @ColumnInfo(name = "userId")
        public int userId;

        public PartialOrder(int id, Order order, int display_priority, int userId) {
            this.id = id;
            this.order = order;
            this.displayPriority = display_priority;
            this.userId = userId;
        }
    }


    // Used when Room reads a row: the barcode goes in here and the remaining public fields are
    // filled in one by one afterwards.
    public RestOrder(@NonNull String orderId) {
        this.orderId = orderId;
    }

    public RestOrder(Order order){
        this.orderId = order.getOrderId();
        this.order = order;
        this.displayPriority = order.getDisplayPriority();
        this.userId = order.getUserId();
    }

    public static class WithUser {
        @Embedded
        public RestOrder order;

        @Relation(parentColumn = "userId", entityColumn = "user_id", entity = RestUser.class)
        public RestUser user;
    }

    // A new Gson is created on every call, and null passes through both ways, so a NULL content
    // column yields a null Order.
    public static class OrderConverter{
        @TypeConverter
        public static Order fromString(String value) {
            Gson gson = new Gson();
            return value == null ? null : gson.fromJson(value, Order.class);
        }

        @TypeConverter
        public static String toString(Order value) {
            Gson gson = new Gson();
            return value == null ? null : gson.toJson(value);
        }
    }
}
