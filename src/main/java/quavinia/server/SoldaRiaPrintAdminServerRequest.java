/*
 * Admin request reporting the state of one print job: whether it was printed, when, the requested
 * printer, the file and document types, whether the printer was online, and a reference. Each
 * field starts as false or an empty string and changes only through its setter.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class SoldaRiaPrintAdminServerRequest extends ServerRequest {

    // properties to condition for Gson
    private boolean printed;
    /**
     * date is free text; this class checks no format.
     */
    private String date;
    private String requestedPrinter;
    private String fileType;
    private String documentType;
    /**
     * printerOnline is a String, unlike the boolean printed, so callers pass text for it.
     */
    private String printerOnline;
    private String reference;

    public SoldaRiaPrintAdminServerRequest() {

        className = "SoldaRiaPrintAdminServerRequest";
        // Assigned after the base constructor has run, replacing the empty method name set there.
        method = "soldaRiaPrintAdminRequest";

        printed = false;
        date = "";
        requestedPrinter = "";
        fileType = "";
        documentType = "";
        printerOnline = "";
        reference = "";
    }

    @Override
    public Type getClassType() {

        return  SoldaRiaPrintAdminServerRequest.class;
    }

    public boolean getPrinted() { return this.printed; }
    public void setPrinted(boolean printed) { this.printed = printed; }

    public String getDate() { return this.date; }
    public void setDate(String date) { this.date = date; }

    public String getRequestedPrinter() { return this.requestedPrinter; }
    public void setRequestedPrinter(String requestedPrinter) { this.requestedPrinter = requestedPrinter;  }

    public String getFileType() { return this.fileType; }
    public void setFileType(String fileType) { this.fileType = fileType;  }

    public String getDocumentType() { return this.documentType; }
    public void setDocumentType(String documentType) { this.documentType = documentType;  }

    public String getPrinterOnline() { return this.printerOnline; }
    public void setPrinterOnline(String printerOnline) { this.printerOnline = printerOnline;  }

    public String getReference() { return this.reference; }
    public void setReference(String reference) { this.reference = reference;  }
}
