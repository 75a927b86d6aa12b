/*
 * Shows one game's details. onCreate sets up the status bar, then initView binds the views, reads
 * the "id" extra and calls getGameDtailsInfo. That method posts the id, decrypts the response's
 * data field and passes the parsed GameDetailBean to ProcessingData, which fills the header and
 * builds one tab per category. Selecting a tab makes onTabSelected call shuju, which rebuilds the
 * list adapter from that category's entries. The gameDetailBean field links these steps, so tab
 * selection only has data after a successful load. The refresh button and swipe-to-refresh both
 * repeat the same request with the stored id.
 */
package com.norvivel.pig.little.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.bean.GameDetailBean;
import com.norvivel.pig.little.fragments.adapter.FragmentTestAdapter;
import com.norvivel.pig.little.home.HomeService;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.L;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.view.MySelfRecycleView;
import com.tencent.mm.opensdk.utils.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import qiu.niorgai.StatusBarCompat;

public class GameDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    //游戏详情页面
    private String TAG = "GameDetailsActivity-->";
    private ImageView iv_game, back_iv, shareBtn, backHomeBtn;
    private TextView tv_game_title, tv_game_size, tv_game_time, tv_game_money, activation_tv, tv_game_id;
    private LinearLayout headerParent, shua_xin_llyt;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> mTitles;
    /**
     * Last decoded server response, or null before any successful load; the tab listener and shuju
     * read their categories from it.
     */
    private GameDetailBean gameDetailBean;
    private FragmentTestAdapter adapter;
    /**
     * Passed as the dark argument of setAndroidNativeLightStatusBar; true selects the flag that
     * draws status-bar icons dark on a light bar.
     */
    private boolean seet = true;
    private float currentPercentage = 0;
    private MySelfRecycleView class_rv;
    /**
     * Backing list for the detail adapter; shuju clears and refills it each time a category is
     * shown.
     */
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> allList;
    private List<GameDetailBean.CategoryListDTO.GameDetailListDTO> lists;
    /**
     * Game id from the launching intent, kept so every refresh asks for the same game.
     */
    private String id;
    private boolean mIsPullRefresh;
    private SwipeRefreshLayout refreshLayout;
    private int page;
    private boolean time = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_acty);
        StatusBarCompat.translucentStatusBar(this);
        setAndroidNativeLightStatusBar(this, seet);
        // initView needs the layout set above, and initRecyclerView must come after initView
        // because it uses the refreshLayout found there.
        initData();
        initView();
        initRecyclerView();
    }
    private void initView() {
        // Created before the request starts, so shuju always has a list to clear.
        allList=new ArrayList<>();
        iv_game=findViewById(R.id.iv_game);
        tv_game_title=findViewById(R.id.tv_game_title);
        tv_game_size=findViewById(R.id.tv_game_size);
        tv_game_time=findViewById(R.id.tv_game_time);
        tv_game_money=findViewById(R.id.tv_game_money);
        activation_tv=findViewById(R.id.activation_tv);
        tv_game_id=findViewById(R.id.tv_game_id);
        shua_xin_llyt=findViewById(R.id.shua_xin_llyt);
        shua_xin_llyt.setOnClickListener(this);
        shareBtn=findViewById(R.id.shareBtn);

        back_iv=findViewById(R.id.back_iv);
        headerParent=findViewById(R.id.headerParent);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout=findViewById(R.id.sw_refresh);
        tabLayout=findViewById(R.id.tab_layout);
        class_rv=findViewById(R.id.class_rv);
        // Nested scrolling is off, so this list does not take part in its parent's nested scroll
        // handling.
        class_rv.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        class_rv.setEnabled(false);
        class_rv.setLayoutManager(linearLayoutManager);
        // The later call replaces the linear manager, so the list is laid out as a one-column
        // grid.
        class_rv.setLayoutManager(new GridLayoutManager(this,1));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("response---点击了-->>:", tab.getText()+"");
                // Looks for the category whose name matches the selected tab and shows its entries
                // through shuju; gameDetailBean must already be loaded here.
                if (gameDetailBean.getCategoryList().size()>0){
                    for (int i=0;i<gameDetailBean.getCategoryList().size();i++){
                        if (gameDetailBean.getCategoryList().get(i).getCategoryName()== tab.getText()){
                            shuju(i);

                        }
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Starts the first load with the intent's id; if the extra is absent, id stays null for
        // this and every later refresh.
        id = getIntent().getStringExtra("id");
        L.i("id===>>>>>",id);
        getGameDtailsInfo(id);

    }

    /**
     * With dark true, adds the light-status-bar flag so icons draw dark; otherwise the stable
     * layout flag is used instead. Either way the content lays out under the status bar, and the
     * call replaces any earlier system UI flags.
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void getGameDtailsInfo(String ID) {
        // Stops the swipe spinner as soon as a request starts, so the indicator never waits for
        // the response.
        refreshLayout.setRefreshing(false);
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject object = new JSONObject();
        object.put("id", ID);
        L.i("FastTaskPresenter===", "getFastTaskList1: ,typeId=" + ID);

        // Key derived from the stored login token; desEncrypt uses it together with
        // AesEncryptUtil.KEY to decrypt the response.
        String key = AesEncryptUtil.subTokenSixteen(token);
        // The id is sent as a JSON text/plain body, for example {"id":"42"}.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), object.toJSONString());
        HomeService iTasksService = HnHttpClient.getInstance().getService(HomeService.class);
        // The network call runs on the io scheduler and the result is delivered on the main
        // thread, so onSuccess can update views directly.
        iTasksService.getPrimordialList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        Integer code = response.getInteger("code");
                        String msg = response.getString("msg");
                        Log.e("response--11->>:", response.toString());
                        // Only a zero code updates the screen; any other code leaves the current
                        // content as it is.
                        if (code == 0) {
                            String enStr = response.getString("data");
                            String offLineAesKey = AesEncryptUtil.KEY;
                            // The data field holds an encrypted string; it is decrypted, parsed as
                            // JSON and mapped onto GameDetailBean.
                            String output = AesEncryptUtil.desEncrypt(enStr, offLineAesKey, key);
                            Log.e("response---22-->>:",output);
                            JSONObject object1 = JSONObject.parseObject(output);
                          // Stored in the field so later tab selections read the same categories.
                          gameDetailBean  = JSONObject.toJavaObject(object1, GameDetailBean.class);
                          ProcessingData(gameDetailBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure is only logged; the screen keeps whatever it showed before.
                        L.i(TAG,"---失败--->>>");
                    }
                });
    }

    public void ProcessingData(GameDetailBean gameDetailBean) {
        RequestOptions requestOptions = new RequestOptions();
        // The default avatar is shown while the icon loads and also when the icon path is null.
        requestOptions.placeholder(R.drawable.ic_default_avatar)
                .circleCrop()
                .centerCrop()
                .fallback(R.drawable.ic_default_avatar);
        Glide.with(this).load(gameDetailBean.getIconPath()).apply(requestOptions).into(iv_game);
        tv_game_title.setText(gameDetailBean.getName());
        tv_game_money.setText(gameDetailBean.getMoney());
        tv_game_time.setText("到期时间:"+gameDetailBean.getEndDate());
        // Only activation 1 sets the registered label; any other value leaves the view's existing
        // text.
        if (gameDetailBean.getActivation()==1){
            activation_tv.setText("已注册");
        }
        tv_game_id.setText("小猪赚id："+gameDetailBean.getMemberId());
        mTitles=new ArrayList<>();
        mTitles.clear();
        // Collects category names in server order; with no categories, initSelect is not called
        // and the old tabs stay.
        if (gameDetailBean.getCategoryList().size()>0){
            for (int i=0;i<gameDetailBean.getCategoryList().size();i++){
                mTitles.add(gameDetailBean.getCategoryList().get(i).getCategoryName());
            }
            initSelect();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shua_xin_llyt) {
            getGameDtailsInfo(this.id);

        }
    }

    /**
     * Shows category case0: copies its entries into allList and installs a new FragmentTestAdapter
     * with that category's flag. case0 must be a valid index into the loaded category list.
     */
    public void shuju(int case0) {
        allList.clear();
        lists=gameDetailBean.getCategoryList().get(case0).getGameDetailList();
        allList.addAll(lists);
        adapter=new FragmentTestAdapter(this,allList,gameDetailBean.getCategoryList().get(case0).getCategoryFlag());
        class_rv.setAdapter(adapter);
    }

    private void initSelect() {
        // Clears the old tabs first, so a reload does not duplicate them; MODE_FIXED spreads the
        // tabs across the bar.
        tabLayout.removeAllTabs();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < mTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(i)));
        }
    }

    private void initRecyclerView() {
        refreshLayout.setColorSchemeColors(Color.parseColor("#F44336"));
        // Pull-to-refresh repeats the detail request for the same id.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                getGameDtailsInfo(id);
            }

        });
    }

    private void initData() {

    }
}
