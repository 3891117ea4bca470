/*
 * Reports topic and list-creation events to EventReporter. Each method builds a fresh map that
 * holds only the arguments that carry a value. A non-positive source and a null or empty string
 * are left out, so the receiver sees a missing key rather than a blank one.
 */
package app.feed2;

import android.text.TextUtils;

import report.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class TopicStatistics {

    public static void trackTopicUploadShow(int source, String topicId, String from) {
        Map<String, String> extMap = new HashMap<>();
        // A source of 0 or below is dropped; for example 223 is sent as the string "223".
        if (source > 0) {
            extMap.put("source", String.valueOf(source));
        }
        if (!TextUtils.isEmpty(topicId)) {
            extMap.put("topicId", topicId);
        }
        if (!TextUtils.isEmpty(from)) {
            extMap.put("from", from);
        }
        EventReporter.getInstance().onEvent("topic_upload_show", extMap);
    }

    public static void trackTopicUploadClick(int source, String topicId, String from) {
        Map<String, String> extMap = new HashMap<>();
        if (source > 0) {
            extMap.put("source", String.valueOf(source));
        }
        if (!TextUtils.isEmpty(topicId)) {
            extMap.put("topicId", topicId);
        }
        if (!TextUtils.isEmpty(from)) {
            extMap.put("from", from);
        }
        EventReporter.getInstance().onEvent("topic_upload_click", extMap);
    }

    /**
     * The topic description is sent under the key "des", and its name under "name".
     */
    public static void trackCreateTopicSuccess(int source, String topicId, String name, String des) {
        Map<String, String> extMap = new HashMap<>();
        if (source > 0) {
            extMap.put("source", String.valueOf(source));
        }
        if (!TextUtils.isEmpty(topicId)) {
            extMap.put("topicId", topicId);
        }
        if (!TextUtils.isEmpty(name)) {
            extMap.put("name", name);
        }
        if (!TextUtils.isEmpty(des)) {
            extMap.put("des", des);
        }
        EventReporter.getInstance().onEvent("create_topic_success", extMap);
    }

    /**
     * The argument order here is name then topicId, unlike the other methods; bfId goes under the
     * key "bf_id".
     */
    public static void trackCreateBodanSuccess(int source, String name, String topicId, String bfId) {
        Map<String, String> extMap = new HashMap<>();
        if (source > 0) {
            extMap.put("source", String.valueOf(source));
        }
        if (!TextUtils.isEmpty(topicId)) {
            extMap.put("topicId", topicId);
        }
        if (!TextUtils.isEmpty(name)) {
            extMap.put("name", name);
        }
        if (!TextUtils.isEmpty(bfId)) {
            extMap.put("bf_id", bfId);
        }
        EventReporter.getInstance().onEvent("create_bodan_success", extMap);
    }

    /**
     * Only source and topicId are sent for this event; there is no from key.
     */
    public static void trackTopicUploadSuccess(int source,String topicId) {
        Map<String, String> extMap = new HashMap<>();
        if (source > 0) {
            extMap.put("source", String.valueOf(source));
        }
        if (!TextUtils.isEmpty(topicId)) {
            extMap.put("topicId", topicId);
        }
        EventReporter.getInstance().onEvent("topic_upload_success", extMap);
    }

    /**
     * Source values for the methods above. All are positive, so each one passes the source > 0
     * check and is reported.
     */
    public static class EventCodes {
        public static final int sourceCodeA = 223;
        public static final int sourceCodeB = 224;
        public static final int sourceCodeC = 225;
        public static final int sourceCodeD = 226;
        public static final int sourceCodeE = 232;
    }
}
