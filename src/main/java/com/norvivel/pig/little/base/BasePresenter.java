package com.norvivel.pig.little.base;

import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.StoreUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Base of the presenters: services of the app server's client and of the "part" client (the same
 * server setting, app.base.url), and the AES IV taken from the stored token.
 */
public class BasePresenter {

    public <S> S getService(Class<S> service) {
        return HnHttpClient.getInstance().getService(service);
    }

    /**
     * Uses the same HnHttpClient instance as getService, so both kinds of service share one
     * client.
     */
    public <S> S getPartService(Class<S> service) {
        return HnHttpClient.getInstance().getService(service);
    }

    public <T> void execute(Observable<T> observable, Observer<T> observer) {
        HnHttpClient.getInstance().execute(observable, observer);
    }

    public <T> void executePart(Observable<T> observable, Observer<T> observer) {
        // Identical to execute; kept as a separate name for part services.
        HnHttpClient.getInstance().execute(observable, observer);
    }

    public String getIv() {
        // Computed again on every call from the token stored at that moment, so the IV follows any
        // change of token.
        return AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
    }
}
