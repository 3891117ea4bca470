package tv.yixia.component.third.net.callback;

/**
 * Hands the response body on as text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convert(String body) {
        return body;
    }
}
