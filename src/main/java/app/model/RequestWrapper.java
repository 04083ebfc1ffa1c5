/*
 * Envelope around one request, the reply of fetchRequest and createRequest.
 */
package app.model;

public class RequestWrapper {

    public Request request;

    public Request getRequest() {
        return request;
    }
}
