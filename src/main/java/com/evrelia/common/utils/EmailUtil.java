/*
 * Builds a bottom-sheet chooser of installed mail apps and passes a prepared plain-text message to
 * the app the user picks. sendClaimEmail fills in a fixed address and a subject naming the
 * station. send then acts on how many mail apps were found: none shows a toast, one is launched
 * straight away, and several open the dialog. The app list is gathered once, when the chooser is
 * built, and shared by reference with the grid adapter, whose item taps call sendWithPackage and
 * close the dialog. Message fields must be set through setContent before send runs or a tap reads
 * them.
 */
package com.evrelia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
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

import com.fm.db.entity.BaseStation;
import com.live.radio.pop.music.fm.free.R;

import java.util.ArrayList;
import java.util.List;

public class EmailUtil {
    /**
     * A null station does nothing. For a station named Jazz FM with id 42 the subject is "[Claim
     * station:Jazz FM-42]". The body is empty, so sendWithPackage adds no text.
     */
    public static void sendClaimEmail(Context context, BaseStation baseStation) {
        if (baseStation != null) {
            String subject = "[Claim station:" + baseStation.getName() + "-" + baseStation.getIdRadio() + "]";
            EmailChooser chooser = new EmailChooser(context);
            chooser.setContent("contact@mail.example", subject, "").send();
        }
    }

    /**
     * Holds the message fields and the dialog built around this view. The fields start as empty
     * strings, so send still builds a message when setContent was never called.
     */
    public static class EmailChooser extends LinearLayout {
        private String address = "";
        private String subject = "";
        private String body = "";
        private android.support.design.widget.BottomSheetDialog dialog;
        private RecyclerView recyclerView;
        /**
         * Apps found by init, in the order the package manager returned them; the adapter holds
         * this same list.
         */
        private List<ApplicationInfo> appList;

        public EmailChooser(Context context) {
            this(context, null);
        }

        public EmailChooser(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public EmailChooser(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Inflation has to come before init, because init looks up the recycler view inside
            // this layout and would get null without it.
            LayoutInflater.from(context).inflate(R.layout.feedback_email_chooser, this);
            init();
        }

        /**
         * Only activities that answer a bare mailto: SENDTO in the default category are counted.
         * An app with several such activities is added once per activity, so it can appear more
         * than once in the grid.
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
            // Four columns, so six apps, for example, fill one row of four and a second row of
            // two.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setAdapter(new AppAdapter(getContext(), appList));
        }

        /**
         * Returns this so the call can be chained straight into send().
         */
        public EmailChooser setContent(String address, String subject, String body) {
            this.address = address;
            this.subject = subject;
            this.body = body;
            return this;
        }

        /**
         * Only the chosen package may receive the intent. A non-empty body is placed after four
         * newlines. An empty body leaves the text empty, and an empty subject is left out.
         */
        public void sendWithPackage(Context context, String selectedPackage) {
            StringBuilder contentBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(body)) {
                contentBuilder.append("\n\n\n\n").append(body);
            }
            final Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:" + address));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            intent.putExtra(Intent.EXTRA_TEXT, contentBuilder.toString());
            if (!TextUtils.isEmpty(subject)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            // Needed so the launch works from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(selectedPackage);
            // A failed launch, such as no matching activity in that package, is only printed, and
            // the caller gets no sign of it.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Acts on the count found in init. Zero shows a toast of the error string followed by "No
         * Email Found". One sends directly without showing the sheet. More than one shows the grid
         * and leaves the send to a tap.
         */
        public void send() {
            if (appList.size() == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.feedback_error) + "No Email Found", Toast.LENGTH_LONG).show();
            } else if (appList.size() == 1) {
                sendWithPackage(getContext(), appList.get(0).packageName);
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
                // getResources here belongs to the enclosing chooser, since this is an inner
                // class.
                label.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }
        }

        /**
         * Binds each app's icon and label through the package manager and turns a tap into a send.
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
                        // Reads the holder's position when it is tapped, so a holder that has been
                        // rebound sends for the app it now shows.
                        int pos = holder.getAdapterPosition();
                        String packageName = apps.get(pos).packageName;
                        sendWithPackage(context, packageName);
                        // The sheet is closed only after the mail app has been asked to open.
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
