// Stand-in for the Fox/Tuia ad SDK (com.lechuan.midunovel), which no registry serves: called members only (README: stand-ins).
package com.lechuan.midunovel.view;

public interface FoxNsTmListener {
    void onReceiveAd(String adJson);

    void onFailedToReceiveAd();

    void onAdActivityClose(String message);
}
