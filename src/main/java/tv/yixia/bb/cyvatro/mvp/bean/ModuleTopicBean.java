/*
 * Holds one topic as plain fields filled by JSON parsing or by the setters; each getter turns a
 * null field into an empty string, so callers can use the values without null checks.
 */
package tv.yixia.bb.cyvatro.mvp.bean;

/** A book topic: a titled, covered collection of books, opened by its topic_id. */
public class ModuleTopicBean {
    private String topic_id;
    private String title;
    private String cover;
    private String description;

    /**
     * A missing topic_id and an empty one both come back as "", so the two cannot be told apart
     * from here.
     */
    public String getTopic_id() {
        return topic_id == null ? "" : topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
