/*
 * Acknowledgement for a batch order message. The server-response constructor sets success true;
 * the no-arg constructor sets nothing.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;
import quavinia.server.OrderMessageServerResponse;

public class BatchOrderMessageDataResponse extends QuaviNiaResponse {

    public BatchOrderMessageDataResponse() {
    }

    public BatchOrderMessageDataResponse(OrderMessageServerResponse orderMessageServerResponse) {
        this.success = true;
    }

    public Type getClassType() {
        return BatchOrderMessageDataResponse.class;
    }

}
