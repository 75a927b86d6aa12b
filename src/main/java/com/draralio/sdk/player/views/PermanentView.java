/*
 * Overlay with a back button that stays on screen: hide is overridden to do nothing, so a
 * controller's hideAll leaves it visible. Tapping the back button sends a message, and whether the
 * button shows depends on the layout state and a stored flag.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralio.sdk.player.R;

public class PermanentView extends AbstractPlayView implements View.OnClickListener {
    private ImageView mTopBack;
    /**
     * The back button visibility wanted outside layout state 100. It is kept so it can be applied
     * once the button exists.
     */
    private boolean mSmallVisiable = true;
    @Override
    public void reset() {

    }

    @Override
    protected View initViews(ViewGroup controlView) {
        View view = LayoutInflater.from(controlView.getContext()).inflate(R.layout.yl_mp_layout_control_view_per, controlView);
        mTopBack = (ImageView) view.findViewById(R.id.per_player_goback);
        mTopBack.setOnClickListener(this);
        View cterler = view.findViewById(R.id.player_per_ctrl_layout);

        return cterler;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.per_player_goback) {
            // back button clicked
            sendMessage(66307);
        }
    }

    /**
     * 返回按键是否显示
     * @param isVisibility
     */
    public void setSmallBackVisibility(boolean isVisibility){
        mSmallVisiable = isVisibility;
        // Before initViews mTopBack is null, so only the flag is stored and setLayoutState applies
        // it later.
        if (mTopBack != null) mTopBack.setVisibility(mSmallVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLayoutState(int layout) {
        super.setLayoutState(layout);
        // In layout state 100 the back button is always visible, whatever the flag says; any other
        // state follows the flag. mTopBack is used without a null check here, so initViews must
        // have run first.
        if (this.mLayoutState == 100) {
            mTopBack.setVisibility(View.VISIBLE);
        } else {
            mTopBack.setVisibility(mSmallVisiable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hide() {
    }
}
