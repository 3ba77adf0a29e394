/*
 * Response listing print files as an Object array built from the supplied list.
 */
package quavinia.api;

import java.util.ArrayList;

public class GetPrintFilesAPIResponse extends APIResponse {

    public Object[] files;

    public void setFiles(ArrayList<GetPrintFile> files) {
        this.files = files.toArray();
    }

}
