/*
 * Sends string requests to absolute URLs through one shared Retrofit service and hands each result
 * to a DefaultHttpCallback. callForStringData picks GET or POST and enqueues the call. Retrofit
 * runs it off the main thread and posts both outcomes through HandlerUtils. A non-2xx status
 * reaches onResponseError just as a transport failure does.
 */
package com.evterio.base.http.retrofit.defaultimp;

import com.evterio.base.utils.HandlerUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.*;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.*;

/**
 * Calls a full URL; the callback gets the body on the main thread.
 */
public class DefaultHttpManager {
    private static final DefaultHttpManager INSTANCE = new DefaultHttpManager();

    private final StringService service = new Retrofit.Builder()
            .baseUrl("http://localhost/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .callbackExecutor(runnable -> HandlerUtils.postDelay(runnable, 0))
            .build()
            .create(StringService.class);

    public static DefaultHttpManager getInstance() {
        return INSTANCE;
    }

    // Method 1 is GET, with the params as the query; 2 is POST, with them as form fields.
    public void callForStringData(int method, String url, Map<String, String> params, DefaultHttpCallback<String> callback) {
        // A null map becomes an empty one, so the service always gets a map to expand into the
        // query or the form.
        Map<String, String> fields = params == null ? new HashMap<>() : params;
        // Any value other than 2 sends a GET, not only 1; 0 or 5 do too.
        Call<String> call = method == 2 ? service.post(url, fields) : service.get(url, fields);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // isSuccessful means a 2xx status, so a 404 or 500 goes to onResponseError wrapped
                // in HttpException, never to handleResponse.
                if (response.isSuccessful()) {
                    callback.handleResponse(response.body());
                } else {
                    callback.onResponseError(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures and body conversion errors arrive here.
                callback.onResponseError(t);
            }
        });
    }

    interface StringService {
        @GET
        Call<String> get(@Url String url, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Call<String> post(@Url String url, @FieldMap Map<String, String> params);
    }
}
