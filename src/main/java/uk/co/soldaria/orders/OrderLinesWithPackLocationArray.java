/*
 * Makes scanning strictly sequential: only the line at m_iPosition can match, and once its status
 * reads 1 the next scan must be that line's pack location, which moves m_iPosition to the
 * following line. Barcode scans are handed to the base class for counting; pack-location scans and
 * misses are handled here, so they add no history entry and set no bad barcode. Completion
 * additionally requires every line to have been passed.
 */
package uk.co.soldaria.orders;

import android.util.Log;

import java.util.ArrayList;

import quavinia.order.OrderLine;

public class OrderLinesWithPackLocationArray  extends OrderLinesArray {

    private static final String TAG = "OrderLinesArray";

    public OrderLinesWithPackLocationArray(ArrayList<OrderLine> lines)
    {
        super(lines);
    }

    @Override
    public boolean checkBarcodeInput(String strInput, boolean bVerify) {
        OrderLine foundEntry = null;

        if(m_iPosition < m_lines.size()){
            OrderLine currentEntry = m_lines.get(m_iPosition);

            if(currentEntry.getStatus() == 1){
                if(!currentEntry.getPackLocationScanned() &&
                        currentEntry.getPackLocation().equalsIgnoreCase(strInput)){
                    m_iPosition++;
                    foundEntry = currentEntry;
                }
            } else {
                boolean orderItemExists = false;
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
                }
            }
        }

        if (foundEntry != null) {
            Log.d(TAG, "Checking " + foundEntry.getBarcodeValue() + " against " + strInput);

            int lineIndex = m_lines.indexOf(foundEntry);
            // Only a pack-location match moves the position past the found line, which is how the
            // two cases are told apart here.
            if (m_iPosition > lineIndex){
                Log.d(TAG, foundEntry.getProductName() + " scanned correct with pack location " +
                        strInput);
                foundEntry.setPackLocationScanned(true);
                return true;
            } else {
                // The base search starts at m_iPosition, so it finds this same current line first.
                return super.checkBarcodeInput(strInput, bVerify);
            }
        } else {
            return false;
        }
    }

    @Override
    protected boolean checkToSeeIfCorrectYet() {
        // Status checks alone are not enough; every line's pack location must also have been
        // passed.
        return super.checkToSeeIfCorrectYet() && m_iPosition >= m_lines.size();
    }
}
