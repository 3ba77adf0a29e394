/*
 * Pairs a stock with the location captured for it; a null location means no coordinates are
 * submitted.
 */
package uk.co.soldaria.stockcheck;

import android.location.Location;

import quavinia.stock.Stock;

class StockWithLocation {

    final Stock stock;
    final Location location;

    StockWithLocation(Stock stock, Location location) {
        this.stock = stock;
        this.location = location;
    }
}
