/*
 * Status reply listing requests; the list sits in a field named request and is read through
 * getRequests.
 */
package app.model;

import java.util.List;

public class RequestsResponse extends BaseResponse {

    public List<Request> request;

    public List<Request> getRequests() {
        return request;
    }
}
