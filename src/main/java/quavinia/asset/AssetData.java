/*
 * Holds one name/value pair attached to an asset, plus three display flags that default to true,
 * false and true; strings start empty and setters store whatever they are given.
 */
package quavinia.asset;

public class AssetData {

	private String name = "";
	private String value = "";
	private boolean displayOnInfo = true;
	private boolean displayOnMain = false;
	private boolean displayLabel = true;
	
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
	
	public boolean getDisplayOnInfo() {
		return displayOnInfo;
	}

	public void setDisplayOnInfo(boolean displayOnInfo) {
		this.displayOnInfo = displayOnInfo;
	}

	public boolean getDisplayOnMain() {
		return displayOnMain;
	}

	public void setDisplayOnMain(boolean displayOnMain) {
		this.displayOnMain = displayOnMain;
	}
	
	public boolean getDisplayLabel() {
		return displayLabel;
	}

	public void setDisplayLabel(boolean displayLabel) {
		this.displayLabel = displayLabel;
	}
	
}
