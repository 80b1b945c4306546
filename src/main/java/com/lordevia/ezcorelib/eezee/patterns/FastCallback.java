/*
 * Adapts a Retrofit callback so each outcome is reported to an optional
 * NetworkRequestErrorCallbacks listener. onResponse sends successful replies to onPositiveResponse
 * and then to the subclass's onSuccess, and other replies to onFailed. Transport failures go to
 * onNetworkRequestError. For error replies, the message is taken from the error body and parsed as
 * JSON where possible, with a fallback to the HTTP status message. The static helpers work without
 * an instance.
 */
package com.lordevia.ezcorelib.eezee.patterns;

import com.lordevia.ezcorelib.eezee.interfaces.NetworkRequestErrorCallbacks;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Callback that reports positive, negative and failed responses to an optional
 * NetworkRequestErrorCallbacks, so subclasses only need to implement "onSuccess"
 */
public abstract class FastCallback<T> implements Callback<T> {

    /**
     * May be null; every report is then skipped, but onSuccess still runs for successful replies.
     */
    private final NetworkRequestErrorCallbacks callbacks;

    public FastCallback(NetworkRequestErrorCallbacks callbacks){
        this.callbacks = callbacks;
    }

    /**
     * This is used to process and extract error message from Api Error response body
     */
    private static String parseErrorJson(String errorJsonStr){

        // Keys are tried in this order: ModelState, then error_description, then Message. Text
        // that is not JSON, or has none of these keys, comes back unchanged.
        if(errorJsonStr == null ){
            return null;
        }

        try{
            JSONObject jsonObject = new JSONObject(errorJsonStr);

            //first try to pull out model state errors
            if(jsonObject.has("ModelState")) {
                JSONObject modelState = jsonObject.getJSONObject("ModelState");
                Iterator<String> iterator = modelState.keys();
                String msg = "";
                while (iterator != null && iterator.hasNext()) {
                    String key = iterator.next();
                    if (key != null && modelState.get(key) instanceof JSONArray) {
                        JSONArray jArr = modelState.getJSONArray(key);
                        // Only the first message of each array is kept, each followed by a
                        // newline; for example, two arrays ["x"] and ["y"] give "x\ny\n". An empty
                        // array makes get(0) throw a JSONException, so the raw body is returned
                        // instead.
                        msg += jArr.get(0).toString() + "\n";
                    }
                }
                // If no array gave any text, the other keys are tried next.
                if (msg.length() > 0) {
                    return msg;
                }
            }

            //second try to pull out oauth error description
            if(jsonObject.has("error_description")) {
                return jsonObject.getString("error_description");
            }
            //third, try to pull out a single message error description
            if(jsonObject.has("Message")) {
                return jsonObject.getString("Message");
            }
        }catch (JSONException e) {
            Timber.e(e);
        }
        return errorJsonStr;
    }


    public static String extractMessageFromResponse(Response response){
        String msg = null;
        try {
            if (response != null && response.errorBody() != null) {
                // The error body is read as a string; an IOException is logged and leaves msg
                // null.
                msg = response.errorBody().string();
                msg = parseErrorJson(msg);
            }
        } catch (IOException e) {
            Timber.e(e);
        }

        // Null here means there was no error body or it could not be read, so the HTTP status
        // message is used.
        if(msg == null && response != null){
            msg = response.message();
        }
        return msg;
    }

    public static class ErrorMsg<T>{
        protected String getErrorMsg(Response<T> response){
            return extractMessageFromResponse(response);
        }
    }

    /**
     * Subclasses can override this to change the text passed to onNegativeResponse.
     */
    protected  String getErrorMsg(Response<T> response){
        return new ErrorMsg<T>().getErrorMsg(response);
    }

    protected void onFailed(Call<T> call, Response<T> response) {
        if(callbacks != null){
            callbacks.onNegativeResponse(getErrorMsg(response));
        }
    }


    public abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if(callbacks != null){
            // The throwable's message may be null and is passed on as is.
            callbacks.onNetworkRequestError(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The listener hears onPositiveResponse before the subclass's onSuccess runs.
        if (response.isSuccessful()) {
            if(callbacks != null){
                callbacks.onPositiveResponse();
            }
            onSuccess(call,response);
        } else {
            onFailed(call, response);
        }
    }
}
