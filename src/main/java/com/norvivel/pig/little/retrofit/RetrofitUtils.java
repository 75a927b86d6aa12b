/*
 * Builds Retrofit service proxies: getApiService asks getRetrofitBuilder for a builder bound to
 * the base URL, which asks getOkHttpClientBuilder for a client. Each call creates a new
 * OkHttpClient and Gson, so services made by separate calls share no client.
 */
package com.norvivel.pig.little.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 辅助类
 */
public class RetrofitUtils {

    /**
     * 获取 OkHttpClient 对象
     */
    public static OkHttpClient getOkHttpClientBuilder() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // 不输出日志
            }
        });
        // The BODY level makes the interceptor read every request and response body, even though
        // the logger above discards each message.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Only the logging interceptor is added here, so clients built by this class do not
        // include the token or encryption interceptors.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(interceptor);
        return builder.build();
    }

    /**
     * 获取Retrofit.Builder对象
     *
     * @param baseUrl baseUrl
     */
    public static Retrofit.Builder getRetrofitBuilder(String baseUrl) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();
        OkHttpClient okHttpClient = getOkHttpClientBuilder();
        // Retrofit's baseUrl throws IllegalArgumentException when the URL's path does not end with
        // a slash.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl);
    }

    /**
     * 创建ApiService
     *
     * @param service API文档对应的JAVA类
     * @param baseUrl baseUrl
     */
    public static <T> T getApiService(Class<T> service, String baseUrl) {
        return getRetrofitBuilder(baseUrl).build().create(service);
    }

}
