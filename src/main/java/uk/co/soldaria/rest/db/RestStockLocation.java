package uk.co.soldaria.rest.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import quavinia.stock.StockCheckLocation;

@Entity(tableName = "stocklocations")
public class RestStockLocation {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;

    @ColumnInfo(name = "barcode")
    public final String barcode;

    @ColumnInfo(name = "name")
    public final String name;

    public RestStockLocation(int id, String barcode, String name) {
        this.id = id;
        this.barcode = barcode;
        this.name = name;
    }

    /**
     * This constructor is for rows that are not yet stored: id keeps its default of 0, and the
     * insert turns 0 into a new database key.
     */
    @Ignore
    public RestStockLocation(String barcode, String name) {
        this.barcode = barcode;
        this.name = name;
    }

    @androidx.room.Dao
    public static abstract class Dao {

        public long insert(StockCheckLocation stockLocation) {
            return insert(new RestStockLocation(
                    stockLocation.getId(),
                    stockLocation.getBarcode(),
                    stockLocation.getLocation())
            );
        }

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        protected abstract long insert(RestStockLocation location);

        @Query("SELECT * from stocklocations WHERE barcode = :barcode")
        public abstract RestStockLocation getByBarcode(String barcode);

    }
}
