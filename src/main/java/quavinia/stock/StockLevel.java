package quavinia.stock;

/**
 * Element of Stock.stockLevels. Nothing reads its members, so it holds none.
 */
public class StockLevel {

}
