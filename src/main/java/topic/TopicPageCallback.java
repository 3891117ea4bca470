package topic;

/**
 * The page callback of a topic list under the name the model's TopicListLoader uses (whose own
 * name is taken there): it is topic.TopicListLoader.
 */
public class TopicPageCallback extends TopicListLoader {

    public TopicPageCallback(int page, int pageSize, TopicListListener listener) {
        super(page, pageSize, listener);
    }
}
