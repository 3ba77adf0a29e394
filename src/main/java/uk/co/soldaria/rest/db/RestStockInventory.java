package uk.co.soldaria.rest.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.Insert;
import androidx.room.PrimaryKey;
import androidx.room.Query;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;

import quavinia.stock.Stock;

/**
 * One stock item of the cached inventory, kept as JSON. barcode is indexed because scans look
 * stock up by it on the main thread.
 */
@Entity(tableName = "stock_inventory", indices = {@Index(value = "barcode")})
@TypeConverters({RestStockInventory.StockConverter.class})
public class RestStockInventory {

    // An id of 0 means "not stored yet": inserts bind it through nullif so SQLite picks the key.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;

    @ColumnInfo(name = "barcode")
    public String barcode;

    @ColumnInfo(name = "content")
    public Stock stock;

    public RestStockInventory() {
    }

    /**
     * stock must be non-null. Its barcode is copied out of it once, here.
     */
    @Ignore
    public RestStockInventory(Stock stock) {
        this.barcode = stock.getBarcode();
        this.stock = stock;
    }

    @androidx.room.Dao
    public static abstract class Dao {

        @Insert
        protected abstract long insert(RestStockInventory stockInventory);

        /**
         * Each call adds a new row; the sync deletes the old rows of a barcode first.
         */
        public long insert(Stock stock) {
            return insert(new RestStockInventory(stock));
        }

        @Query("DELETE FROM stock_inventory WHERE barcode = :barcode")
        public abstract void delete(String barcode);

        @Query("DELETE FROM stock_inventory")
        public abstract void deleteAll();

        @Query("SELECT content FROM stock_inventory WHERE barcode = :barcode")
        public abstract Stock getByBarcode(String barcode);
    }

    public static class StockConverter {
        @TypeConverter
        public static Stock fromString(String value) {
            Gson gson = new Gson();
            return value == null ? null : gson.fromJson(value, Stock.class);
        }

        @TypeConverter
        public static String toString(Stock value) {
            Gson gson = new Gson();
            return value == null ? null : gson.toJson(value);
        }
    }
}
