package http;

import com.google.gson.JsonElement;

/**
 * The envelope of the app server's JSON answers: a result code, its message and the data.
 */
public class BaseResponse {

    private int code;
    private String msg;
    private JsonElement data;
}
