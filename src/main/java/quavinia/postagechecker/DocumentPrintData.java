/*
 * Holds the settings for one print job (device, references, a document given as a url or as base64
 * content, file type, copy count, document type and chosen printer) and turns them into JSON with
 * Gson. Callers fill it through the setters and then call buildJSON, which reads the fields as
 * they are at that moment.
 */
package quavinia.postagechecker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DocumentPrintData {

    /**
     * These two are instance fields, not static ones, so Gson writes them into buildJSON output
     * too. They must stay declared above documentType, because Java rejects a forward reference to
     * them in that field's initializer.
     */
    public String DOCUMENT_TYPE_LABEL = "label";
    public String DOCUMENT_TYPE_PAPER = "paper";

    private int deviceCode = 0;
    private String reference = "";
    private String batchReference = "";
    private String url = "";
    private String base64 = "";
    private String fileType = "";
    /**
     * Starts at one copy; the setter stores any int unchanged, including zero or a negative value.
     */
    private int noOfCopies = 1;
    private String documentType = DOCUMENT_TYPE_LABEL;
    private String printerSelected = "";

    public String buildJSON() {
        // Gson's default settings leave out null fields, so a setter given null drops that key
        // from the output rather than writing null.
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this, DocumentPrintData.class);
    }

    public int getDeviceCode() {

        return deviceCode;
    }

    public void setDeviceCode(int deviceCode) {

        this.deviceCode = deviceCode;
    }

    public String getReference() {

        return reference;
    }

    public void setReference(String reference) {

        this.reference = reference;
    }

    public String getBatchReference() {

        return batchReference;
    }

    public void setBatchReference(String batchReference) {

        this.batchReference = batchReference;
    }

    public String getUrl() {

        return url;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public String getBase64() {

        return base64;
    }

    public void setBase64(String base64) {

        this.base64 = base64;
    }

    public String getFileType() {

        return fileType;
    }

    public void setFileType(String fileType) {

        this.fileType = fileType;
    }

    public int getNoOfCopies() {

        return noOfCopies;
    }

    public void setNoOfCopies(int noOfCopies) {

        this.noOfCopies = noOfCopies;
    }

    public String getDocumentType() {

        return documentType;
    }

    public void setDocumentType(String documentType) {

        this.documentType = documentType;
    }

    public String getPrinterSelected() {

        return printerSelected;
    }

    public void setPrinterSelected(String printerSelected) {
        this.printerSelected = printerSelected;
    }

}
