package quavinia.app;

import quavinia.QuaviNiaRequest;

/**
 * Base of the message requests that report an event to the server. messageType names the event,
 * one of the subclass's TYPE_ constants; each subclass sets its own className.
 */
public class MessageDataRequest extends QuaviNiaRequest
{
    private String messageType = "";

    public String getMessageType()
    {
        return messageType;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }
}
