package com.daltedex.business.func.hades;

import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;

/**
 * Stand-in for the business SDK's ad service ("hades"), which can't be had. Loading is allowed,
 * but no ad ever fills: every request ends in its failure callback and nothing is cached.
 */
public class HadesManager {

    public void checkCanLoad(OnCheckCanLoadCallBack callBack) {
        if (callBack != null) {
            callBack.OnSuccess();
        }
    }

    /** Nothing is cached, so there is never a popup to fetch. */
    public IPopupMaterial fetchPopupMaterial(int id) {
        return null;
    }

    public void requestMaterialBySourceName(int id, LoadMaterialCallBack callBack) {
        if (callBack != null) {
            callBack.onFailed();
        }
    }

    public void destroy(IMaterial material) {
    }

    public void showEmbeddedUseBBase(int id, BBaseMaterialViewCompat view, BBaseCustomView customView,
                                     OnEmbeddedMaterialFetchCallback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }

    public void showEmbeddedUseBBase(int id, BBaseMaterialViewCompat view, ICustomMaterialView customView,
                                     OnMaterialClickListener clickListener,
                                     OnEmbeddedMaterialFetchCallback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }

    public interface OnCheckCanLoadCallBack {
        void OnSuccess();

        void OnTokenFail();

        void OnError();
    }

    public interface OnEmbeddedMaterialFetchCallback {
        void onSuccess(com.eldedor.android.mediation.api.IEmbeddedMaterial material);

        void onFailed();
    }
}
