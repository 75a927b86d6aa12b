package com.draralio.sdk.ui.album.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.util.ImageLoader;

/**
 * Album bar of a short video: icon and album title; a tap on its content opens the album.
 */
public class AlbumView extends FrameLayout {
    /** An album whose episodes are numbered. */
    public static final int STYLE_ORDERED = 17;

    private final View content;
    private final ImageView icon;
    private final TextView title;

    public AlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this as the root, the layout's views become children of the bar, so the lookups
        // below find them.
        inflate(context, R.layout.yl_layout_album_view, this);
        content = findViewById(R.id.album_content);
        icon = findViewById(R.id.img_album);
        title = findViewById(R.id.text_album_title);
    }

    public void setAlbumStyle(int style) {
        // Ordered albums get a darker backdrop. Alpha 0x99 is 153/255, about 60% black; 0x66 is
        // 102/255, about 40%.
        content.setBackgroundColor(Color.parseColor(style == STYLE_ORDERED ? "#99000000" : "#66000000"));
    }

    public void setAlbumTitle(String text) {
        title.setText(text);
    }

    public void loadIcon(String url) {
        ImageLoader.load(icon, url);
    }

    /**
     * 0 hides the bar (a page that already shows the album); any other state shows it.
     */
    public void setState(int state) {
        // GONE also frees the bar's space in the layout.
        setVisibility(state == 0 ? GONE : VISIBLE);
    }

    /**
     * The album-opening click belongs on this view, not on the whole bar.
     */
    public View getContentView() {
        return content;
    }
}
