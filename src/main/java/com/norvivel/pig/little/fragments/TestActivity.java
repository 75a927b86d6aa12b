/*
 * Shows the detail screen for one game task. The id from the launching intent is posted to a
 * service, and the AES-encrypted reply is decrypted into a GameDetailBean. That bean is bound to
 * the header views, the status text, the tabs and a ViewPager of GameItemFragment pages. The
 * bottom button launches the game's package when it is installed, or otherwise downloads its APK
 * through FileDownloader into a per-package folder. Download progress travels as a
 * GUANGBO_FILE_TAG broadcast that the inner receiver turns into progress-bar updates, and a
 * finished download may be handed to the package installer. The receiver is registered in initView
 * and unregistered in onDestroy, and the detail request repeats on start, on pull-to-refresh and
 * on the refresh bar.
 */
package com.norvivel.pig.little.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.pig.little.BrowserActivity;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.DetailActivity;
import com.norvivel.pig.little.bean.GameDetailBean;
import com.norvivel.pig.little.dialog.ProgressDialogManager;
import com.norvivel.pig.little.adapter.TabPagerAdapter;
import com.norvivel.pig.little.fragments.adapter.FragmentTestAdapter;
import com.norvivel.pig.little.home.HomeService;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.L;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.utils.X5JavaScriptInterface;
import com.norvivel.pig.little.view.MyScrollView;
import com.norvivel.pig.little.view.MySelfRecycleView;
import com.norvivel.pig.little.view.MySelfViewPage;
import com.norvivel.pig.little.widget.NumberProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qq.e.comm.util.StringUtil;
import com.tencent.mm.opensdk.utils.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import qiu.niorgai.StatusBarCompat;

/**
 * Handles clicks for the download and refresh views itself, while the share and back buttons have
 * their own anonymous listeners. Most fields are written by ProcessingData after a successful
 * load, so click and download code read whatever the latest response left behind.
 */
public class TestActivity extends AppCompatActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;//下拉刷新
    private LinearLayout shua_xin_llyt;//刷新

    private LinearLayout dynamic_add_llyt;

    private ImageView backHomeBtn;
    private LinearLayout headerParent;
    private MySelfViewPage viewPager;

    private int hight = 0;//适配
    private boolean time = true;
    /**
     * True while a swipe-to-refresh request is in flight. It suppresses the loading dialog for
     * that request and is cleared in both onSuccess and onError.
     */
    private boolean mIsPullRefresh;

    private ImageView back_iv_hs;
    private ImageView shareBtn_hs;

    public static final String TIPS = "请授权访问存储空间权限，否则App无法更新";

    private MySelfRecycleView class_rv;
    private ImageView pic_ten_iv;
    private ImageView pic_ten_iv_1;
    private ImageView pic_ten_iv_2;
    private ImageView back_iv;
    private ImageView shareBtn;

    private TabLayout tabLayout;
    private TextView activation_tv;//是否开通了
    private TextView login_method_tv;//登录方式
    private TextView size_tv;
    private TextView tv_game_id;

    private ProgressDialog mProgressDialog;
    private NumberProgressBar mNumberProgressBar;

    private FileDownloadListener mDownloadListener;
    private WebView mWebView;

    /**
     * percent holds the last value parsed by InnerBroadcastReceiver from a progress broadcast.
     */
    private int page, percent;

    private float currentPercentage = 0.0F;

    private List<GameDetailBean.CategoryListDTO.GameDetailListDTO> lists;

    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> allList;

    private FragmentTestAdapter adapter;

    private List<String> mTitles;
    /**
     * Last decoded detail. It is null until the first successful response, which is why onClick
     * checks it before use.
     */
    private GameDetailBean gameDetailBean;
    private TestActyPresenter testActyPresenter;
    /**
     * Task id from the launching intent's id extra; every detail request sends it unchanged.
     */
    private String id;
    private TextView download_tv;
    /**
     * Id of the loaded game. It is compared with the id carried in each progress broadcast, so
     * only this game's download moves the progress bar.
     */
    private int tagId;

    private ImageView iv_game;

    private TextView tv_demo;
    private TextView tv_demo_one;
    private TextView tv_demo_two;
    private TextView tv_demo_thr;
    private TextView tv_demo_four;
    private TextView tv_demo_five;
    private TextView tv_demo_six;

    private TextView id_no_login;


    private String TAG = "GameDetailsActivity-->";

    private TextView tv_game_title;//游戏名
    private TextView tv_game_size;
    private TextView tv_game_time;//到期时间
    private TextView tv_game_money;


    /**
     * Passed to setAndroidNativeLightStatusBar, where true selects the light-status-bar flag.
     */
    private boolean seet = true;
    private MyScrollView myScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_acty);
        StatusBarCompat.translucentStatusBar(this);
        // Runs after the translucent status bar is set up; with seet true the bar is asked for
        // dark icons.
        setAndroidNativeLightStatusBar(this, seet);
        // getStringExtra returns null when the extra is missing, and that null is then what the
        // requests send.
        id = getIntent().getStringExtra("id");

        // initView must run first because it assigns refreshLayout, which both initRecyclerView
        // and getGameDtailsInfo use.
        initView();
        initRecyclerView();
    }

    /**
     * 设置状态栏字体黑色
     *
     * @param activity
     * @param ligthStatusBar 需要的状态
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean ligthStatusBar) {
        // With ligthStatusBar true the flags keep the layout under the status bar and request dark
        // icons. With false the layout stays fullscreen with stable insets and no light-bar flag.
        View decor = activity.getWindow().getDecorView();
        if (ligthStatusBar) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    @Override
    protected void onStart() {
        // Reloads the detail on every start, so returning from the installer or the game refreshes
        // the status. On first launch this is a second request after the one made in initView.
        getGameDtailsInfo(id);
        super.onStart();
    }

    /*  获取详细信息*/
    private void initView() {
        // Registered before any download can begin so that progress broadcasts are caught;
        // onDestroy unregisters this same instance.
        registerReceiver();

        allList = new ArrayList<>();

        iv_game = findViewById(R.id.iv_game);//游戏图片
        pic_ten_iv = findViewById(R.id.pic_ten_iv);//提档
        pic_ten_iv_1 = findViewById(R.id.pic_ten_iv_1);//提档
        pic_ten_iv_2 = findViewById(R.id.pic_ten_iv_2);//提档

        dynamic_add_llyt = findViewById(R.id.dynamic_add_llyt);//根据需要动态添加元素

        tv_game_title = findViewById(R.id.tv_game_title);//游戏名
        tv_game_size = findViewById(R.id.tv_game_size);
        tv_game_time = findViewById(R.id.tv_game_time);//到期时间
        tv_game_money = findViewById(R.id.tv_game_money);

        activation_tv = findViewById(R.id.activation_tv);
        id_no_login = findViewById(R.id.id_no_login);

        login_method_tv = findViewById(R.id.login_method_tv);
        size_tv = findViewById(R.id.size_tv);
        tv_game_id = findViewById(R.id.tv_game_id);

        shua_xin_llyt = findViewById(R.id.shua_xin_llyt);//刷新
        // A tap on the refresh bar goes through onClick, which shows the dialog and repeats the
        // request.
        shua_xin_llyt.setOnClickListener(this);

        //顶部-跟随滑动
        headerParent = findViewById(R.id.headerParent);
        shareBtn = findViewById(R.id.shareBtn);
        shareBtn_hs = findViewById(R.id.shareBtn_hs);

        // Both header variants open the same support page.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToContactService();
            }
        });
        shareBtn_hs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToContactService();
            }
        });

        back_iv = findViewById(R.id.back_iv);
        back_iv_hs = findViewById(R.id.back_iv_hs);
        // Both back buttons only finish the activity.
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back_iv_hs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        tabLayout = findViewById(R.id.tab_layout);

        viewPager = findViewById(R.id.viewpager_t);

        download_tv = findViewById(R.id.download_tv);//下载
        download_tv.setOnClickListener(this);

        mNumberProgressBar = findViewById(R.id.npb);

        tv_demo = findViewById(R.id.tv_demo);
        tv_demo_one = findViewById(R.id.tv_demo_one);
        tv_demo_two = findViewById(R.id.tv_demo_two);
        tv_demo_thr = findViewById(R.id.tv_demo_thr);
        tv_demo_four = findViewById(R.id.tv_demo_four);
        tv_demo_five = findViewById(R.id.tv_demo_five);
        tv_demo_six = findViewById(R.id.tv_demo_six);

        myScrollView = findViewById(R.id.sv_myscrollview);

        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // headerParent appears only once the scroll offset passes 65: an offset of 66
                // shows it and 65 hides it.
                if (scrollY > 65) {
                    headerParent.setVisibility(View.VISIBLE);
                } else {
                    headerParent.setVisibility(View.GONE);
                }
            }
        });

        // mIsPullRefresh is still false here, so the first load always shows the loading dialog.
        if (!mIsPullRefresh) {
            showLoading();
        }

        // Starts the first load; its success callback fills the views and builds the tabs.
        getGameDtailsInfo(id);
    }

    public void showLoading() {
        // Skips showing when the activity is finishing or destroyed, so no dialog is opened on a
        // screen that is going away.
        if (!isFinishing() && !isDestroyed()) {
            // The dialog is built once and reused for every later load.
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialogManager.showLoadingDialog(TestActivity.this);
            }
            mProgressDialog.show();
        }
    }

    public void goToContactService() {
        Intent intent = new Intent(TestActivity.this, BrowserActivity.class);
        // The page to open is passed to BrowserActivity as the url extra.
        intent.putExtra("url", "http://support.example/problem");
        startActivity(intent);
    }


    /*获取游戏详情数据*/
    public void getGameDtailsInfo(String id) {
        //刷新
        refreshLayout.setRefreshing(false);

        // The stored login token is read on every call. A value derived from it is later passed as
        // the third argument of desEncrypt.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);

        JSONObject jsonObject = new JSONObject();
        // The request body is only {"id": id}, sent with a text/plain media type.
        jsonObject.put("id", id);
        L.i("FastTaskPresenter===", "getFastTaskList1: " + ",typeId=" + id);
        // Computed before the request and captured by the callback, so decryption uses the token
        // as it was when the request started.
        String subTokenSixteen = AesEncryptUtil.subTokenSixteen(token);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        // The call runs on the IO scheduler and the observer callbacks run on the main thread, so
        // the callbacks may touch views directly.
        HnHttpClient.getInstance().getService(HomeService.class).getPrimordialList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Clears the pull flag so that the next tap on the refresh bar shows the
                        // dialog again.
                        if (mIsPullRefresh) {
                            mIsPullRefresh = false;
                        }
                        Integer code = response.getInteger("code");
                        response.getString("msg");
                        Log.e("response--11->>:", response.toString());

                        // Only code 0 carries data. Any other code leaves the views as they were
                        // and only closes the dialog.
                        if (code == 0) {
                            /*解密*/
                            String data = response.getString("data");
                            // data is an encrypted string; desEncrypt turns it into the JSON text
                            // that is parsed into the bean.
                            String desEncrypt = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, subTokenSixteen);
                            Log.e("response---TestActivity-->>:", desEncrypt);
                            JSONObject jsonObject1 = JSONObject.parseObject(desEncrypt);

                            gameDetailBean = JSONObject.toJavaObject(jsonObject1, GameDetailBean.class);
                            // Publishes the bean on the application singleton as well as in this
                            // activity's field.
                            ZjswApplication.getInstance().setGameDetailBean(gameDetailBean);

                            // tagId is updated before ProcessingData, so progress broadcasts are
                            // matched against the game just loaded.
                            tagId = gameDetailBean.getId();

                            ProcessingData(gameDetailBean);

                        }
                        // Runs for every success response, whatever its code.
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure closes the dialog and resets the pull flag before
                        // CommonObserver's own error handling runs.
                        mProgressDialog.dismiss();
                        if (mIsPullRefresh) {
                            mIsPullRefresh = false;
                        }
                        super.onError(e);
                        L.i(TAG, "---失败--->>>");
                    }
                });
    }

    /*数据加载模块*/
    public void ProcessingData(GameDetailBean gameDetailBeans) {

        /*整张图片*/
        RequestOptions options = new RequestOptions();
        // Image and text binding share one try block. A failure here is only logged, and the
        // status, tab and button setup below still runs.
        try {
            // The placeholder shows while the image loads, and fallback shows the default avatar
            // when the icon path is null.
            options.placeholder(R.drawable.ic_default_avatar).circleCrop()//圆形
                    .centerCrop()
                    .fallback(R.drawable.ic_default_avatar);//异常时候显示的图片
            Glide.with(TestActivity.this)
                    .load(gameDetailBeans.getIconPath())
                    .apply(options)
                    .into(iv_game);

            tv_game_title.setText(gameDetailBeans.getName());
            tv_game_money.setText(gameDetailBeans.getMoney());
            tv_game_time.setText("到期时间:" + gameDetailBeans.getEndDate());
        } catch (Exception e) {
            Log.e("response---图片加载-->>:", "bug");
        }

        // 根据分类数量与充值任务的位置切换提档图标
        for (int i = 0; i < gameDetailBeans.getCategoryList().size(); i++) {
            // For each category whose taskType is recharge, the category count and its index pick
            // one of three icons. For example, 3 categories with recharge at index 2 shows
            // pic_ten_iv_2 and makes pic_ten_iv INVISIBLE, which keeps its space. With 4
            // categories and index 1, pic_ten_iv_1 shows instead. If several categories are
            // recharge, the last one decides.
            if ("recharge".equals(gameDetailBeans.getCategoryList().get(i).getTaskType())) {
                if (gameDetailBeans.getCategoryList().size() == 2 && i == 1) {
                    pic_ten_iv_1.setVisibility(View.GONE);
                    pic_ten_iv.setVisibility(View.INVISIBLE);
                    pic_ten_iv_2.setVisibility(View.VISIBLE);
                } else if (gameDetailBeans.getCategoryList().size() == 3 && i == 1) {
                    pic_ten_iv_1.setVisibility(View.GONE);
                    pic_ten_iv.setVisibility(View.VISIBLE);
                    pic_ten_iv_2.setVisibility(View.GONE);
                } else if (gameDetailBeans.getCategoryList().size() == 3 && i == 2) {
                    pic_ten_iv_1.setVisibility(View.GONE);
                    pic_ten_iv.setVisibility(View.INVISIBLE);
                    pic_ten_iv_2.setVisibility(View.VISIBLE);
                } else if (gameDetailBeans.getCategoryList().size() == 4 && i == 1) {
                    pic_ten_iv_1.setVisibility(View.VISIBLE);
                    pic_ten_iv.setVisibility(View.INVISIBLE);
                    pic_ten_iv_2.setVisibility(View.GONE);
                } else {
                    // Every other combination, such as a single category or recharge at index 0,
                    // shows pic_ten_iv.
                    pic_ten_iv_1.setVisibility(View.GONE);
                    pic_ten_iv.setVisibility(View.VISIBLE);
                    pic_ten_iv_2.setVisibility(View.GONE);
                }
            }
        }


        // Both labels are hidden first. Branches that do not touch them, such as an activation
        // value other than 0 or 1, leave them hidden.
        login_method_tv.setVisibility(View.GONE);
        size_tv.setVisibility(View.GONE);

        /*0被禁止拉*/

        if (gameDetailBeans.getStatus() == 0) {
            // A status of 0 wins over activation: only the refusal label and the server's status
            // text are set.
            size_tv.setVisibility(View.VISIBLE);
            size_tv.setText("不能参与");
            tv_demo.setText(gameDetailBeans.getStatusDesc());
        } else if (gameDetailBeans.getActivation() == 1) {

            // Registered accounts show nickname, game id, total recharge and winnings lines. The
            // description getters supply the label in front of each value.
            activation_tv.setText("已注册");
            /*登陆方式*/
            login_method_tv.setVisibility(View.GONE);
            tv_demo_one.setVisibility(View.VISIBLE);
            tv_demo_two.setVisibility(View.VISIBLE);
            tv_demo_thr.setVisibility(View.VISIBLE);

            tv_demo_one.setText("昵称：" + gameDetailBeans.getGameName());
            tv_demo_two.setText("游戏id：" + gameDetailBeans.getGameId());
            tv_demo_thr.setText(gameDetailBeans.getTotalRechargeDesc() + "：" + gameDetailBeans.getTotalRecharge());
            // The area and grade lines are hidden when their text is null or empty, and are
            // otherwise shown with the new value.
            if (gameDetailBeans.getGameArea() == null || gameDetailBeans.getGameArea().equals("")) {
                tv_demo_four.setVisibility(View.GONE);
            } else {
                tv_demo_four.setVisibility(View.VISIBLE);
                tv_demo_four.setText("游戏区服：" + gameDetailBeans.getGameArea());
            }
            if (gameDetailBeans.getGradeDesc() == null || gameDetailBeans.getGradeDesc().equals("")) {
                tv_demo_five.setVisibility(View.GONE);
            } else {
                tv_demo_five.setVisibility(View.VISIBLE);
                tv_demo_five.setText(gameDetailBeans.getGradeDesc() + "：" + gameDetailBeans.getGrade());
            }
            tv_demo_six.setVisibility(View.VISIBLE);
            tv_demo_six.setText(gameDetailBeans.getWinGoldTotalDesc() + "：" + gameDetailBeans.getWinGoldTotal());

            // The hint line is hidden here, while the other branches write their instructions into
            // it.
            tv_demo.setVisibility(View.GONE);
            size_tv.setVisibility(View.GONE);

        } else if (gameDetailBeans.getActivation() == 0) {
            /*登陆方式*/
            login_method_tv.setVisibility(View.VISIBLE);
            login_method_tv.setText("登陆方式：" + gameDetailBeans.getLoginType());


            // isNewUser 0 shows the existing-account message, and any other value shows the
            // new-account message. Both cases set size_tv and the hint tv_demo.
            if (gameDetailBeans.getIsNewUser() == 0) {
                size_tv.setVisibility(View.VISIBLE);
                size_tv.setText("老用户待登陆");
                tv_demo.setText("请卸载重装，登陆老帐号试玩领奖");
            } else {
                size_tv.setVisibility(View.VISIBLE);
                size_tv.setText("尚未注册");
                tv_demo.setText("下载安装并注册新账号，若返回刷新仍未显示游戏信息账号，请不要继续试玩!!!");
            }
        }

        /*判断应用是否已安装*/
        if (!"".endsWith(gameDetailBeans.getPackageName())) {
            // "".endsWith(name) is true only for an empty name, so this check runs for every
            // non-empty package name. With an empty name, Installed and the button text keep their
            // previous values.
            if (isApplicationAvilible(TestActivity.this, gameDetailBeans.getPackageName())) {
                download_tv.setText("打开");
                // Installed decides in onClick whether the button launches the app or downloads
                // it.
                Installed = true;
            } else {
                download_tv.setText("立即下载");
                Installed = false;
            }
        }

        try {
            // This block also sits in a try, so a failing category name only skips tab building
            // and logs.
            tv_game_id.setText("小猪赚ID：" + gameDetailBeans.getMemberId());
            mTitles = new ArrayList<>();
            mTitles.clear();
            if (gameDetailBeans.getCategoryList().size() > 0) {
                for (int i = 0; i < gameDetailBeans.getCategoryList().size(); i++) {
                    String categoryName = gameDetailBeans.getCategoryList().get(i).getCategoryName();
                    // Tab titles keep at most four characters: a seven-character name becomes its
                    // first four, and a two-character name stays as it is.
                    String substring = categoryName.substring(0, Math.min(4, categoryName.length()));
                    mTitles.add(substring);
                }
                // initSelect reads gameDetailBean's categories by the same index as mTitles, and
                // initViewPager then binds the pager to the tabs. Both run only when at least one
                // category exists.
                initSelect();
                initViewPager();
            }
        } catch (Exception e) {
            Log.e("response---这个-->>:", "bug");
        }
    }

    private boolean tag = false;

    /**
     * Set by ProcessingData from the installed-package scan; it stays false until a non-empty
     * package name has been checked.
     */
    private boolean Installed = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_tv://下载
                // Before the first successful load there is no bean, so the tap is ignored.
                if (gameDetailBean == null) {
                    break;
                }
                // Status 0 blocks both launching and downloading.
                if (gameDetailBean.getStatus() == 0) {
                    ToastUtil.showLong(this, "您暂时不能参会，请去试玩其他游戏");
                    return;
                }
                String substring = null;
                // The first ten characters of endDate, with dashes removed, become the download
                // subfolder: a YYYY-MM-DD prefix gives YYYYMMDD. A shorter or empty date leaves it
                // null.
                if (!StringUtil.isEmpty(gameDetailBean.getEndDate()) && gameDetailBean.getEndDate().length() >= 10) {
                    substring = gameDetailBean.getEndDate().substring(0, 10).replace("-", "");
                }
                if (Installed) {
                    // Launches the installed package through its launcher intent instead of
                    // downloading.
                    startActivity(getPackageManager().getLaunchIntentForPackage(gameDetailBean.getPackageName()));
                } else {
                    // The game id serves as both the file name and the task tag. The 1 asks for
                    // the installer to open once the download completes.
                    downloadApkFile(substring, gameDetailBean.getPackageName(), gameDetailBean.getId(), 1, gameDetailBean.getDownloadUrl());

                }
                break;
            case R.id.shua_xin_llyt://顶部刷新
                // A refresh-bar tap shows the dialog unless a pull refresh is already running,
                // then reloads.
                if (!mIsPullRefresh) {
                    showLoading();
                }
                getGameDtailsInfo(id);
                break;
            default:
                break;
        }
    }

    /*标题栏*/
    private void initSelect() {
        // Tabs are rebuilt from scratch on every load, so a changed category count leaves no extra
        // tabs.
        tabLayout.removeAllTabs();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);//固定一屏

        for (int i = 0; i < mTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(i)));
        }

        // The tab position is only logged; the icon placement below uses fractions of the screen
        // width instead.
        int location[] = new int[2];
        tabLayout.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        System.out.println("x:" + x + "y:" + y);

        // 在充值任务对应的标签下方添加提档图标
        for (int i = 0; i < mTitles.size(); i++) {
            // mTitles and the category list share indexes, so index i names the category behind
            // tab i.
            if ("recharge".equals(gameDetailBean.getCategoryList().get(i).getTaskType())) {
                System.out.println("坐标------Left：" + tabLayout.getLeft());

                dynamic_add_llyt.setOrientation(LinearLayout.HORIZONTAL);
                // The container is cleared on each recharge match, so only the last recharge
                // category keeps its icon.
                dynamic_add_llyt.removeAllViews();

                WindowManager wm = this.getWindowManager();
                // Full display width in pixels; each margin below is a fixed fraction of it.
                int width = wm.getDefaultDisplay().getWidth();
                Log.d(TAG, "width = " + width);

                ImageView pic_ten_icon = new ImageView(TestActivity.this);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // The left margin depends on tab count and index. A pair that is not listed, for
                // example any index with six tabs, keeps the LayoutParams default margin of 0.
                if (i == 0 && mTitles.size() == 1) {
                    lp.setMargins(width * 53 / 160, 0, 0, 0);//控制左右移动
                } else if (i == 0 && mTitles.size() == 2) {
                    lp.setMargins(width * 40 / 160, 0, 0, 0);//控制左右移动
                } else if (i == 1 && mTitles.size() == 2) {
                    lp.setMargins(width * 25 / 56, 0, 0, 0);//控制左右移动
                } else if (i == 0 && mTitles.size() == 3) {
                    lp.setMargins(width * 3 / 28, 0, 0, 0);//控制左右移动
                } else if (i == 1 && mTitles.size() == 3) {
                    lp.setMargins(width * 53 / 160, 0, 0, 0);//控制左右移动
                } else if (i == 2 && mTitles.size() == 3) {
                    // Worked example: a width of 1080 with three tabs and recharge at index 2
                    // gives 1080 * 31 / 56 = 33480 / 56, truncated to 597 pixels.
                    lp.setMargins(width * 31 / 56, 0, 0, 0);//控制左右移动
                } else if (i == 0 && mTitles.size() == 4) {
                    lp.setMargins(0, 0, 0, 0);//控制左右移动
                } else if (i == 1 && mTitles.size() == 4) {
                    lp.setMargins(width * 9 / 40, 0, 0, 0);//控制左右移动
                } else if (i == 2 && mTitles.size() == 4) {
                    lp.setMargins(width * 4 / 7, 0, 0, 0);//控制左右移动
                } else if (i == 3 && mTitles.size() == 4) {
                    lp.setMargins(width * 5 / 7, 0, 0, 0);//控制左右移动
                } else if (i == 0 && mTitles.size() == 5) {
                    lp.setMargins(0, 0, 0, 0);//控制左右移动
                } else if (i == 1 && mTitles.size() == 5) {
                    lp.setMargins(width * 8 / 40, 0, 0, 0);//控制左右移动
                } else if (i == 2 && mTitles.size() == 5) {
                    lp.setMargins(width * 53 / 160, 0, 0, 0);//控制左右移动
                } else if (i == 3 && mTitles.size() == 5) {
                    lp.setMargins(width * 5 / 7, 0, 0, 0);//控制左右移动
                } else if (i == 4 && mTitles.size() == 5) {
                    lp.setMargins(width * 5 / 7, 0, 0, 0);//控制左右移动
                }


                pic_ten_icon.setLayoutParams(lp);
                pic_ten_icon.setBackground(getResources().getDrawable(R.drawable.pic_ten_icon));


                dynamic_add_llyt.addView(pic_ten_icon);
            }
        }
    }


    /*下拉刷新模块*/
    private void initRecyclerView() {
        // Sets the spinner colour; the listener below turns a swipe into a reload.
        refreshLayout.setColorSchemeColors(Color.parseColor("#F44336"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the request as a pull refresh so that no dialog is shown; the flag is
                // cleared when the request ends.
                mIsPullRefresh = true;
                // getGameDtailsInfo stops the spinner as soon as the request is sent, not when the
                // reply arrives.
                getGameDtailsInfo(id);
            }
        });
    }

    private void initViewPager() {
        /*根据分类动态设置viewPage*/
        //Fragment
        final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        for (int i = 0; i < mTitles.size(); i++) {
            // One page per tab title, each given the activation value and its own index.
            fragments.add(new GameItemFragment(gameDetailBean.getActivation(), i));
        }

        // Titles are copied into an array in the same order as the fragments.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, mTitles.toArray(new String[0]));

        // 为ViewPager设置适配器
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0); // 设置显示第一个页面
        // Keeps up to four pages alive on each side, so with five tabs or fewer no page is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //页面滚动时调用
            }

            @Override
            public void onPageSelected(int position) {//滑动当前项改变底部样式
                // Keeps the selected tab in step with swipes and calls resetHeight with the new
                // position.
                tabLayout.getTabAt(position).select();
                viewPager.resetHeight(position);
            }
        });

        // setupWithViewPager rebuilds the tabs from the adapter, replacing the ones added in
        // initSelect. The tab listener added after it moves the pager when a tab is tapped.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 当前选中的Tab，着重处理这个方法!
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 没选中的Tab（这里没用，可以不重写）
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 检测该包名所对应的应用是否存在
     */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Scans every installed package's name in turn. It returns true on the first exact match,
        // and false when the list is null or holds no match.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {

                if (packageName.equals(pinfo.get(i).packageName)) {
                    Log.e("response---有包名一致-->>:", ".---");
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Runs on the main thread for each progress broadcast and switches between the download button
     * and the progress bar.
     */
    class InnerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            android.util.Log.e("percent---->>>","接受到了吗: 2");
            if ("GUANGBO_FILE_TAG".equals(intent.getAction())) {
                // Both extras arrive as decimal strings, as sendBroadcastReceiver writes them.
                percent = Integer.parseInt(intent.getStringExtra("GUANGBO_FILE_TAG"));
                int tapid = Integer.parseInt(intent.getStringExtra("GUANGBO_FILE_TAGID"));
                // Only progress for the game shown here swaps the button for the bar; progress for
                // any other id restores the button.
                if (tapid == tagId) {
                    download_tv.setVisibility(View.GONE);
                    mNumberProgressBar.setVisibility(View.VISIBLE);
                    mNumberProgressBar.setProgress(percent);
                    mNumberProgressBar.setMax(100);
                } else {
                    download_tv.setVisibility(View.VISIBLE);
                    mNumberProgressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @JavascriptInterface
    public void downloadApkFile(String serPath, String packageName, int flag, int mIsInstall, String url) {
        try {
            // An empty url ends the call without any message to the user.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // A url without .apk is first resolved through its redirects to get the final address.
            if (!url.contains(".apk")) {
                url = redirectPath(url);
            }
            String localDir = "";

            // Apps targeting Android 10 or later use their own external downloads folder, which
            // needs no storage permission. Older targets need WRITE_EXTERNAL_STORAGE.
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                File file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (file != null) {
                    localDir = file.getPath();
                } else {
                    return;
                }
            } else {
                //6.0判断是否有读写权限
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 没有读写权限，向用户申请权限
                    ActivityCompat.requestPermissions(this, X5JavaScriptInterface.PERMISSIONS_STORAGE, 1);
                    // The permission request ends this call, so the user has to tap download again
                    // once it is granted.
                    return;
                } else {
                    // getDownPath returns an empty string when external storage is not mounted;
                    // that case is handled just below.
                    localDir = getDownPath();
                }

            }
            if (TextUtils.isEmpty(localDir)) {
                Toast.makeText(this, "请插入SD卡", Toast.LENGTH_LONG).show();
                return;
            }
            // Files go to localDir/packageName/serPath. A null serPath becomes the text null in
            // the path.
            String dir = localDir + "/" + packageName + "/" + serPath;
            File file = new File(dir);
            // Rejects any path that canonicalises outside localDir, for example a packageName or
            // serPath containing ../ segments.
            if (!isInsideDir(new File(localDir), file)) {
                return;
            }
            if (!file.exists()) {
                file.mkdir();
            }
            // The file is named after flag, so the game with id 42 downloads to .../42.apk.
            String localPath = flag + ".apk";

            String c_update_path = dir + "/" + localPath;
            FileDownloadListener fileDownloadListener = createLis(flag, mIsInstall);
            // The latest listener is kept in mDownloadListener; each call creates a new one bound
            // to this flag and install mode.
            mDownloadListener = fileDownloadListener;
            // The task retries once automatically and is tagged with flag. completed and error
            // compare that tag with the DetailActivity web view's tag.
            FileDownloader.getImpl()
                    .create(url)
                    .setPath(c_update_path)
                    .setListener(fileDownloadListener)
                    .setAutoRetryTimes(1)
                    .setTag(flag)
                    .asInQueueTask()
                    .enqueue();
            // Queued tasks run only once start is called for their listener; false selects
            // parallel rather than serial execution.
            FileDownloader.getImpl().start(fileDownloadListener, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isInsideDir(File base, File target) throws IOException {
        // Canonical paths resolve .. segments and symbolic links before the comparison.
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator suffix makes a target under /dl2 fail against a base of /dl, and it also
        // rejects the base folder itself.
        return targetPath.startsWith(basePath + File.separator);
    }

    public String redirectPath(String urlStr) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            // Redirects are followed, although HttpURLConnection does not follow one that switches
            // between http and https.
            conn.setInstanceFollowRedirects(true);
            // Reading the response code sends the request, so getURL below reports the address
            // after redirects.
            conn.getResponseCode();
            urlStr = conn.getURL().toString();
        } catch (Exception e) {
            // On any failure the method returns the url it was given, and the download is still
            // attempted with it.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return urlStr;
    }

    /**
     * 获取外部存储下的下载目录，未挂载时返回空字符串
     *
     * @return
     */
    public static String getDownPath() {
        String localDir = "";

        // Returns the external storage root plus /wowansdk only when storage is mounted, and the
        // empty string otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            localDir = Environment.getExternalStorageDirectory().toString() + "/wowansdk";
        }
        return localDir;
    }

    private FileDownloadListener createLis(int whichTask, int mIsInstall) {
        return new FileDownloadListener() {

            // Per-task copies of the task id and the install mode, captured when the listener is
            // created.
            private int which = whichTask;
            private int isInstall = mIsInstall;
            private boolean isCancle = false;

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                double num = soFarBytes;
                double total = totalBytes;
                // The percentage comes from bytes: 512 of 2048 gives 25. A totalBytes of 0 yields
                // NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE. The value
                // is broadcast with the activity's current tagId, not this task's id.
                double percent = (num / total) * 100;
                android.util.Log.e("DialogFragment", "progress: " + soFarBytes);
                sendBroadcastReceiver((int) percent, tagId);
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                try {
                    // The web view is notified only when a DetailActivity web view exists and its
                    // tag equals this task's tag, with both tags cast to int.
                    if (DetailActivity.mWebViewSingleInstance != null && ((int) task.getTag() == ((int) DetailActivity.mWebViewSingleInstance.getTag()))) {
                        DetailActivity.mWebViewSingleInstance.post(new Runnable() {
                            @Override
                            public void run() {
                                // post runs the JavaScript call on the web view's thread, passing
                                // the task tag and the saved file path.
                                DetailActivity.mWebViewSingleInstance.loadUrl("javascript:downloadApkFileFinishListener(" + task.getTag() + ",'" + task.getPath() + "')");
                            }
                        });
                    }
                    // Install mode 1 sets the button back to open, hides the bar and hands the
                    // file to install.
                    if (1 == isInstall) {//安装
                        download_tv.setVisibility(View.VISIBLE);
                        download_tv.setText("打开");

                        mNumberProgressBar.setVisibility(View.GONE);

                        install(TestActivity.this, new File(task.getPath()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void error(BaseDownloadTask task, final Throwable e) {
                try {
                    // Errors notify the web view the same way, with the exception text as the
                    // second argument.
                    if (DetailActivity.mWebViewSingleInstance != null && ((int) task.getTag() == ((int) DetailActivity.mWebViewSingleInstance.getTag()))) {
                        DetailActivity.mWebViewSingleInstance.post(new Runnable() {
                            @Override
                            public void run() {
                                DetailActivity.mWebViewSingleInstance.loadUrl("javascript:downloadApkFileErrorListener(" + task.getTag() + ",'" + e.toString() + "')");
                            }
                        });
                    }
                    // The partial file is deleted so that a new attempt starts from an empty path.
                    File file = new File(task.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

        };
    }

    public void install(Context context, File apkFile) {
        try {
            // From Android 8 the app must be allowed to install unknown apps. Without that
            // permission, the settings screen opens with request code 101 and the apk path as an
            // extra, and this call ends without installing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean installAllowed = getPackageManager().canRequestPackageInstalls();
                if (!installAllowed) {
                    //打开设置未知来源安装应用开关的界面
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent settingsIntent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    settingsIntent.putExtra("path", apkFile.getPath());
                    startActivityForResult(settingsIntent, 101);
                    return;
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7 the file is shared through FileProvider with the app's
                // .dandanFileProvider authority and a read grant, because file URIs cannot be
                // passed to other apps there.
                Uri contentUri = FileProvider.getUriForFile(context, getPackageName() + ".dandanFileProvider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                // Older versions can pass the file URI directly.
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sendBroadcast is system-wide rather than local; the receiver registered in registerReceiver
     * picks it up on the main thread.
     */
    private void sendBroadcastReceiver(int percent, int tagId) {
        android.util.Log.e("percent---->>>","发出来了吗: " + percent);

        // 1.创建意图对象
        Intent intent = new Intent("GUANGBO_FILE_TAG");
        // 2.添加数据
        intent.putExtra("GUANGBO_FILE_TAG", "" + percent);
        // Percent and id are sent as strings, and InnerBroadcastReceiver parses both back with
        // Integer.parseInt.
        intent.putExtra("GUANGBO_FILE_TAGID", "" + tagId);
        // 3.发送广播
        sendBroadcast(intent);
    }

    /**
     * Kept so that onDestroy can unregister the same instance.
     */
    InnerBroadcastReceiver receiver;

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // 1.创建意图过滤器
        IntentFilter filter = new IntentFilter();
        // 2.添加事件
        filter.addAction("GUANGBO_FILE_TAG");
        // 3.注册广播
        receiver = new InnerBroadcastReceiver();
        // Registered with no permission and no handler, so onReceive runs on the main thread.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initView.
        unregisterReceiver(receiver);
    }

}
