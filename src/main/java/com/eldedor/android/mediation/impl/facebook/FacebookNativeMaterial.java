package com.eldedor.android.mediation.impl.facebook;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.internal.t.g;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.ISSPMedia;
import com.eldedor.android.mediation.impl.MaterialRegistry;
import com.eldedor.android.mediation.impl.MediationInitializer;

import daltedex.base.core.util.text.StringDecoder;

import java.lang.reflect.Field;
import java.util.List;

class FacebookNativeMaterial extends EmbeddedMaterialImpl {
    private NativeAd nativeAd;
    private MediaViewHolder mediaHolder;

    private class MediaViewHolder implements ISSPMedia {
        private MediaView mediaView;

        MediaViewHolder(Context context) {
            mediaView = new MediaView(context);
        }

        @Override
        public View getMediaView() {
            return mediaView;
        }

        @Override
        public boolean supportCut() {
            return false;
        }

        @Override
        public void loadMedia() {

        }

        @Override
        public void recycle() {
            mediaView.destroy();
        }
    }

    FacebookNativeMaterial(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public String getIconUrl() {
        NativeAdBase.Image image = nativeAd.getAdIcon();
        if (image != null) {
            return extractUrl(image);
        } else {
            return null;
        }
    }

    @Override
    public String getBannerUrl() {
        NativeAdBase.Image image = nativeAd.getAdCoverImage();
        if (image != null) {
            return extractUrl(image);
        } else {
            return null;
        }
    }

    private String extractUrl(NativeAdBase.Image image) {
        try {
            Field field = NativeAdBase.Image.class.getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            g uri = (g)field.get(image);
            return uri.a();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public float getHeightWidthRatio() {
        NativeAdBase.Image image = nativeAd.getAdCoverImage();
        if (image != null && image.getWidth() > 0 && image.getHeight() > 0) {
            return (float)image.getHeight() / image.getWidth();
        } else {
            return super.getHeightWidthRatio();
        }
    }

    @Override
    public String getActionTitle() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public String getTitle() {
        return nativeAd.getAdHeadline();
    }

    @Override
    public String getDescription() {
        return nativeAd.getAdBodyText();
    }

    @Override
    public ISSPMedia getMedia(Context context) {
        if (mediaHolder == null) {
            mediaHolder = new MediaViewHolder(context);
        }
        return mediaHolder;
    }

    @Override
    public boolean registerView(Context context, View view) {
        if (view != null) {
            if (mediaHolder == null) {
                mediaHolder = new MediaViewHolder(context);
            }
            try {
                nativeAd.registerViewForInteraction(view, mediaHolder.mediaView);
                return true;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean registerView(Context context, View view, List<View> clickableViews) {
        if (view != null) {
            if (clickableViews != null && !clickableViews.isEmpty()) {
                if (mediaHolder == null) {
                    mediaHolder = new MediaViewHolder(context);
                }
                try {
                    nativeAd.registerViewForInteraction(view, mediaHolder.mediaView, clickableViews);
                    return true;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public void unRegisterView() {
        try {
            nativeAd.unregisterView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMaterialType() {
        return 1;
    }

    @Override
    public void destroy() {
        MaterialRegistry.remove(this);
        try {
            nativeAd.destroy();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUpExtraLogo(View v) {
        String profileLink = nativeAd.getAdChoicesLinkUrl();
        final Context context = MediationInitializer.hostContext;
        if (!TextUtils.isEmpty(profileLink) && context != null){
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(StringDecoder.decode(""));
                    intent.setData(Uri.parse(profileLink));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
