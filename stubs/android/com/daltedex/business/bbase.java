package com.daltedex.business;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.config.IBConfig;
import com.daltedex.business.func.apptracer.PageType;
import com.daltedex.business.func.hades.HadesManager;
import com.daltedex.business.func.material.exit.ExitMaterial;
import com.eldedor.android.mediation.impl.MediationInitializer;

import java.util.Map;

/**
 * Stand-in for the maker's business SDK facade ("bbase"), which can't be had. It holds the running
 * Application and the host's IBConfig; its parts send nothing and show nothing: usage records and
 * traces only go to the debug log, no ad fills, there is no update, app wall, app link or policy
 * guide.
 */
public final class bbase {
    private static final String TAG = "bbase";

    private static Application app;
    private static IBConfig config;

    private static final Usage USAGE = new Usage();
    private static final HadesManager HADES = new HadesManager();
    private static final AccountConfig ACCOUNT = new AccountConfig();
    private static final Material MATERIAL = new Material();
    private static final Tracer TRACER = new Tracer();
    private static final Upgrade UPGRADE = new Upgrade();
    private static final AppWall APP_WALL = new AppWall();
    private static final AppLink APP_LINK = new AppLink();
    private static final GdprV2 GDPR_V2 = new GdprV2();
    private static final Channel CHANNEL = new Channel();
    private static final FPush F_PUSH = new FPush();

    private bbase() {
    }

    /** The running Application, set by BBaseDaemonApplication.onCreate or Ext.initBBaseApp. */
    public static Application app() {
        return app;
    }

    public static IBConfig ibc() {
        return config;
    }

    public static boolean isDebug() {
        return config != null && config.isDebugMode();
    }

    /** The host's login token, or an empty one when it has none. */
    public static String getToken() {
        String token = config == null ? null : config.getLoginToken();
        return token == null ? "" : token;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static Usage usage() {
        return USAGE;
    }

    public static HadesManager hades() {
        return HADES;
    }

    public static AccountConfig account() {
        return ACCOUNT;
    }

    public static Material material() {
        return MATERIAL;
    }

    public static Tracer tracer() {
        return TRACER;
    }

    public static Upgrade upgrade() {
        return UPGRADE;
    }

    public static AppWall appwall() {
        return APP_WALL;
    }

    public static AppLink applink() {
        return APP_LINK;
    }

    public static GdprV2 gdprV2() {
        return GDPR_V2;
    }

    public static Channel channel() {
        return CHANNEL;
    }

    public static FPush fpush() {
        return F_PUSH;
    }

    public static final class Ext {
        private Ext() {
        }

        public static void initBBaseApp(Application application, IBConfig ibConfig) {
            app = application;
            config = ibConfig;
            MediationInitializer.hostContext = application;
        }

        /** There are no widgets to set up, so this succeeds at once. */
        public static void initBBaseWidgets(OnBBaseInitOKCallBack callBack) {
            if (callBack != null) {
                callBack.initSuccess();
            }
        }
    }

    public interface OnBBaseInitOKCallBack {
        void initSuccess();

        void initFail();
    }

    /** Usage analytics: nothing is sent, each record goes to the debug log. */
    public static final class Usage {
        public void record(String path) {
            Log.d(TAG, "usage " + path);
        }

        public void record(String path, String value) {
            Log.d(TAG, "usage " + path + " " + value);
        }

        public void record(String path, Map<String, String> params) {
            Log.d(TAG, "usage " + path + " " + params);
        }

        public void recordForAppsflyer(String path) {
            record(path);
        }

        public void recordForAppsflyer(String path, Map<String, String> params) {
            record(path, params);
        }

        public void recordADFeaturePv(int id) {
            record("ad_feature_pv", String.valueOf(id));
        }

        public void recordADShouldShow(int id) {
            record("ad_should_show", String.valueOf(id));
        }

        public void recordADShown(int id) {
            record("ad_shown", String.valueOf(id));
        }

        public void recordADClick(int id) {
            record("ad_click", String.valueOf(id));
        }

        public void recordADClose(int id) {
            record("ad_close", String.valueOf(id));
        }
    }

    /** Page-time analytics: nothing is sent. */
    public static final class Tracer {
        public void traceStart(String page) {
            Log.d(TAG, "trace start " + page);
        }

        public void traceEnd(String page, boolean finished, PageType type, Map<String, ?> params) {
            Log.d(TAG, "trace end " + page + " " + type + " " + params);
        }
    }

    /** Enter and exit interstitials: there is no enter material, the exit one never fills. */
    public static final class Material {
        private final Enter enter = new Enter();
        private final ExitMaterial exit = new ExitMaterial();

        public Enter enter() {
            return enter;
        }

        public ExitMaterial exit() {
            return exit;
        }
    }

    public static final class Enter {
        public AccountConfig.MaterialBean getMaterial() {
            return null;
        }
    }

    /** In-app update: there is never an update to offer. */
    public static final class Upgrade {
        public void checkUpdate() {
        }

        public void canShow(boolean show) {
        }
    }

    /** Cross-promotion app wall: it has no data. */
    public static final class AppWall {
        public void init() {
        }

        public void requestData() {
        }
    }

    /** Deferred deep link: there is none. */
    public static final class AppLink {
        public Uri getTargetUri() {
            return null;
        }
    }

    /** The consent step has no policy guide dialog to show. */
    public static final class GdprV2 {
        public boolean canShowPolicyGuideDialog() {
            return false;
        }
    }

    public static final class Channel {
        public String getChannel() {
            return "default";
        }
    }

    /** Push: nothing arrives, so there is no notification to give the icon to. */
    public static final class FPush {
        public void setNotificationIcon(int icon) {
        }
    }
}
