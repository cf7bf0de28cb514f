/*
 * Opens a feedback mail in an installed mail app, optionally with a block describing the device
 * and build. sendFeedback builds the chooser, whose constructor gathers the mail apps into a
 * bottom-sheet grid. startFeedback then stores the address and flag in fields and either warns,
 * sends directly or shows the grid. A tap in the grid calls sendEmail with those stored fields, so
 * they must be set before the dialog appears. sendEmail looks up the version name once and keeps
 * it in a field for later sends.
 */
package com.evrelia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.business.bbase;
import com.live.radio.pop.music.fm.free.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class  FeedbackUtils {

    /**
     * Each call builds a new chooser, so the list of mail apps is read again every time.
     */
    public static void sendFeedback(Context context, String address, boolean includeDeviceInfo) {
        EmailChooser chooser = new FeedbackUtils.EmailChooser(context);
        chooser.startFeedback(address, includeDeviceInfo);
    }

    public static class EmailChooser extends LinearLayout {
        private String address;
        private String versionName;
        private android.support.design.widget.BottomSheetDialog dialog;
        private RecyclerView recyclerView;
        private List<ApplicationInfo> appList;
        /**
         * Set by startFeedback and read later by the grid's tap handler, which has no other way to
         * get the flag.
         */
        private boolean includeDeviceInfo;

        public EmailChooser(Context context) {
            this(context, null);
        }

        public EmailChooser(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public EmailChooser(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Must come before init, which finds the recycler view inside this inflated layout.
            LayoutInflater.from(context).inflate(R.layout.feedback_email_chooser, this);
            init();
        }

        /**
         * Counts activities that handle a bare mailto: SENDTO in the default category. An app with
         * several such activities appears once per activity.
         */
        private void init() {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            List<ResolveInfo> resolveInfos = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            appList = new ArrayList<>();
            for (ResolveInfo resolveInfo : resolveInfos) {
                appList.add(resolveInfo.activityInfo.applicationInfo);
            }
            dialog = new android.support.design.widget.BottomSheetDialog(getContext());
            dialog.setContentView(this);
            recyclerView = findViewById(R.id.recycler_view);
            // Four columns, so five apps, for example, fill a row of four and a row of one.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setAdapter(new AppAdapter(getContext(), appList));
        }

        /**
         * A non-empty value set here skips the package manager lookup in sendEmail.
         */
        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        /**
         * The address and flag arrive as parameters that shadow the fields. Both the single-app
         * path and the grid pass the stored values. Only the chosen package may receive the
         * intent.
         */
        public void sendEmail(final Context context, String selectedPackage, String address, boolean includeDeviceInfo) {
            String subject = context.getResources().getString(R.string.title_feedback);
            // Reads the app's own version once and stores it in the field. If the lookup fails the
            // field keeps its old value, and a null value is written into the body as the text
            // "null".
            if (TextUtils.isEmpty(versionName)) {
                try {
                    PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (!TextUtils.isEmpty(pi.versionName)) {
                        versionName = pi.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            StringBuilder contentBuilder = new StringBuilder();
            // Device lines start after four newlines, one fact per line. The version line joins
            // the version name and the build time with a dot, so a version of 2.1 gives "Version:
            // 2.1." followed by that time. The bbase calls run only when this block is built.
            if (includeDeviceInfo) {
                contentBuilder.append("\n\n\n\n").append("Country: ")
                        .append(Locale.getDefault().getCountry()).append("\n")
                        .append("Language: ").append(Locale.getDefault().getLanguage()).append("\n")
                        .append("Manufacturer: ").append(Build.MANUFACTURER).append("\n")
                        .append("Model: ").append(Build.MODEL).append("\n")
                        .append("Release: ").append(Build.VERSION.RELEASE).append("\n")
                        .append("CPU_ABI: ").append(Build.CPU_ABI).append("\n")
                        .append("Channel: ").append(bbase.channel().getChannel()).append("\n")
                        .append("Version: ").append(versionName).append(".")
                        .append(bbase.ibc().targetAppBuildTime()).append("\n");
            }
            final Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:" + address));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            intent.putExtra(Intent.EXTRA_TEXT, contentBuilder.toString());
            // The subject is attached only together with the device block. Without it the mail
            // carries an empty body and no subject.
            if (includeDeviceInfo) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            // Lets the launch work from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(selectedPackage);
            // A failed launch is only printed, and nothing tells the user.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The fields must be written before dialog.show, since a later tap reads them. With no
         * mail app, a toast joins the error string and "No Email Found". With exactly one, the
         * mail is sent without showing the sheet.
         */
        public void startFeedback(String address, boolean includeDeviceInfo) {
            this.address = address;
            this.includeDeviceInfo = includeDeviceInfo;
            if (appList.size() == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.feedback_error) + "No Email Found", Toast.LENGTH_LONG).show();
            } else if (appList.size() == 1) {
                sendEmail(getContext(), appList.get(0).packageName, address, includeDeviceInfo);
            } else {
                dialog.show();
            }
        }

        private class AppViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;
            View itemView;

            AppViewHolder(View view) {
                super(view);
                itemView = view;
                icon = view.findViewById(R.id.icon);
                label = view.findViewById(R.id.appName);
                // getResources comes from the enclosing chooser, as this is an inner class.
                label.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }
        }

        /**
         * Shares the chooser's app list by reference, so its item count is the number of apps
         * found in init.
         */
        private class AppAdapter extends RecyclerView.Adapter {
            private List<ApplicationInfo> apps;
            private Context context;
            private PackageManager packageManager;

            AppAdapter(Context context, List<ApplicationInfo> apps) {
                this.context = context;
                this.apps = apps;
                packageManager = this.context.getPackageManager();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_email_layout, parent, false);
                return new AppViewHolder(view);
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                AppViewHolder appHolder = (AppViewHolder) holder;
                appHolder.icon.setImageDrawable(apps.get(position).loadIcon(packageManager));
                appHolder.label.setText(apps.get(position).loadLabel(packageManager));
                appHolder.itemView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Takes the holder's current position at tap time, then sends with the
                        // address and flag stored by startFeedback before closing the sheet.
                        int pos = holder.getAdapterPosition();
                        String packageName = apps.get(pos).packageName;
                        sendEmail(context, packageName, address, includeDeviceInfo);
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        }
    }
}
