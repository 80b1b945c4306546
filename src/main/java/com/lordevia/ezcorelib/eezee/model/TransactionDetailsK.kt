/*
 * Describes one transaction as Moshi reads it from JSON and as it moves between Android components
 * inside a Parcel. Each constructor property is tied to a capitalized JSON key by a Moshi name
 * annotation on its backing field. The same properties make up what the generated Parcelable code
 * writes and reads. Amounts are Doubles, state, result and payment type are raw Int codes, and
 * every timestamp stays an unparsed String.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates writeToParcel and the CREATOR from the primary constructor, so every nested
 * type such as CardK or BuyerK must itself be a type Parcelize can write. Every property defaults
 * to null except isOffline, which defaults to false, so TransactionDetailsK() with no arguments is
 * valid. As a plain class rather than a data class, it has no generated equals, hashCode or copy,
 * so two instances holding the same values still compare unequal.
 */
@Parcelize
class TransactionDetailsK(
    @field:Json(name = "PublicId") val publicId: String? = null,
    @field:Json(name = "State") val state: Int? = null,
    @field:Json(name = "Result") val result: Int? = null,
    @field:Json(name = "Currency") val currency: CurrencyK? = null,
    @field:Json(name = "BaseAmount") val baseAmount: Double? = null,
    @field:Json(name = "ExtraAmount") val extraAmount: Double? = null,
    @field:Json(name = "SurchargeAmount") val surchargeAmount: Double? = null,
    @field:Json(name = "BonusAmount") val bonusAmount: Double? = null,
    @field:Json(name = "VatRate") val vatRate: Double? = null,
    @field:Json(name = "VatAmount") val vatAmount: Double? = null,
    @field:Json(name = "Card") val card: CardK? = null,
    @field:Json(name = "Initiated") val initiated: String? = null,
    @field:Json(name = "BuyerRequestSent") val buyerRequestSent: String? = null,
    @field:Json(name = "BuyerResponseReceived") val buyerResponseReceived: String? = null,
    @field:Json(name = "AcquirerRequestSent") val acquirerRequestSent: String? = null,
    @field:Json(name = "AcquirerResponseReceived") val acquirerResponseReceived: String? = null,
    @field:Json(name = "ResultNotificationSentToBuyer") val resultNotificationSentToBuyer: String? = null,
    @field:Json(name = "ResultNotificationConfirmationReceivedFromBuyer") val resultNotificationConfirmationReceivedFromBuyer: String? = null,
    @field:Json(name = "ResultNotificationSentToMerchant") val resultNotificationSentToMerchant: String? = null,
    @field:Json(name = "ResultNotificationConfirmationReceivedFromMerchant") val resultNotificationConfirmationReceivedFromMerchant: String? = null,
    @field:Json(name = "Updated") val updated: String? = null,
    @field:Json(name = "Completed") val completed: String? = null,
    @field:Json(name = "AcquirerTimestamp") val acquirerTimestamp: String? = null,
    @field:Json(name = "CardScheme") val cardScheme: String? = null,
    @field:Json(name = "Buyer") val buyer: BuyerK? = null,
    @field:Json(name = "Merchant") val merchant: MerchantK? = null,
    @field:Json(name = "Terminal") val terminal: TerminalK? = null,
    @field:Json(name = "PaymentType") val paymentType: Int? = null,
    @field:Json(name = "ExtraInformation") val extraInformation: ExtraInformationK? = null,
    @field:Json(name = "CheckoutPaymentWidgetUrl") val checkoutPaymentWidgetUrl: String? = null,
    @field:Json(name = "TransactionReference") val transactionReference: String? = null,
    @field:Json(name = "CallingClientName") val callingClientName: String? = null,
    @field:Json(name = "CallingClientApplicationName") val callingClientApplicationName: String? = null,
    @field:Json(name = "UserReference") val userReference: String? = null,
    @field:Json(name = "InvitationPhoneNumber") val invitationPhoneNumber: String? = null,
    @field:Json(name = "CardHolder") val cardHolder: String? = null,
    @field:Json(name = "MaskedCardNumber") val maskedCardNumber: String? = null,
    @field:Json(name = "ProductName") val productName: String? = null,
    @field:Json(name = "ItemName") val itemName: String? = null,
    @field:Json(name = "ProcessingResult") val processingResult: String? = null,
    @field:Json(name = "IsOffline") val isOffline: Boolean = false
): Parcelable
