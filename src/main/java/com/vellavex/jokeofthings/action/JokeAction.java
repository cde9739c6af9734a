/*
 * Sends the app's two server requests, paging jokes and rating a joke, as asynchronous GETs on the
 * shared API client taken from JokeApplication. Each request maps its outcome to an ICallback
 * call. Constants.Result.SUCCESS carries the parsed JSON body. FAIL is used when the HTTP status
 * is not successful. ERROR covers network failure or a body that is not a JSON object. Error
 * payloads are objects with a single "msg" key, built by getMsgJSON. init must run before
 * getInstants or either request, since httpClient is assigned only there.
 */
package com.vellavex.jokeofthings.action;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.vellavex.jokeofthings.JokeApplication;
import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.common.Constants;
import com.vellavex.jokeofthings.iapi.ICallback;
import com.vellavex.jokeofthings.util.DeviceInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JokeAction {

    private static final String RUMOR_URL = "http://manager.jokeserver.example:8080/RaiderBook/raider/rumor.do?method=queryJokePaging";
    private static final String COMMENT_URL = "http://manager.jokeserver.example:8080/RaiderBook/raider/rumor.do?method=commentJoke";

    private String TAG = "JokeAction";
    private OkHttpClient httpClient;
    private static JokeAction jokeAction;

    private JokeAction() {
    }

    /**
     * Only the first call creates the instance and takes the client. Later calls return that same
     * instance, whatever context they pass.
     */
    public static JokeAction init(@NonNull Context context) {
        if (jokeAction == null) {
            synchronized (JokeAction.class) {
                if (jokeAction == null) {
                    jokeAction = new JokeAction();
                    jokeAction.httpClient = JokeApplication.getOkHttpClient();
                }
            }
        }
        return jokeAction;
    }

    /**
     * Returns null until init has run.
     */
    public static JokeAction getInstants() {
        return jokeAction;
    }

    /**
     * Builds the query by string concatenation; for jokeType 1 and pageIndex 2 the URL ends
     * "&jt=1&pn=2&uid=" followed by the device UUID.
     */
    public void getJokes(@NonNull final Context context, @NonNull int jokeType, @NonNull int pageIndex, @NonNull final ICallback callback) {
        String url = RUMOR_URL + "&jt=" + jokeType + "&pn=" + pageIndex + "&uid=" + DeviceInfo.getDeviceUUID(context);
        Request request = new Request.Builder().url(url).build();

        // enqueue returns at once. OkHttp calls onFailure or onResponse later on one of its worker
        // threads, not the UI thread, so the callback must post any view changes itself.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG,"get jokes fail");
                e.printStackTrace();
                callback.onCallback(Constants.Result.ERROR, getMsgJSON(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr;
                JSONObject jsonObject;
                try {
                    // isSuccessful is true only for 2xx status codes; any other status reports
                    // FAIL without reading the body.
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory and can be called only once
                        // per response.
                        responseStr = response.body().string();
                        // Throws JSONException when the body is not a JSON object; the catch below
                        // turns that into ERROR.
                        jsonObject = new JSONObject(responseStr);
                        callback.onCallback(Constants.Result.SUCCESS, jsonObject);
                    } else {
                        callback.onCallback(Constants.Result.FAIL, getMsgJSON(context.getString(R.string.response_data_fail)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onCallback(Constants.Result.ERROR, getMsgJSON(context.getString(R.string.response_data_error)));
                }finally {
                    // Runs on the success, FAIL and ERROR paths alike, so the response and its
                    // connection are always released.
                    response.close();
                }
            }
        });
    }

    /**
     * Same request pattern as getJokes, with uid, jid and ct query parameters in that order.
     */
    public void commentJoke(@NonNull final Context context, @NonNull String jokeId, @NonNull int cmtType,@NonNull final ICallback callback){
        String url = COMMENT_URL + "&uid=" + DeviceInfo.getDeviceUUID(context) + "&jid=" + jokeId + "&ct=" + cmtType;
        Request request = new Request.Builder().url(url).build();

        // Result mapping matches getJokes: SUCCESS with the parsed body, FAIL for a non-2xx
        // status, ERROR for network or parse failure.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG,"comment joke fail");
                callback.onCallback(Constants.Result.ERROR, getMsgJSON(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr;
                JSONObject jsonObject;
                try {
                    if (response.isSuccessful()) {
                        responseStr = response.body().string();
                        jsonObject = new JSONObject(responseStr);

                        callback.onCallback(Constants.Result.SUCCESS, jsonObject);
                    } else {
                        callback.onCallback(Constants.Result.FAIL, getMsgJSON(context.getString(R.string.response_data_fail)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onCallback(Constants.Result.ERROR, getMsgJSON(context.getString(R.string.response_data_error)));
                }finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Wraps a message under the key "msg". If put throws, the exception is printed and the object
     * is returned without that key.
     */
    public JSONObject getMsgJSON(String message) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("msg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

}
