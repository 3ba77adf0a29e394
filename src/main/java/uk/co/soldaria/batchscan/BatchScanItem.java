/*
 * One line of the batch list: a barcode, its count and optional stock details. It implements
 * Parcelable so the list can go in a saved-state bundle, and the stock record travels as a JSON
 * string.
 */
package uk.co.soldaria.batchscan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import quavinia.stock.Stock;

public class BatchScanItem implements Parcelable
{
    public String barcode;
    public int count;
    public Stock stockInfo;

    public BatchScanItem()
    {
    }

    /**
     * The read order must match writeToParcel: barcode, then count, then stock JSON.
     */
    protected BatchScanItem(Parcel in) {
        barcode = in.readString();
        count = in.readInt();
        Gson gson = new Gson();
        stockInfo = gson.fromJson(in.readString(), Stock.class);
    }

    public static final Creator<BatchScanItem> CREATOR = new Creator<BatchScanItem>() {
        @Override
        public BatchScanItem createFromParcel(Parcel in) {
            return new BatchScanItem(in);
        }

        @Override
        public BatchScanItem[] newArray(int size) {
            return new BatchScanItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(barcode);
        dest.writeInt(count);
        Gson gson = new Gson();
        // A null stockInfo is written as the JSON text null, which fromJson reads back as null.
        dest.writeString(gson.toJson(stockInfo));
    }
}
