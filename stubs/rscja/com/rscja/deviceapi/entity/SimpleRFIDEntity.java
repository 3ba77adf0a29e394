// Stand-in for the handheld vendor's RFID tag read (com.rscja.deviceapi.entity.SimpleRFIDEntity).
package com.rscja.deviceapi.entity;

public class SimpleRFIDEntity {

    private final String mId;
    private final String mType;
    private final String mData;

    public SimpleRFIDEntity(String id, String type, String data) {
        mId = id;
        mType = type;
        mData = data;
    }

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getData() {
        return mData;
    }

    /** The tag's id: the text the app hands on as a scanned barcode. */
    @Override
    public String toString() {
        return mId;
    }
}
