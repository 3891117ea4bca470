package com.cmcm.cmgame.report;

import android.text.TextUtils;

import java.util.List;

/**
 * Part of the game SDK stand-in (the SDK and its statistics server are not part of this build):
 * the exposure event of a game in a list; reporting it sends nothing.
 */
public class ExposureReport {

    /** The game's tags as the event carries them: joined with commas ("" for none). */
    public static String joinTags(List<String> tags) {
        return tags == null ? "" : TextUtils.join(",", tags);
    }

    public void report(String gameName, int position, int moduleType, String tags, String contentId,
                       int tabId, int sourceType, int rank, int count) {
    }
}
