package tv.yixia.component.third.net.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import tv.yixia.component.third.net.bb.BbNetPublicParams;
import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;

/**
 * A POST. The body is the JSON given to setParams when there is one; else the params, as a form
 * when submitType says "application/x-www-form-urlencoded" (or, with no submitType, when the app
 * says the host takes no JSON), and otherwise as JSON: {"common": public params, "params": the
 * request's params} for the app's own hosts, the params alone for outside ones.
 */
public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {

    public static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

    public PostRequest(String url) {
        super(url);
    }

    private boolean isForm() {
        if (!TextUtils.isEmpty(submitType)) {
            return submitType.startsWith(CONTENT_TYPE_FORM);
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl != null && BbNetModuleProxy.getInstance().contentTypeNotJson(httpUrl.host());
    }

    @Override
    public Request buildRequest() {
        RequestBody body;
        if (jsonParams != null) {
            body = RequestBody.create(MediaType.parse(CONTENT_TYPE_JSON), jsonParams.toString());
        } else if (isForm()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : allParams().entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = form.build();
        } else {
            JSONObject json = new JSONObject(params);
            if (carriesPublicParams()) {
                JSONObject wrapped = new JSONObject();
                try {
                    wrapped.put("common", new JSONObject(BbNetPublicParams.getPublicRequestParamsForPost()));
                    wrapped.put("params", json);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                json = wrapped;
            }
            body = RequestBody.create(MediaType.parse(CONTENT_TYPE_JSON), json.toString());
        }
        return new Request.Builder().url(url).tag(getTag()).post(body).build();
    }
}
