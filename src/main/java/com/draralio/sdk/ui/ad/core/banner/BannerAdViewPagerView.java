/*
 * Builds a swipeable banner carousel from a list of ad entities and adds it to a container. create
 * stores the container, list and listener, calls onNoAD and stops when the list is empty, and
 * otherwise calls show. show inflates the banner layout, builds one page view per entity, attaches
 * a PagerAdapter over those views and fills a dot indicator. Each page view comes from a feed or
 * banner holder picked by the entity's style. When a holder reports its image size, the pager is
 * resized to that aspect ratio and a show report is sent, and page changes move the selected dot.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBigImageHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomImageHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomVideoHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedLeftImageHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedRightImageHolder;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;

import java.util.ArrayList;
import java.util.List;

public class BannerAdViewPagerView extends AbsAdView {

    private ViewGroup mAdRootView;
    private AdListener mAdListener;
    private List<AdEntity> mAdEntityList;
    private ViewPager mViewPager;
    private List<View> viewList;
    private LinearLayout indicatorLayout;

    public BannerAdViewPagerView(AbsAd absAd) {
        super(absAd);
    }

    /**
     * Must run before everything else in this class: show, getView and the indicator code all read
     * the fields set here. mRootView and mAdRootView end up as the same container. The list must
     * be non-null, and an empty list ends in onNoAD.
     */
    public void create(ViewGroup viewGroup, List<AdEntity> list, AdListener listener) {
        mRootView = viewGroup;
        mAdEntityList = list;
        mAdListener = listener;
        mAdRootView = viewGroup;
        if (!checkAgain()) {
            return;
        }
        show(null, null);
    }

    /**
     * Rejects only an empty list; the listener, if present, is told why.
     */
    protected boolean checkAgain() {
        if (mAdEntityList.size() == 0) {
            if (mAdListener != null) {
                mAdListener.onNoAD("view style illegal");
            }
            return false;
        }
        return true;
    }

    /**
     * Both arguments are ignored; the fields set by create are used instead. initViewList runs
     * first so viewList already holds the pages when the adapter is attached, and the inflated
     * content is added to the container last.
     */
    @Override
    public void show(ViewGroup viewGroup, AdListener listener) {
        View content = LayoutInflater.from(mAdRootView.getContext()).inflate(R.layout.yl_ad_layout_banner, null);
        initViewList();
        initViewPager(content);
        initIndicates(content);
        mAdRootView.addView(content);
    }

    /**
     * Entities whose getView returns null are skipped. Each kept view is tagged with its entity,
     * so page indices count only the kept entities.
     */
    private void initViewList() {
        viewList = new ArrayList<>();
        for (int i = 0; i < mAdEntityList.size(); i++) {
            View view = getView(i);
            if (view != null) {
                view.setTag(mAdEntityList.get(i));
                viewList.add(view);
            }
        }
    }


    /**
     * Requires at least one material on the entity and returns null if the first one is null. The
     * holder is picked from the source's style string: "1" left image, "2" right image, "3" and
     * "4" big image, "5" bottom image and "6" bottom video. Any other value gets a BannerHolder
     * with scaling off. For example, an entity with no ad source is treated as "7" and gets a
     * BannerHolder.
     */
    private View getView(int index) {
        final AdEntity entity = mAdEntityList.get(index);
        if (entity.getMaterials().get(0) == null) {
            return null;
        }
        String model;
        if (entity.getAdSource() == null) {
            model = "7";
        } else {
            model = entity.getAdSource().getStyle();
        }
        AdViewHolder holder = null;
        if ("1".equals(model)) {
            holder = (AdViewHolder) FeedLeftImageHolder.createViewHolder(mAdRootView);//左图右文
        } else if ("2".equals(model)) {
            holder = (AdViewHolder) FeedRightImageHolder.createViewHolder(mAdRootView);//右图左文
        } else if ("4".equals(model)) {
            holder = (AdViewHolder) FeedBigImageHolder.createViewHolder(mAdRootView);//大图
        } else if ("3".equals(model)) {
            holder = (AdViewHolder) FeedBigImageHolder.createViewHolder(mAdRootView);//大图
        } else if ("5".equals(model)) {
            holder = (AdViewHolder) FeedBottomImageHolder.createViewHolder(mAdRootView);//底部大图
        } else if ("6".equals(model)) {
            holder = (AdViewHolder) FeedBottomVideoHolder.createViewHolder(mAdRootView);//底部大图视频
        } else {
            holder = (AdViewHolder) BannerHolder.createViewHolder(mAdRootView);//Banner 大图
            holder.needScale = false;
        }
        // Every holder, whatever its style, has its play icon turned off and its banner flag set.
        holder.needPlayIcon = false;
        holder.isBanner = true;

        final View itemView = holder.itemView;
        final AdViewHolder finalHolder = holder;
        // The callback is registered before bindData because BannerHolder.bindData can call it
        // synchronously for entities with an ad view and known dimensions, as well as later when
        // its image loads.
        holder.setImgLoadCallBack(new AdViewHolder.ImgLoadCallBack() {
            @Override
            public void ready(final int width, final int height) {

                // Margins are cleared only when the entity still has a non-zero width, has an ad
                // source and that source is not ALLI_KS. BannerHolder sets the width to 0 once its
                // image loads, so that path leaves margins alone. The cast expects the container's
                // params to be LinearLayout.LayoutParams.
                if (mAdRootView != null && finalHolder.adEntity != null && finalHolder.adEntity.getWith() != 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdRootView.getLayoutParams();

                    if (finalHolder.adEntity.getAdSource() != null
                            && finalHolder.adEntity.getAdSource().getAlli() != AdConstants.ALLI_KS
                            && params != null) {
                        params.setMargins(0, 0, 0, 0);
                        mAdRootView.setLayoutParams(params);
                    }
                }

                // Posted so the pager has been measured before its width is read. Height keeps the
                // reported aspect: a 1080 px wide pager with a report of 1080x931 gets height
                // 1080*931/1080 = 931. Every page's callback resizes the same pager, so the last
                // report decides the size. Each report also sets the entity's report heights and
                // sends a show report.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        //设置viewpager 大小
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();

                        lp.width = mViewPager.getMeasuredWidth();
                        lp.height = lp.width * height / width;

                        mViewPager.setLayoutParams(lp);

                        entity.getAdReportParams().reqHeight = height;
                        entity.getAdReportParams().height = height;

                        AdReport.getInstance().reportShowOld(entity, mAdRootView);
                    }
                });
            }
        });
        holder.bindData(entity);

        return itemView;
    }


    /**
     * Pages map one to one onto viewList entries. instantiateItem returns the view itself, so
     * isViewFromObject compares identity. destroyItem only detaches the view, which stays in
     * viewList to be added again.
     */
    private void initViewPager(View content) {
        mViewPager = (ViewPager) content.findViewById(R.id.ad_viewpager);

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                int size = 0;
                if (viewList != null) {
                    size = viewList.size();
                }
                return size;
            }
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }
        });
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Dots exist only with more than one entity, matching the check in initIndicates.
                if (mAdEntityList != null && mAdEntityList.size() > 1) {
                    switchIndicate(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mViewPager.removeOnPageChangeListener(listener);
        mViewPager.addOnPageChangeListener(listener);
    }

    /**
     * Adds one dot per entity with the first one selected. With zero or one entity the layout is
     * only cleared and its visibility is left as inflated.
     */
    private void initIndicates(View content) {
        indicatorLayout = (LinearLayout) content.findViewById(R.id.ll_ad_indicate);
        indicatorLayout.removeAllViews();
        if (mAdEntityList.size() <= 1) {
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < mAdEntityList.size(); i++) {
            View view = LayoutInflater.from(mAdRootView.getContext()).inflate(R.layout.yl_item_ad_banner_indicates, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_indicate);
            if (i == 0) {
                iv.setBackgroundResource(R.drawable.yl_ui_shape_indicate_select);
            } else {
                iv.setBackgroundResource(R.drawable.yl_ui_shape_indicate_normal);
            }
            indicatorLayout.addView(view);
        }
    }

    /**
     * Selects the dot at position and resets all others; a position with no dot leaves every dot
     * unselected.
     */
    private void switchIndicate(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            if (i == position) {
                ((ImageView) indicatorLayout.getChildAt(i).findViewById(R.id.iv_indicate)).setBackgroundResource(R.drawable.yl_ui_shape_indicate_select);
            } else {
                ((ImageView) indicatorLayout.getChildAt(i).findViewById(R.id.iv_indicate)).setBackgroundResource(R.drawable.yl_ui_shape_indicate_normal);
            }
        }
    }

    /**
     * Nothing is fetched here: data arrives through create.
     */
    @Override
    protected void request() {

    }

    /**
     * Nothing is released here; the pager and its pages stay attached to the container.
     */
    @Override
    public void destroy() {

    }

    @Override
    protected void pause() {

    }
}
