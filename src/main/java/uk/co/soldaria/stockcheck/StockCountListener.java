/*
 * Receives the whole-number quantity entered in StockCountInputDialogFragment.
 */
package uk.co.soldaria.stockcheck;

public interface StockCountListener {
    void onStockCountEntered(int quantity);
}
