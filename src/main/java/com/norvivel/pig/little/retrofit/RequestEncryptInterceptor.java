/*
 * Rewrites an outgoing request so its body is sent as AES-encrypted text. A request with a
 * RequestNotNeedEncrypt header, or with no body, passes through unchanged. Otherwise the body is
 * read as UTF-8, encrypted, and attached again with the original HTTP method.
 */
package com.norvivel.pig.little.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.StoreUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestEncryptInterceptor implements Interceptor {
    public static final String TAG = "DataEncryptInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        String noEncrypt = requestBuilder.build().header("RequestNotNeedEncrypt");
        Log.e(TAG, "url: " + requestBuilder.build().url().toString());
        if (!TextUtils.isEmpty(noEncrypt)){
            return chain.proceed(requestBuilder.build());
        }
        // 加密请求
        RequestBody body = requestBuilder.build().body();
        if (body == null) {
            // 没有发送内容，不用加密
            return chain.proceed(requestBuilder.build());
        }
        // 读出请求体内容
        Buffer buffer = new Buffer();
        // The body is written into a buffer in full, so its text can be encrypted as one string.
        body.writeTo(buffer);
        String postData = buffer.readUtf8();
        Log.e(TAG, "intercept: " + postData.length());
        buffer.close();
        MediaType mediaType = MediaType.parse("text/plain");
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        // With no stored token the one-argument encrypt is used; once a token exists, the slice
        // returned by subTokenSixteen is passed along with KEY.
        String encryptStr = TextUtils.isEmpty(token) ? AesEncryptUtil.encrypt(postData) : AesEncryptUtil.encrypt(postData, AesEncryptUtil.KEY, AesEncryptUtil.subTokenSixteen(token));
        RequestBody requestBody = RequestBody.create(mediaType, encryptStr);
        // The new body is declared text/plain whatever the original content type was, and the
        // marker header is removed only on this encrypted path.
        return chain.proceed(requestBuilder.build().newBuilder().method(requestBuilder.build().method(), requestBody).removeHeader("RequestNotNeedEncrypt").build());
    }
}
