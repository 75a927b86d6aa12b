/*
 * Builds the settings rows from the List4 entries of the mine config held by the application, so
 * the rows depend on that config having been loaded earlier. A tap either runs the one built-in
 * command or opens the entry's URL in WebViewActivity.
 */
package com.norvivel.pig.little.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.bean.MineConfigBean;
import com.norvivel.pig.little.fragments.adapter.SettingAdapter;
import com.norvivel.pig.little.utils.AppCleanMgr;
import com.norvivel.pig.little.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Settings list of the main skin: the list4 entries of the mine config that the mine tab loaded.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter always receives a non-null list; when there is no config or no List4, the
        // screen shows an empty list.
        ArrayList<MineConfigBean.List4Bean> list = new ArrayList<>();
        MineConfigBean config = ZjswApplication.getInstance().getMineConfigBean();
        if (config != null && config.getList4() != null) {
            list.addAll(config.getList4());
        }
        SettingAdapter adapter = new SettingAdapter(this, list);
        adapter.setItemOnClick(new SettingAdapter.ItemOnClick() {
            @Override
            public void OnItemClick(String jumpUrl) {
                // The exact value "cleanApplicationData" is treated as a command, not a URL: it
                // clears the app data and shows a toast.
                if (TextUtils.equals("cleanApplicationData", jumpUrl)) {
                    AppCleanMgr.cleanApplicationData(getApplicationContext());
                    ToastUtil.showLong(SettingActivity.this, "清除成功!");
                } else if (!TextUtils.isEmpty(jumpUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", jumpUrl);
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
