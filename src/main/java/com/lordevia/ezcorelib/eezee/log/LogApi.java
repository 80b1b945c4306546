/*
 * A Retrofit interface with one call that posts a transaction log.
 */
package com.lordevia.ezcorelib.eezee.log;

import com.lordevia.ezcorelib.eezee.model.LogTransactionProcess;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Remote log endpoint used by LogService.
 */
public interface LogApi {
    /**
     * Both path values are placed into the URL, the body is serialized by the configured
     * converter, and the reply stays a raw ResponseBody.
     */
    @POST("api/v1/Log/{packageName}/{appIdentifier}/Transaction")
    Call<ResponseBody> logTransaction(@Path("packageName") String packageName,
                                      @Path("appIdentifier") String appIdentifier,
                                      @Body LogTransactionProcess logTransactionProcess);
}
