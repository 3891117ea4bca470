package com.kg.v1.eventbus;

/**
 * The user disliked a video (extraId is its media id) or an ad (extraId is the creative id, with
 * the ad's ids beside it). dislikeType is 0 for a video and 2 for an ad.
 */
public class DislikeEvent {
    private final String extraId;
    private final String reasonId;
    private final String reason;
    private final String unitId;
    private final String campaignId;
    private final String adUserId;
    private final String view_id;
    private final int dislikeType;

    public DislikeEvent(String extraId, String reasonId, String reason, String unitId, String campaignId,
                        String adUserId, String view_id, int dislikeType) {
        this.extraId = extraId;
        this.reasonId = reasonId;
        this.reason = reason;
        this.unitId = unitId;
        this.campaignId = campaignId;
        this.adUserId = adUserId;
        this.view_id = view_id;
        this.dislikeType = dislikeType;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getView_id() {
        return view_id;
    }

    public int getDislikeType() {
        return dislikeType;
    }

    @Override
    public String toString() {
        return "DislikeEvent{extraId=" + extraId + ", reasonId=" + reasonId + ", reason=" + reason
                + ", unitId=" + unitId + ", campaignId=" + campaignId + ", adUserId=" + adUserId
                + ", view_id=" + view_id + ", dislikeType=" + dislikeType + "}";
    }
}
