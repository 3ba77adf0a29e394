package quavinia.server;

/**
 * Base for requests that report an event; messageType names it and starts empty, never null.
 */
public class MessageServerRequest extends ServerRequest {

    protected String messageType;

    public MessageServerRequest() {

        super();
        this.messageType = "";
    }

    public String getMessageType() { return messageType; }
    public void setMessageType(String messageType) { this.messageType = messageType; }
}
