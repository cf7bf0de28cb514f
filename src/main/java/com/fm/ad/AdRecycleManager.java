/*
 * Keeps a small queue of loaded embedded ad views and shows one in a caller's container. Once the
 * queue reaches its cap, it reuses a queued view instead of asking for a new one. showAd either
 * rotates the oldest queued view into the container or starts one request through the hades
 * service. On success, that request queues the new view, attaches it and tags it with its
 * material. addCompatView detaches a view from any earlier parent before putting it in a cleared
 * container. destroyAll drains the queue, detaching each view and releasing the material kept in
 * its tag.
 */
package com.fm.ad;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.BBaseMaterialViewCompat;
import com.daltedex.business.func.hades.HadesManager;
import com.fm.ad.template.AdViewTemplate;
import com.fm.ad.template.FeedStrategy;
import com.fm.util.AssertHelper;
import com.live.radio.pop.music.fm.free.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.evrelia.common.utils.LogUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * des   ：广告 Manager
 */
public class AdRecycleManager {

    private static final String LOG_TAG = "vz-RecycleGGManager";
    /**
     * View tag key under which the fetched material is stored, so destroyAd can find and release
     * it later.
     */
    private static final int AD_TAG_KEY = R.id.ad_view_ad_tag;

    // 广告 ID
    private int davinciId = 0;
    // 广告队列最大容量，默认3个
    private int maxQueueSize = 3;
    // 默认模版
    private int materialType = TYPE_DEFAULT;
    // 可复用的广告队列
    private final ConcurrentLinkedQueue<BBaseMaterialViewCompat> adQueue = new ConcurrentLinkedQueue<>();
    // 是否正在加载广告
    private boolean loading = false;
    // 广告默认模版
    public static final int TYPE_DEFAULT = 1;
    // 信息流模版
    public static final int TYPE_FEED = 6;


    /**
     * A non-positive id is reported through AssertHelper; it is still stored, and showAd ignores
     * such an id.
     */
    public AdRecycleManager(int cid) {
        davinciId = cid;
        if (cid <= 0) {
            AssertHelper.Companion.fail("davinciId:" + cid);
        }
    }

    /**
     * Uses >= so a cap lowered below the current size still counts as full; with an empty queue,
     * poll returns null and showAd falls through to a new request.
     */
    private boolean isQueueFull() {
        return adQueue.size() >= maxQueueSize;
    }

    public void showAd(ViewGroup container) {
        if (davinciId <= 0) {
            return;
        }
        // Only one request runs at a time; a call made while one is pending leaves its container
        // unchanged.
        if (loading) {
            LogUtils.logDebug(LOG_TAG, "showGG1 已经在请求广告");
            return;
        }
        if (isQueueFull()) {
            LogUtils.logDebug(LOG_TAG, "广告队列已满");
            // Rotation: with a cap of 3 and queue [A,B,C], A is shown and re-added, giving
            // [B,C,A], so the next call shows B.
            BBaseMaterialViewCompat oldView = adQueue.poll();
            if (oldView != null) {
                addCompatView(container, oldView);
                adQueue.add(oldView);
                return;
            }
        }
        // Set before the request so that later calls are turned away until a callback clears it.
        loading = true;
        final BBaseMaterialViewCompat materialView = new BBaseMaterialViewCompat(container.getContext());
        bbase.hades().showEmbeddedUseBBase(davinciId, materialView, createAdStrategy(),
                new HadesManager.OnEmbeddedMaterialFetchCallback() {
                    @Override
                    public void onSuccess(IEmbeddedMaterial adMaterial) {
                        LogUtils.logDebug(LOG_TAG, "onSuccess 广告请求成功" + davinciId);
                        // The queue only grows here; onFailed drops materialView without queueing
                        // it.
                        adQueue.add(materialView);
                        addCompatView(container, materialView);
                        // Tagged after attaching; destroyAd reads this tag to release the
                        // material.
                        materialView.setTag(AD_TAG_KEY, adMaterial);
                        loading = false;
                    }

                    @Override
                    public void onFailed() {
                        loading = false;
                        LogUtils.logDebug(LOG_TAG, "onFailed 广告请求失败 " + davinciId);
                    }
                });
    }

    /**
     * Returns whether the view was detached; current callers ignore the result, and the cast
     * assumes the parent is a ViewGroup.
     */
    private boolean removeFromParent(BBaseMaterialViewCompat view) {
        boolean hadRemovedFromParent = false;
        ViewParent parent = view.getParent();
        if (parent != null) {
            ViewGroup parentViewGroup = (ViewGroup) parent;
            parentViewGroup.removeView(view);
            hadRemovedFromParent = true;
        }
        return hadRemovedFromParent;
    }

    private void addCompatView(ViewGroup container, BBaseMaterialViewCompat view) {
        LogUtils.logDebug(LOG_TAG, "addMaterialViewCompat1");
        //remove from original parent
        removeFromParent(view);
        //add into new parent
        if (container != null) {
            LogUtils.logDebug(LOG_TAG, "addMaterialViewCompat2: " + container.getChildCount());
            //remove last put, and put this materialViewCompat
            container.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(view, params);
        }
    }

    // 单个销毁
    private void destroyAd(BBaseMaterialViewCompat view) {
        if (view != null) {
            LogUtils.logInfo(LOG_TAG, "destroyGG " + view);
            removeFromParent(view);
            Object tag = view.getTag(AD_TAG_KEY);
            if (tag != null) {
                IEmbeddedMaterial materialObj = (IEmbeddedMaterial) tag;
                bbase.hades().destroy(materialObj);
            }
        }
    }

    // 获取预定义模板
    private AdViewTemplate createAdStrategy() {
        // Called once per request, so a setMaterialType change affects only later requests;
        // unknown types fall back to AdViewTemplate.
        AdViewTemplate adViewTemplate;
        switch (materialType) {
            case TYPE_DEFAULT:
                adViewTemplate = new AdViewTemplate();
                break;
            case TYPE_FEED:
                adViewTemplate = new FeedStrategy();
                break;
            default:
                adViewTemplate = new AdViewTemplate();
                break;
        }
        return adViewTemplate;
    }

    // 销毁所有
    public void destroyAll() {
        // Polls until null, so the queue ends up empty.
        BBaseMaterialViewCompat item = adQueue.poll();
        while (item != null) {
            destroyAd(item);
            item = adQueue.poll();
        }
    }

    public void setMaterialType(int type) {
        this.materialType = type;
    }

    public void setMaxQueueSize(int size) {
        this.maxQueueSize = size;
    }
}
