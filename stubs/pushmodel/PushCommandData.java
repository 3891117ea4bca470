package pushmodel;

/**
 * Stand-in for the command message of the phone maker's push SDK, which this build can't link:
 * the command's content as the SDK hands it to the app's push service.
 */
public class PushCommandData {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
