/*
 * Screen that inflates activity_about, fills in the title and a version line formatted from
 * AppUtil.getAppVersionName through the about_version string, and closes on the back icon.
 */
package com.learning.hz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.learning.courseware.util.AppUtil;
import com.learning.hz.R;

/**
 * The "关于" page: app name, version and a short description.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.about_title);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, AppUtil.getAppVersionName()));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen opened this page.
                finish();
            }
        });
    }
}
