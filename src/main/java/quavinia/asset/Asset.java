/*
 * Holds one tracked item's details: a main barcode, a list of extra barcodes, a name, an image
 * reference, status and location text, and an ordered list of name/value AssetData entries. Every
 * field starts as an empty string or an empty list, so getters return no null unless a setter
 * stored one. loadTestData overwrites the single-value fields with fixed sample values and appends
 * six AssetData entries; calling it twice leaves twelve entries.
 */
package quavinia.asset;

import java.util.ArrayList;

public class Asset {
	
	private String barcode = "";
	/**
	 * No setter exists for this list, so callers change it through getAdditionalBarcodes, which
	 * returns the field itself rather than a copy.
	 */
	private ArrayList<String> additionalBarcodes = new ArrayList<String>();
	private String name = "";
	private String image = "";
	private String status = "";
	private String location = "";
	private ArrayList<AssetData> assetData = new ArrayList<AssetData>();
	
	/**
	 * Appends to assetData instead of replacing it, so any entries already present stay ahead of
	 * the six sample entries.
	 */
	public void loadTestData() {
		
		this.barcode = "135";
		this.name = "Test Watch";
		this.image = "http://images.example/products/test-former.jpg";
		this.status = "Awaiting Quotation";
		this.location = "Workshop A";
		
		// Each entry needs its own instance; reusing one object would leave the list holding six
		// references to the last name and value.
		AssetData data = new AssetData();
		data.setName("Work Order No");
		data.setValue("123456");
		this.assetData.add(data);
		
		data = new AssetData();
		data.setName("Name");
		data.setValue("John Smith");
		this.assetData.add(data);
		
		data = new AssetData();
		data.setName("Address 1");
		data.setValue("1 Tree Road");
		this.assetData.add(data);
		
		data = new AssetData();
		data.setName("Address 2");
		data.setValue("Chipping Norton");
		this.assetData.add(data);
		
		data = new AssetData();
		data.setName("Postcode");
		data.setValue("HU5 1LT");
		this.assetData.add(data);
		
		data = new AssetData();
		data.setName("Tracking No");
		data.setValue("HDJ8787DDD");
		this.assetData.add(data);
		
	} 

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	
	public ArrayList<String> getAdditionalBarcodes() {
		return additionalBarcodes;
	}
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public ArrayList<AssetData> getAssetData() {
		return assetData;
	}

	/**
	 * Stores the passed list reference itself, so later changes made through the caller's list
	 * show up in this asset.
	 */
	public void setAssetData(ArrayList<AssetData> assetData) {
		this.assetData = assetData;
	}
	
}
