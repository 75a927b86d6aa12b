/*
 * Connects the album popup fragment to its model: it reads the current video and style from the
 * fragment arguments, seeds the model's list with that video and starts the first load. Paging
 * requests take their anchor from the ends of the shared list. Model results come back through
 * notifyDataChange, onError and fixScrollPosition, and each is posted to the UI thread via
 * doUITask.
 */
package com.draralio.sdk.ui.album;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.data.entity.MediaInfo;

import java.util.List;

public class AlbumPopPresenter extends YLPresenter<AlbumPopFragment,AlbumPopModel> {

    private int style;

    @Override
    protected void initIntentData () {
        super.initIntentData();
        // Without arguments the current video stays null, so initMediaList adds nothing and
        // firstLoadData sends no request.
        if(ui.get().getArguments() !=null){
            model.setCurrentMediaInfo((MediaInfo) ui.get().getArguments().getSerializable("current_media"));
            style = ui.get().getArguments().getInt("style");
        }
        model.initMediaList(model.getCurrentMediaInfo());
    }

    @Override
    protected void initData(){
        firstLoadData();
    }

    public MediaInfo getCurrentMediaInfo(){
        return model.getCurrentMediaInfo();
    }

    public void setCurrentMediaInfo(MediaInfo current){
        model.setCurrentMediaInfo(current);
    }

    public int getStyle() {
        return style;
    }



    /**
     * Anchors on the last item, which right after initIntentData is the seeded current video.
     */
    public void firstLoadData(){
        final List<MediaInfo> data = model.getMediaList();
        if(data!=null && data.size()>0){
            model.firstLoadData(data.get(data.size()-1));
        }
    }

    /**
     * Upward pages anchor on the first item and downward pages on the last; an empty list sends no
     * request.
     */
    public void upLoadData(){
        final List<MediaInfo> data = model.getMediaList();
        if(data!=null && data.size()>0){
            model.upLoadData(data.get(0));
        }
    }

    public void downLoadData(){
        final List<MediaInfo> data = model.getMediaList();
        if(data!=null && data.size()>0){
            model.downLoadData(data.get(data.size()-1));
        }
    }

    public void notifyDataChange(final int load_type,final List<MediaInfo> datas,final int start, final int count){
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().updateLoadingState();

                ui.get().notifyDataChanged(start,count);
            }
        });
    }

    /**
     * Resets the loading state before showing the message, so the list can be pulled again after a
     * failure.
     */
    public void onError(final Throwable th){
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().resetLoadingState();
                ui.get().showError(th.getMessage());

            }
        });
    }

    public List<MediaInfo> getMediaList(){
        return model.getMediaList();
    }

    public boolean upHasMore(){
        return model.upHasMore();
    }

    public boolean downHasMore(){
        return model.downHasMore();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        model.onDestroy();
    }

    /**
     * indexOf gives -1 when the current video is not in the list; the clamp turns that, like a
     * missing current video, into position 0.
     */
    public int getCurrentPosition(){

        final MediaInfo currentMediaInfo = model.getCurrentMediaInfo();
        int position = 0;
        if(currentMediaInfo!=null){
            position = getMediaList().indexOf(currentMediaInfo);
        }

        position = Math.max(position,0);

        return position;
    }


    public void fixScrollPosition(){
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().fixScrollPosition();
            }
        });
    }
}
