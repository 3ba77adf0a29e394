package uk.co.soldaria.rest.db;

import androidx.lifecycle.LiveData;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;
import androidx.room.Update;

import com.google.gson.Gson;

import java.util.List;

import quavinia.stock.Stock;
import quavinia.stock.StockCheck;

/**
 * One stock check, kept as JSON. The name, item counts and status beside it feed the stock check
 * grid without reading the JSON.
 */
@Entity(tableName = "stock_checks")
@TypeConverters({RestStockCheck.StockCheckConverter.class})
public class RestStockCheck {

    /**
     * The server's stock check id. Storing a stock check again replaces its row.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "count")
    public int count;

    @ColumnInfo(name = "checked")
    public int checked;

    @ColumnInfo(name = "status")
    public int status;

    @ColumnInfo(name = "content")
    public StockCheck stockCheck;

    public RestStockCheck() {
    }

    /**
     * stockCheck must be non-null. count is its number of items and checked the number of those
     * whose status is "Checked".
     */
    @Ignore
    public RestStockCheck(StockCheck stockCheck) {
        this.id = stockCheck.getId();
        this.name = stockCheck.getCheckName();
        this.count = stockCheck.getStockItems().size();
        for (Stock stock : stockCheck.getStockItems()) {
            if ("Checked".equals(stock.getStockStatus()))
                this.checked++;
        }
        this.status = stockCheck.getStatus();
        this.stockCheck = stockCheck;
    }

    /**
     * What the stock check grid shows of each stock check.
     */
    public static class Header {
        @ColumnInfo(name = "_id")
        public int id;

        @ColumnInfo(name = "name")
        public String name;

        @ColumnInfo(name = "count")
        public int count;

        @ColumnInfo(name = "checked")
        public int checked;

        @ColumnInfo(name = "status")
        public int status;
    }

    @androidx.room.Dao
    public static abstract class Dao {

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        protected abstract long insert(RestStockCheck stockCheck);

        public long insert(StockCheck stockCheck) {
            return insert(new RestStockCheck(stockCheck));
        }

        /**
         * Matches the row by _id. A stock check that is no longer stored is not added back.
         */
        @Update
        protected abstract void update(RestStockCheck stockCheck);

        /**
         * Writes the counts and status again with the JSON, so the grid follows the progress.
         */
        public void update(StockCheck stockCheck) {
            update(new RestStockCheck(stockCheck));
        }

        @Query("DELETE FROM stock_checks WHERE _id = :stockCheckId")
        public abstract void delete(int stockCheckId);

        @Query("SELECT _id FROM stock_checks")
        public abstract List<Integer> getAllStockCheckIds();

        @Query("SELECT content FROM stock_checks WHERE _id = :stockCheckId")
        public abstract LiveData<StockCheck> getLiveByStockCheckId(int stockCheckId);

        @Query("SELECT `_id`, `name`, `count`, `checked`, `status` FROM stock_checks")
        public abstract LiveData<List<Header>> getLiveHeaders();
    }

    public static class StockCheckConverter {
        @TypeConverter
        public static StockCheck fromString(String value) {
            Gson gson = new Gson();
            return value == null ? null : gson.fromJson(value, StockCheck.class);
        }

        @TypeConverter
        public static String toString(StockCheck value) {
            Gson gson = new Gson();
            return value == null ? null : gson.toJson(value);
        }
    }
}
