/*
 * A debug settings screen. It inflates a layout whose toolbar navigation closes the screen, adds a
 * view for each entry in debugItems and wires three toggle buttons to one shared listener. Only
 * the recharge toggle maps to a setting: it starts from HttpDebugConfig.rechargeDebug and writes
 * each change back to that static flag.
 */
package com.eldanex.community.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.eldanex.community.R;
import com.eldanex.live.lib.base.BaseClickHandler;
import com.eldanex.live.lib.net.http.HttpDebugConfig;

import java.util.ArrayList;

public class DebugActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Toolbar toolbar;
    private ToggleButton liveTvToggle;
    private ToggleButton rechargeToggle;
    private ToggleButton sendGiftToggle;

    /**
     * Entries are shown in list order, and each gets createView before onBind.
     */
    private ArrayList<BaseClickHandler> debugItems = new ArrayList<>();
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化内容
        setContentView(R.layout.li_activity_debug);
        toolbar = (Toolbar)findViewById(R.id.toor_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        container = (LinearLayout) findViewById(R.id.container);
        setTitle("调试视图");
        setupViews();
    }

    public void setupViews() {
        for (int i = 0; i < debugItems.size(); i++) {
            // The view must be added to the container before onBind runs for that same entry.
            container.addView(debugItems.get(i).createView());
            debugItems.get(i).onBind();
        }
        liveTvToggle = (ToggleButton)findViewById(R.id.tb_live_tv_debug);
        liveTvToggle.setOnCheckedChangeListener(this);

        rechargeToggle = (ToggleButton)findViewById(R.id.tb_recharge_debug);
        // The listener is set before setChecked, so restoring the saved state also calls
        // onCheckedChanged, which writes the same value back.
        rechargeToggle.setOnCheckedChangeListener(this);
        rechargeToggle.setChecked(HttpDebugConfig.rechargeDebug);

        sendGiftToggle = (ToggleButton)findViewById(R.id.tb_sendgift_debug);
        sendGiftToggle.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the recharge id is handled, so changes to the live-TV and send-gift toggles do
        // nothing here.
        switch (buttonView.getId()) {
            case R.id.tb_recharge_debug:
                if (isChecked) {
                    HttpDebugConfig.rechargeDebug = true;
                } else {
                    HttpDebugConfig.rechargeDebug = false;
                }
                break;
        }
    }
}
