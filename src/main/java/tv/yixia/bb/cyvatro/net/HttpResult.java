/*
 * Holds one API response: business code, its message text, a raw data string and a time value,
 * with getters and setters for each. getDataValue treats the data string as a JSON object and
 * reads one string field from it, falling back to "0" when it cannot.
 */
package tv.yixia.bb.cyvatro.net;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResult {
    private static final String EMPTY = "";
    private String code;//业务返回码
    private String msg;//返回码对应的提示文案
    private String data;
    private long time;

    public HttpResult() {
    }

    public HttpResult(String code, String msg, String data, long time) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.time = time;
    }

    /**
     * True only when code is exactly the empty string; a null code gives false.
     */
    public boolean isCodeEmpty() {
        return EMPTY.equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Parses data on every call; if data is not a JSON object or has no such key, the
     * JSONException is swallowed and "0" is returned, e.g. data "{\"a\":\"5\"}" with key "b" gives
     * "0".
     */
    public String getDataValue(String key) {
        String value = "0";
        try {
            JSONObject jo = new JSONObject(data);
            value = jo.getString(key);
        } catch (JSONException e) {
        }
        return value;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                ", time=" + time +
                '}';
    }
}
