/*
 * Shows one video item as a rounded still with its title, provider name and duration. The factory
 * inflates the layout. The constructor looks up the views and applies the title and name colors
 * from YLUIConfig once. After that, each bindData call only sets text and loads the image.
 */
package com.draralio.sdk.ui.cp;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.configs.YLUIConfig;
import com.draralio.sdk.uibase.util.ImageLoader;

public class PgcViewHolder extends RecyclerView.ViewHolder {

    private ViewGroup layoutStill;
    public ImageView still;
    public TextView title, tvName;
    private TextView duration;

    public PgcViewHolder(View view) {
        super(view);
        initView();
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.yl_item_cp_pgc, null);
        return new PgcViewHolder(view);
    }

    public void initView() {
        layoutStill = (ViewGroup) itemView.findViewById(R.id.layout_content);

        still = (ImageView) itemView.findViewById(R.id.still);
        title = (TextView) itemView.findViewById(R.id.tv_ad_title);
        tvName = (TextView) itemView.findViewById(R.id.tv_ad_desc);
        duration = (TextView) itemView.findViewById(R.id.tv_duration);

        // Colors are resolved here rather than on each bind, so a later change in YLUIConfig only
        // reaches holders created afterwards.
        title.setTextColor(ContextCompat.getColor(title.getContext(), YLUIConfig.getInstance().getCpAuthorColor()));
        tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), YLUIConfig.getInstance().getCpDescColor()));
    }


    public void bindData(MediaInfo media) {
        title.setText(media.getTitle());

        Provider provider = media.getProvider();

        // A missing provider and a provider with a null name both end up showing an empty name.
        String proviName = "";
        if (provider == null){
            proviName = "";
        }else {
            proviName = media.getProvider().getName();
        }

        tvName.setText(proviName==null? "" : proviName);
        // The corner radius is 5 dp converted to pixels. At density 3.0 that is (int) 15.5, so 15.
        ImageLoader.loadRound(still, media.getImage(), dip2px(still.getContext(), 5), R.drawable.yl_ui_bg_video_place_holder);
        duration.setText(YLMathUtil.secondTimeToString((int) media.getDuration()));
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel, so 5 dp at density 1.5 gives 7.5
     * + 0.5 = 8.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
