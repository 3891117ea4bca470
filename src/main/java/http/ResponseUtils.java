package http;

import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

public final class ResponseUtils {

    private ResponseUtils() {
    }

    /** Whether the response has a body by HTTP's rules (okhttp's HttpHeaders.hasBody). */
    public static boolean hasBody(Response response) {
        return HttpHeaders.hasBody(response);
    }
}
