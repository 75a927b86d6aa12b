package com.norvivel.pig.little.retrofit;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.norvivel.pig.little.Constants;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app server's client: every request passes TokenInterceptor (device activation, token header)
 * and then RequestEncryptInterceptor (AES body); bodies and answers are fastjson.
 */
public class HnHttpClient {

    private static volatile HnHttpClient instance;

    private Retrofit retrofit;
    private String baseUrl;
    /**
     * Volatile because the flag is set and read from request threads as well as the caller's
     * thread.
     */
    private volatile boolean activeDevice;

    private HnHttpClient() {
    }

    public static HnHttpClient getInstance() {
        // The field is volatile, so the double check is sound: other threads see either null or a
        // fully built instance.
        if (instance == null) {
            synchronized (HnHttpClient.class) {
                if (instance == null) {
                    instance = new HnHttpClient();
                }
            }
        }
        return instance;
    }

    /** Built for the current base URL; a new server is one where the device isn't activated yet. */
    private synchronized Retrofit retrofit() {
        String url = Constants.getBaseUrl();
        // Rebuilt when Constants.getBaseUrl() changes, so a server switch takes effect on the next
        // getService call. Services created before the switch keep the old client.
        if (retrofit == null || !url.equals(baseUrl)) {
            // Interceptors run in the order added, so TokenInterceptor sees the request before
            // RequestEncryptInterceptor encrypts its body.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .addInterceptor(new RequestEncryptInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            baseUrl = url;
            // Activation is per server: after a switch the device counts as not activated again.
            activeDevice = false;
        }
        return retrofit;
    }

    public <S> S getService(Class<S> service) {
        return retrofit().create(service);
    }

    /** Sends on the io scheduler; the observer hears the answer on the main thread. */
    public <T> void execute(Observable<T> observable, Observer<T> observer) {
        // Observer callbacks arrive on the main thread, so they may touch views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public boolean isActiveDevice() {
        return activeDevice;
    }

    public void setActiveDevice(boolean activeDevice) {
        this.activeDevice = activeDevice;
    }
}
