package tracking;

import org.json.JSONArray;

import java.util.Map;

/**
 * How EventReporter hands its events on: the common values of each event and the upload of a
 * batch.
 */
public interface DeliverHandler {

    /** Values added to every event with this id. */
    Map<String, String> buildCommonParams(String eventId);

    /** Uploads one batch; true when the server took it. */
    boolean uploadEvents(JSONArray events);

    /** Called after each upload round, so that other reporters can send theirs too. */
    void flush();
}
