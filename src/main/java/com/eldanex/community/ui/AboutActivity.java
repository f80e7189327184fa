/*
 * Shows the About screen: it sets the title and a fixed version label. When debug logging is on,
 * it also shows a build-version label read from the manifest meta-data key "build_version".
 */
package com.eldanex.community.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.live.lib.util.Logger;

public class AboutActivity extends LiveBaseFragmentActivity {

    private TextView versionView;
    private TextView readmeLinkView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_about);
        setTitle("关于");
        initViews();
    }

    private void initViews() {
        versionView = (TextView)findViewById(R.id.qiqi_version);
        versionView.setText("v1.0");
        readmeLinkView = (TextView)findViewById(R.id.readme_link);
        // Any failure here, such as absent meta-data, is swallowed, and the build label keeps its
        // layout state.
        if (Logger.debugMode) {
            try {
                ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                String buildVersion = (String)appInfo.metaData.get("build_version");
                // A null value leaves the label as the layout defines it, so it appears only when
                // the key is set.
                if (buildVersion != null) {
                    TextView textView = (TextView)findViewById(R.id.qiqi_build_version);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(buildVersion);
                }
            } catch (Exception e) {
            }
        }
    }
}
