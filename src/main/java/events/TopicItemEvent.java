package events;

/**
 * Posted on the EventBus when a topic card is clicked; carries the card's topic (null when the
 * card was not bound yet).
 */
public class TopicItemEvent {

    private final Object item;

    public TopicItemEvent(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }
}
