/*
 * Response carrying a single int company id, 0 until set, plus the class type that identifies this
 * response.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;

public class DeviceCompanyDataResponse extends QuaviNiaResponse {

    private int companyId = 0;

    public Type getClassType() {
        return DeviceCompanyDataResponse.class;
    }

    public int getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

}
