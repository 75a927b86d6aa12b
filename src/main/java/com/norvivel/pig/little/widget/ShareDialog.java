/*
 * Full-width dialog pinned to the bottom of the screen that shows the platforms from
 * GenerateShareDataManager.sShareBeanList in a 4-column grid. A tap sends one kind of content to
 * that platform through a Umeng ShareAction. Callers configure it by chaining calls: setText,
 * setImageUrl or setShareLink stores the content and the share type, and generateShareData fills
 * the grid. onCreate inflates the layout and calls the overridden setContentView, which builds the
 * views, adapter and click listeners, so generateShareData needs the dialog to be created first. A
 * share result, error or cancel closes the dialog.
 */
package com.norvivel.pig.little.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.bean.ShareBean;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.GenerateShareDataManager;
import com.norvivel.pig.little.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.List;

/**
 * 默认的分享弹窗，以4列网格展示分享平台的图标和名称
 */
public class ShareDialog extends Dialog {

    private Context mContext;
    //RecycleView以网格展示分享平台
    private RecyclerView mRecyclerView;
    //分享消失
    private TextView mTvCancelShare;
    private View mContentView;
    private RVAdapter mAdapter;
    /**
     * share() switches on whichever of these codes the last setter stored; any other value makes a
     * tap do nothing.
     */
    public static final int TYPE_SHARE_TEXT = 1;//分享纯文字
    public static final int TYPE_SHARE_IMAGE = 2;//分享图片
    public static final int TYPE_SHARE_LINK = 3;//分享链接

    private String mShareContent;//分享的内容描述
    private String mShareImageUrl;//分享的图片

    private String mShareLinkUrl;//分享的链接地址
    private String mShareLinkThumbUrl;//链接的缩略图
    private String mShareLinkTitle;//分享的标题
    private String mShareLinkContent;//分享链接的描述

    //分享的类型，判断分享的是文字，还是图片，还是链接
    private int mShareType = TYPE_SHARE_TEXT;
    /**
     * Created only when the constructor receives an Activity; with any other Context it stays null
     * and every tap is ignored.
     */
    private ShareAction mShareAction;

    /**
     * 分享结果的监听
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (ShareDialog.this.isShowing()) {
                ShareDialog.this.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (ShareDialog.this.isShowing()) {
                ShareDialog.this.dismiss();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (ShareDialog.this.isShowing()) {
                ShareDialog.this.dismiss();
            }
            // The toast uses the application context, so it does not depend on the dialog just
            // dismissed.
            ToastUtil.showLong(ApplicationUtil.getInstance().getApplicationContext(), "取消分享");
        }
    };

    public ShareDialog(Context context) {
        super(context, R.style.Dialog_style);
        this.mContext = context;
        if (mContext instanceof Activity) {
            mShareAction = new ShareAction((Activity) mContext);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = View.inflate(mContext, R.layout.share_dialog_layout, null);
        setContentView(mContentView);

    }

    @Override
    public void setContentView(View view) {
        // Overriding this method makes window setup, view lookup and listener wiring run whenever
        // a view is set. initView looks views up in mContentView, not in the view passed here, so
        // the two must be the same.
        super.setContentView(view);
        //设置不取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //设置宽度全屏
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);//设置在底部，如果想要在中间可以给Gravity.CENTER
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width fills the screen and the height wraps the grid, so with bottom gravity the
            // dialog hugs the bottom edge.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        initView();
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // The bean is read by position from the shared static list, not from the adapter,
                // so the two agree only while that list is unchanged since generateShareData.
                ShareBean shareBean = GenerateShareDataManager.sShareBeanList.get(position);
                share(shareBean);
            }
        });
        mTvCancelShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
    }

    private void share(ShareBean shareBean) {
        // Without a ShareAction, because the context was not an Activity, the tap is dropped and
        // the dialog stays open.
        if (mShareAction == null) {
            return;
        }
        switch (mShareType) {
            case TYPE_SHARE_TEXT:
                shareText(shareBean);
                break;
            case TYPE_SHARE_IMAGE:
                shareImage(shareBean);
                break;
            case TYPE_SHARE_LINK:
                shareLink(shareBean);
                break;
        }
    }

    /**
     * 分享图片
     */
    private void shareImage(ShareBean shareBean) {
        // The same ShareAction is reused for every tap; each call sets its media, platform and
        // callback again before share().
        mShareAction.withMedia(getImageThumb(mShareImageUrl))
                .setPlatform(shareBean.getSharePlatform())
                .setCallback(mUMShareListener).share();

    }

    /**
     * 分享纯文本
     */
    private void shareText(ShareBean shareBean) {
        mShareAction.withText(mShareContent)
                .setPlatform(shareBean.getSharePlatform())
                .setCallback(mUMShareListener).share();
    }

    /**
     * 分享分享链接
     */
    private void shareLink(ShareBean shareBean) {
        // A missing or unusable thumbnail falls back to the launcher icon through getImageThumb.
        UMWeb web = new UMWeb(mShareLinkUrl);
        web.setTitle(mShareLinkTitle);
        web.setThumb(getImageThumb(mShareLinkThumbUrl));
        web.setDescription(mShareLinkContent);
        mShareAction.withMedia(web)
                .setPlatform(shareBean.getSharePlatform())
                .setCallback(mUMShareListener).share();
    }

    /**
     * Chooses the image source by the start of the string. For example, "/x/a.png" becomes a file
     * image if that file exists, and a string starting with http becomes a URL image. Null, empty,
     * a missing file or any other form, such as a relative path, becomes the launcher icon.
     */
    private UMImage getImageThumb(String url) {
        UMImage umImage;
        if (TextUtils.isEmpty(url)) {
            //如果为空，默认给一张
            umImage = new UMImage(mContext, R.drawable.ic_launcher);
        } else {
            if (url.startsWith("/")) {
                //如果是文件地址
                File file = new File(url);
                if (file.exists()) {
                    umImage = new UMImage(mContext, file);
                } else {
                    umImage = new UMImage(mContext, R.drawable.ic_launcher);
                }
            } else if (url.startsWith("http")) {
                umImage = new UMImage(mContext, url);
            } else {
                umImage = new UMImage(mContext, R.drawable.ic_launcher);
            }
        }
        return umImage;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycle_view);
        mTvCancelShare = (TextView) mContentView.findViewById(R.id.tv_cancel_share);
        mAdapter = new RVAdapter<ShareBean>(R.layout.item_share_dialog_layout) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, ShareBean shareBean, int position) {
                //展示share的图片
                holder.setImage(R.id.iv_share_icon, shareBean.getShareDrawableId());
                holder.setText(R.id.tv_share_name, shareBean.getShareName());
            }
        };
        //以4列网格展示
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 把数据加载到dialog
     */
    public ShareDialog generateShareData() {
        List<ShareBean> beanList = GenerateShareDataManager.sShareBeanList;
        // mAdapter exists only after onCreate has run setContentView, so call this after show() or
        // create().
        mAdapter.replaceAll(beanList);
        return this;
    }

    /**
     * 默认传文字
     */
    public ShareDialog setText(String shareContent, int shareType) {
        this.mShareContent = shareContent;
        // Each setter overwrites the share type, so the last setter called decides what a tap
        // sends; content stored by the other setters stays but is ignored.
        this.mShareType = shareType;
        return this;
    }

    /**
     * 分享单张图片过去，shareType是用来判断当前分享的type为何，这样可以直接给，不需要下次指定
     */
    public ShareDialog setImageUrl(String mShareImageUrl, int shareType) {
        this.mShareImageUrl = mShareImageUrl;
        this.mShareType = shareType;
        return this;
    }

    /**
     * The link URL, thumbnail, title and description are used only when shareType is
     * TYPE_SHARE_LINK.
     */
    public ShareDialog setShareLink(String shareLinkUrl, String thumbUrl, String shareTitle, String shareContent, int shareType) {
        this.mShareType = shareType;
        this.mShareLinkUrl = shareLinkUrl;
        this.mShareLinkThumbUrl = thumbUrl;
        this.mShareLinkTitle = shareTitle;
        this.mShareLinkContent = shareContent;
        return this;

    }
}
