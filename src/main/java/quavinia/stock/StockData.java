package quavinia.stock;

/**
 * A named value of a stock item, such as its SKU. name and value start as empty strings;
 * displayOnMain, false by default, puts the row on the item's main screen.
 */
public class StockData {

	private String name = "";
	private String value = "";
	private boolean displayOnMain = false;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public boolean getDisplayOnMain() {
		return displayOnMain;
	}

	public void setDisplayOnMain(boolean displayOnMain) {
		this.displayOnMain = displayOnMain;
	}
	
}
