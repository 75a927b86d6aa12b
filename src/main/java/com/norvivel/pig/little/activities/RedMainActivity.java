/*
 * Main screen with three tab fragments in a pager, kept in step with a custom footer radio group.
 * Footer taps move the pager, and page selections check the footer. Creation starts an update
 * check and background work on a thread pool: reward video setup, deleting a local directory,
 * binding push information, and a system property check. A positive check shows a one-button
 * dialog that opens customer support chat. EventBus messages and new intents pick tabs, a double
 * back press exits, and each onStart installs a Leto mintage handler that sends game coin rewards
 * to the server.
 */
package com.norvivel.pig.little.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.adapter.TabPagerAdapter;
import com.norvivel.pig.little.bean.EventEarnTab;
import com.norvivel.pig.little.bean.EventMainTab;
import com.norvivel.pig.little.dialog.HnDialog;
import com.norvivel.pig.little.download.DownloadUtil;
import com.norvivel.pig.little.fragments.EarnMoneyNewFragment;
import com.norvivel.pig.little.fragments.HomeRedFragment;
import com.norvivel.pig.little.fragments.MineNewFragment;
import com.norvivel.pig.little.home.HomeService;
import com.norvivel.pig.little.login.LoginActivity;
import com.norvivel.pig.little.pangolin.RewardVideoAd;
import com.norvivel.pig.little.recognite.EmulatorCheckUtil;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.utils.ActivityUtils;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DeleteFileUtil;
import com.norvivel.pig.little.utils.FileUtils;
import com.norvivel.pig.little.utils.ThreadPoolUtil;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.widget.CustomRadioGroup;
import com.norvivel.pig.little.widget.NoScrollViewPager;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.mgc.thirdparty.IMintage;
import com.mgc.leto.game.base.mgc.thirdparty.MintageRequest;
import com.mgc.leto.game.base.mgc.thirdparty.MintageResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private NoScrollViewPager mViewPager;
    private CustomRadioGroup mFooter;
    /**
     * The order of adds in initView sets the tab indexes (0 home, 1 earn, 2 mine) that events and
     * intents refer to.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press always shows
     * the exit hint.
     */
    private long mExitTime;
    private HnDialog mHnDialog;
    private String TAG = "HnMainActivity";
    private ImageView iv_ad_center_bg;
    private static final int YI_UI_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_main);
        EventBus.getDefault().register(this);
        initView();

        DownloadUtil.updateApp(this, null,0);
        initData();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Runs on every onStart, not once, so the mintage handler is set again each time this
        // screen becomes visible.
        initMinGame();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void initData(){
        // The whole block runs on a ThreadPoolUtil worker, off the main thread. Only the property
        // check is inside try, so an exception there is printed instead of ending the task. The
        // three calls before it run unguarded.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RewardVideoAd.getInstance().init(RedMainActivity.this, true);
                //删除文件目录
                DeleteFileUtil.deleteFile(FileUtils.HU_NIU_EARN_PATH);
                //上传推送push信息
                HttpUtil.bindPushRequest();
                try {
                    // When this returns true, the dialog is built on the UI thread through
                    // runOnUiTask, because views cannot be created from the worker.
                    boolean msgState = EmulatorCheckUtil.getSingleInstance().readSysProperty(RedMainActivity.this, null);
                    if (msgState) {
                        ZjswApplication.getInstance().runOnUiTask(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is kept in the field so the button listener can
                                // dismiss it after opening the chat.
                                mHnDialog = new HnDialog(RedMainActivity.this);
                                mHnDialog.setOneButton().setLeftDesc("联系客服").setContent("您的账号有异常行为！请联系客服。").showDialog();
                                mHnDialog.setTvLeftListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openQQ();
                                        mHnDialog.disMiss();
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void openQQ() {
        try {
            // Starting the chat scheme throws when no installed app handles it. The catch turns
            // that into a toast asking the user to check the app is installed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLong(this, "请检查是否安装QQ");
        }
    }


    private void initView() {
        mViewPager = findViewById(R.id.main_content);
        iv_ad_center_bg = findViewById(R.id.iv_ad_center_bg);
        iv_ad_center_bg.setOnClickListener(this);

        mFooter = findViewById(R.id.main_footer);

        // Pager titles and footer labels are read from the same array, so they line up index by
        // index.
        String[] mTabItems = ApplicationUtil.getStringArrayFromResource(this, R.array.new_main_tab_item_text);

        mFooter.initItems(this, R.array.new_main_tab_item_text
                , R.array.new_main_tab_item_icon_unselect, R.array.new_main_tab_item_icon_select);



        fragments.add(new HomeRedFragment());
        fragments.add(new EarnMoneyNewFragment());
        fragments.add(new MineNewFragment());

        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, mTabItems));
        // Setting the offscreen limit to the fragment count (3) at setup keeps all three pages
        // alive from the start.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        mFooter.setCheckedIndex(0);
        initListener();
    }

    private void initListener() {

        mFooter.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged(int index) {
                // Jumps without animation. onPageSelected then re-checks the footer item.
                mViewPager.setCurrentItem(index, false);
            }
        });

        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Missing extras default to 0, so a bare intent shows tab 0 and posts EventEarnTab(0).
            // For example, index 1 with index_type 1 opens the earn tab and tells it to show
            // sub-tab 1.
            int index = intent.getIntExtra("index", 0);
            int index_type = intent.getIntExtra("index_type", 0);
            switchFragment(index);
            EventBus.getDefault().post(new EventEarnTab(index_type));
        }
    }

    /**
     * Moves the pager and the footer together, for tab changes that come from outside the footer.
     */
    private void switchFragment(int index) {
        mViewPager.setCurrentItem(index);
        mFooter.setCheckedIndex(index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last one shows the hint and records the time. A
            // press within 2000 ms marks the device inactive and finishes all activities. For
            // example, presses at 10000 and 11500 are 1500 apart, so the app exits. Returning true
            // stops the default back handling.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribing to Object delivers every posted event here on the main thread. Only EventMainTab
     * and three strings are acted on. "go_game" and "go_application" both open tab 1 and then post
     * EventEarnTab 0 or 1 to pick its sub-tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        if (object instanceof EventMainTab) {
            int index = ((EventMainTab) object).getTabIndex();
            Log.e(TAG, "onEvent:index=" + index);
            switchFragment(index);
        } else if (object instanceof String) {
            String msg = (String) object;
            if (TextUtils.equals("go_to_login", msg)) {
                startActivity(new Intent(this, LoginActivity.class));
            }
            if (TextUtils.equals("go_game",msg)){
                mViewPager.setCurrentItem(1);
                EventBus.getDefault().post(new EventEarnTab(0));
                Log.e(TAG,"onEvent: 切换到游戏");
            }
            if (TextUtils.equals("go_application",msg)){
                Log.e(TAG,"onEvent: 切换到应用");
                mViewPager.setCurrentItem(1);
                EventBus.getDefault().post(new EventEarnTab(1));
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    private int oldPosition;
    @Override
    public void onPageSelected(int i) {
        // Keeps the footer right when the page changes from code, such as in onEvent.
        oldPosition = i;
        mFooter.setCheckedIndex(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void initMinGame() {
        Leto.getInstance().setThirdpartyMintage(new IMintage() {
            @Override
            public void requestMintage(Context context, final MintageRequest mintageRequest) {
                // The request body copies the fields of Leto's MintageRequest and adds the client
                // time in milliseconds as callbackTime.
                Map<String, Object> params = new HashMap<>();
                final int coin = mintageRequest.getCoin();
                params.put("coin", coin);
                params.put("guid", mintageRequest.getGuid());
                params.put("gameId", mintageRequest.getGameId());
                params.put("token", mintageRequest.getToken());
                params.put("userId", mintageRequest.getUserId());
                params.put("callbackTime", System.currentTimeMillis());
                HnHttpClient mHttpClient = HnHttpClient.getInstance();
                final MintageResult result = new MintageResult();
                // The call runs on the IO scheduler and delivers on the main thread, so the event
                // post and the game notification happen on the UI thread.
                mHttpClient.getService(HomeService.class)
                        .postLetoGoldCoin(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject object) {
                                // A code of 0 means credited: it posts "update_index_info" and
                                // reports errCode 0. Any other code reports errCode 1. For
                                // example, {"code":0} gives errCode 0 and {"code":3} gives errCode
                                // 1.
                                if (object.getInteger("code") == 0) {
                                    EventBus.getDefault().post("update_index_info");
                                }
                                result.setCoin(coin);
                                result.setErrCode(object.getInteger("code") == 0 ? 0 : 1);
                                mintageRequest.notifyMintageResult(result);
                            }

                            @Override
                            public void onFail(String msg) {

                                // On failure, the game still gets an answer: the requested coin
                                // with errCode 1.
                                result.setCoin(coin);
                                result.setErrCode(1);
                                mintageRequest.notifyMintageResult(result);
                            }
                        });

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the center ad image is handled. It opens WebViewActivity with title and url extras,
        // using YI_UI_CODE as the request code.
        switch (v.getId()){
            case R.id.iv_ad_center_bg:{
                Intent intent = new Intent(RedMainActivity.this,WebViewActivity.class);
                intent.putExtra("title","每日红包");
                intent.putExtra("url","http://static.example/activity@dayVideo");
                startActivityForResult(intent,YI_UI_CODE);

                break;
            }
            default:break;
        }
    }
}
