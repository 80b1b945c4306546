/*
 * Retrofit interface with one call that POSTs a card tokenize body to the v2/tokens path and maps
 * the JSON reply to a CardTokenizeResponse.
 */
package com.lordevia.ezcorelib.eezee.services.hips;

import com.lordevia.ezcorelib.eezee.services.hips.model.CardTokenizeBody;
import com.lordevia.ezcorelib.eezee.services.hips.model.CardTokenizeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HipsApi {
    @POST("v2/tokens")
    Call<CardTokenizeResponse> tokenizeCard(
            @Body CardTokenizeBody cardTokenizeBody
    );
}
