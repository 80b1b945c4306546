/*
 * Moshi-mapped answer to a purchase request; unlike the request, it is not Parcelable.
 */
package com.lordevia.ezcorelib.eezee.model

import com.squareup.moshi.Json

/**
 * completed and showDoneButton default to false and redirect defaults to null, while transactionId
 * and timeoutInSeconds have no default.
 */
class ProductPurchaseResponseK(
	@Json(name = "TransactionId") val transactionId: String,
	@Json(name = "Completed") val completed : Boolean = false,
	@Json(name = "TimeoutInSeconds") val timeoutInSeconds: Int,
	@Json(name = "ShowDoneButton") val showDoneButton : Boolean = false,
	@Json(name = "Redirect") val redirect: TransactionConfirmationRedirectK? = null
)
