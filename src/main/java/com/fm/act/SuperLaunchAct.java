/*
 * Base launch activity that routes incoming intents. An intent that carries a known content id, a
 * known action, or a "type" query of Music, Sports, News or Talk is copied into a new intent for
 * MainActivity, and true is returned; any other intent goes to the base class. No routing happens
 * while the privacy policy guide can still be shown. The class also holds an optional feature
 * window that is shown in onStart and destroyed with the activity.
 */
package com.fm.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.daltedex.business.base.BBaseLaunchActivity;
import com.daltedex.business.bbase;
import com.fm.widget.FeatureLauncherWidget;
import com.live.radio.pop.music.fm.free.R;
import com.evrelia.common.pref.FirstLaunchPrefs;
import com.evrelia.common.utils.LogUtils;

import javax.annotation.Nonnull;

@SuppressLint("Registered")
public class SuperLaunchAct extends BBaseLaunchActivity {
    private final static String TAG = "SuperLaunchAct";
    /**
     * Starts false; SplashActivity reads it through isFeatureWindowShown to skip its own setup.
     */
    private boolean featureWindowShown = false;
    private FeatureLauncherWidget featureWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(TAG, "onCreate#showFeatureWindow = " + featureWindowShown);
    }

    private boolean shouldShowFeatureWindow() {
        return false;
    }

    public boolean isFeatureWindowShown(){
        return featureWindowShown;
    }

    private void showFeatureWindow() {
        setContentView(R.layout.act_splash_and_feature_window);
        // The widget's back action calls onBackPressed; the lambda returns null because the
        // callback expects a value.
        featureWindow = new FeatureLauncherWidget(this, findViewById(com.daltedex.business.R.id.root), () -> {
            onBackPressed();
            return null;
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // featureWindow is non-null only after showFeatureWindow has run.
        if (this.isFeatureWindowShown() && featureWindow != null) {
            featureWindow.showFeatureWindow(1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The widget is destroyed and the reference dropped, so it is not used after the activity
        // is gone.
        if (featureWindow != null) {
            featureWindow.destroy();
            featureWindow = null;
        }
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // do not handle intent while the privacy policy guide may still be shown
        // While the policy guide may still be shown, returning false leaves the intent unhandled.
        if (bbase.gdprV2().canShowPolicyGuideDialog()) {
            return false;
        }
        // An intent without extras goes to the base class, even if its data URI carries a matching
        // type.
        if (intent != null && intent.getExtras() != null) {
            LogUtils.logDebug(TAG, "handleIntent");
            Bundle extras = intent.getExtras();
            if (extras == null || (!hasLaunchExtras(extras) && !hasLaunchAction(intent) && !hasMusicTypeUri(intent))) {
                return super.handleIntent(intent);
            } else {
                for (String key : extras.keySet()) {
                    LogUtils.logDebug(TAG, "handleIntent key=" + key);
                }
                // A matching intent is forwarded rather than handled here, and returning true
                // tells the caller it was handled.
                Intent newIntent = new Intent(this, MainActivity.class);
                // The extras, action and data are copied, so MainActivity can route by any of them.
                newIntent.putExtras(extras);
                newIntent.setAction(intent.getAction());
                newIntent.setData(intent.getData());
                // This activity is not finished here; that is left to the caller.
                startActivity(newIntent);
                return true;
            }
        } else {
            return super.handleIntent(intent);
        }
    }

    private boolean hasLaunchExtras(@NonNull Bundle bundle) {
        return hasRadioId(bundle) ||
                hasEpisodesId(bundle) ||
                hasTopicId(bundle) ||
                hasCountryId(bundle) ||
                hasLanguageExtras(bundle) ||
                hasPlaylistId(bundle) ||
                hasPodcastCategoryId(bundle) ||
                hasPodcastId(bundle);
    }

    private boolean hasLaunchAction(@NonNull Intent intent) {
        return hasAction(intent, "GOTO_MUSIC_GENRE") ||
                hasAction(intent, "GOTO_PLAYFRAGMENT") ||
                hasAction(intent, "ACTION_INTENT_SHORTCUT") ||
                hasAction(intent, "ACTION_INTENT_NOTIFICATION");
    }

    private boolean hasRadioId(@NonNull Bundle bundle) {
        return bundle.containsKey("radio_id");
    }

    private boolean hasEpisodesId(@NonNull Bundle bundle) {
        return bundle.containsKey("episodes_id");
    }

    private boolean hasTopicId(@NonNull Bundle bundle) {
        return bundle.containsKey("topic_id");
    }

    private boolean hasCountryId(@NonNull Bundle bundle) {
        return bundle.containsKey("country_id");
    }

    private boolean hasLanguageExtras(@NonNull Bundle bundle) {
        // Both keys are needed, so a bundle with only language_code does not count.
        return bundle.containsKey("language_code") && bundle.containsKey("language_name");
    }

    private boolean hasPlaylistId(@NonNull Bundle bundle) {
        return bundle.containsKey("playlist_id");
    }

    private boolean hasPodcastCategoryId(@NonNull Bundle bundle) {
        return bundle.containsKey("podcast_category_id");
    }

    private boolean hasPodcastId(@NonNull Bundle bundle) {
        return bundle.containsKey("podcast_id");
    }

    private boolean hasAction(@NonNull Intent intent, @NonNull String action) {
        // The empty check makes a null action return false; the match is exact and case-sensitive.
        return !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(action);
    }

    /**
     * 是否有大分类type参数
     */
    private boolean hasMusicTypeUri(@Nonnull Intent intent) {
        Uri uri = null;
        // On the first launch the URI comes from bbase.applink().getTargetUri() rather than from
        // the intent.
        if (FirstLaunchPrefs.isFirstLaunch()) {
            uri = bbase.applink().getTargetUri();
        } else {
            uri = intent.getData();
        }

        if (uri != null) {
            String type = uri.getQueryParameter("type");
            // Example: "?type=News" matches, while "?type=news" or a URI without type does not.
            return null != type && (type.equals("Music") || type.equals("Sports") || type.equals("News") || type.equals("Talk"));
        } else {
            return false;
        }
    }
}
