package com.pelrorio.adman;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the voice-ad SDK, which can't be had: an ad request (site, slot, type and region)
 * and its builder.
 */
public class AdRequest {
    public final Integer placementId;
    public final Integer subId;
    public final Slot slot;
    public final Type adType;
    public final Region region;

    private AdRequest(Builder builder) {
        this.placementId = builder.siteId;
        this.subId = null;
        this.slot = Slot.DEFAULT;
        this.adType = builder.type;
        this.region = builder.region;
    }

    /** The request's address on the region's ad server, with the user ids and the variables. */
    public String buildUrl(UserId userId, Map<String, String> variables) {
        Uri.Builder uri = Uri.parse(region.adServer).buildUpon()
                .appendQueryParameter("slot", slot.id)
                .appendQueryParameter("type", adType.id);
        if (placementId != null) {
            uri.appendQueryParameter("site_id", placementId.toString());
        }
        if (userId != null && userId.advertisingId != null) {
            uri.appendQueryParameter("advertising_id", userId.advertisingId);
        }
        if (variables != null) {
            for (Map.Entry<String, String> entry : variables.entrySet()) {
                uri.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return uri.build().toString();
    }

    public enum Slot {
        DEFAULT("default");

        public final String id;

        Slot(String id) {
            this.id = id;
        }
    }

    public static class Builder {
        private Integer siteId;
        private Region region = Region.GLOBAL;
        private Type type = Type.VOICE;

        public Builder setSiteId(int siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
