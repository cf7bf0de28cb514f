package com.flurry.android.ads.sdk;

public final class R {
    public static final class integer {
        public static final int tile_ad_activity_animation_time = 2131361803;
    }

    public static final class anim {
        public static final int tile_ad_slide_in_anim = 2130771999;
        public static final int tile_ad_slide_out_anim = 2130772000;
    }
}
