/*
 * Tracks scanning progress across an order's lines: each scanned string is matched against line
 * barcodes, then either counted or used to verify a line, and appended to a scan history.
 * m_iPosition marks where matching starts; this class only ever sets it to 0, and the
 * pack-location subclass advances it. The last unmatched string is kept in m_strBadBarcode for
 * writeScanLog, and checkToSeeIfCorrectYet decides from line status codes whether the order is
 * complete.
 */
package uk.co.soldaria.orders;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import quavinia.order.OrderLine;

public class OrderLinesArray {
    private static final String TAG = "OrderLinesArray";

    /**
     * Every call to checkBarcodeInput adds one entry, matched or not; undoLast pops from the end.
     */
    private final ArrayList<OrderScanHistory> m_OrderScanHistory;
    /**
     * Held by reference, so resets and counts change the caller's OrderLine objects.
     */
    protected final ArrayList<OrderLine> m_lines;
    protected int m_iPosition;
    private String m_strBadBarcode;



    public OrderLinesArray(ArrayList<OrderLine> lines)
    {
        m_OrderScanHistory = new ArrayList<>();
        m_lines = lines;
        m_strBadBarcode = "";
        m_iPosition = 0;
    }

    public void clearData(){
        // Resets every line, including its pack-location flag, and restarts matching at the first
        // line; the scan history and bad barcode are kept.
        for (OrderLine orderitem : m_lines)
        {
            orderitem.reset();
            orderitem.setPackLocationScanned(false);
        }
        m_iPosition = 0;
    }

    public ArrayList<OrderLine> getOrderLines(){
        Log.d(TAG, "Returning order lines array, size is  " + m_lines.size());
        return m_lines;
    }
    public int getOrderPosition(){
        Log.d(TAG, "Returning order position, " + m_iPosition);
        return m_iPosition;
    }

    public boolean checkBarcodeInput(String strInput, boolean bVerify)
    {
        boolean bEntryFound = true;
        
        OrderLine foundEntry = null;
        // Begin at index m_iPosition since that's the next item to be scanned. All
        // items before this have been scanned and counted.
        for(int i = m_iPosition; i < m_lines.size(); i++){
            boolean orderItemExists = false;
            OrderLine currentEntry = m_lines.get(i);

            // Matching is case-insensitive against the primary barcode first, then each additional
            // barcode; the first matching line from m_iPosition wins even if a later line shares
            // the barcode.
            if (strInput.equalsIgnoreCase(currentEntry.getBarcodeValue())){
                orderItemExists = true;
            } else {
                for (String barcode : currentEntry.getAdditionalBarcodes()) {
                    if (barcode.equalsIgnoreCase(strInput)) {
                        orderItemExists = true;
                        break;
                    }
                }
            }

            if(orderItemExists){
                foundEntry = currentEntry;
                break;
            }
        }

        if (foundEntry != null) {
            Log.d(TAG, "Checking " + foundEntry.getBarcodeValue() + " against " + strInput);

            // With verification on, the first matching scan of an unverified line only marks it
            // verified; only later scans count. Example: verify on, two scans of the same code
            // leave the line verified with count 1.
            if(bVerify && !foundEntry.verified()){
                foundEntry.setVerified(true);
            } else {
                foundEntry.correctBarcode();
                foundEntry.getCorrectBarcodes().add(strInput);
            }

            Log.d(TAG, foundEntry.getProductName() + " scanned correct with barcode " +
                            strInput);
            Log.d(TAG, "Line status is " + foundEntry.getStatus() + " count is " + foundEntry.getCorrectCount());

            // After counting, a line whose status reads 3 is reported as not matched, so the scan
            // is recorded as bad even though the count was already taken.
            if(foundEntry.getStatus() == 3){
                foundEntry = null;
            }
        }

        
        if (foundEntry == null) {
            bEntryFound = false;
        } 
        
        if (!bEntryFound) {
            Log.d(TAG, strInput + " was scanned but did not match any items.");
            m_strBadBarcode = strInput;
        }
        
        // History stores the raw input with the final result, including the status-3 case.
        m_OrderScanHistory.add(new OrderScanHistory(strInput,bEntryFound));

        return bEntryFound;
    }
    
    protected boolean checkToSeeIfCorrectYet() {
        boolean isCorrect = true;

        // Every line must have status 1 or 4; an empty list gives true.
        for (OrderLine orderitem : m_lines) {
            int status = orderitem.getStatus();
            isCorrect = isCorrect && (status == 1 ||
                    status == 4);
        }

        return isCorrect;
    }
    
    public void undoLast( ){

        // Nothing happens when no scans are recorded.
        if( m_OrderScanHistory.isEmpty() ) return;

        String strLastBarcode = m_OrderScanHistory.get(m_OrderScanHistory.size()-1).strBarcode;

        Log.d(TAG, "Undo last item");

        // This loop only logs the lines that match the last barcode; afterwards the newest history
        // entry is removed.
        for (OrderLine currentEntry : m_lines) {
            boolean itemExists = false;
            if(strLastBarcode.equalsIgnoreCase(currentEntry.getBarcodeValue())){
                itemExists = true;
            } else {
                for(String barcode : currentEntry.getAdditionalBarcodes()) {
                    if(barcode.equalsIgnoreCase(strLastBarcode)){
                        itemExists = true;
                        break;
                    }
                }
            }

            if(itemExists){
                Log.d(TAG, "Found match on " + currentEntry.getBarcodeValue());
            }
        }

        m_OrderScanHistory.remove(m_OrderScanHistory.size()-1);
    }

    public void writeScanLog(String strStatus)
    {
        Log.d(TAG, "Writing scan log");

        int nNoScanned = 0;
        for (OrderLine orderLine : m_lines) {
            // Lines with status 0 are counted as never scanned.
            if (orderLine.getStatus() == 0) {
                nNoScanned++;
                Log.d(TAG, orderLine.getProductName()
                        + " has a barcode of " + orderLine.getBarcodeValue()
                        + " in Magento but did not get scanned against this order");
            }
        }

        Log.d(TAG, "No scanned count is " + nNoScanned);
        Log.d(TAG, "Order status is " + strStatus);

        // Only when the order ended as "Incorrect Barcode", exactly one line is unscanned and a
        // bad barcode was recorded.
        if (strStatus.equalsIgnoreCase("Incorrect Barcode") && nNoScanned == 1
                && !TextUtils.isEmpty(m_strBadBarcode)) {
            Log.d(TAG, "Logging bad barcode ");
        }
    }

    private static class OrderScanHistory{
        final String strBarcode;
        final boolean bScanCorrect;

        OrderScanHistory(String strBarcode, boolean bScanCorrect){
            this.strBarcode = strBarcode;
            this.bScanCorrect = bScanCorrect;
        }
    }
}
