package pushmodel;

/**
 * Stand-in for the data message of the phone maker's push SDK, which this build can't link: the
 * message's content as the SDK hands it to the app's push service.
 */
public class PushMessageData {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
