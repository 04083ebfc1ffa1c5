/*
 * Common status field for replies, with two named status values to compare against.
 */
package app.model;

public class BaseResponse {

    public static final String WRONG_CREDENTIALS = "WRONG_CREDENTIALS";
    public static final String OK = "OK";
    public String status;

}
