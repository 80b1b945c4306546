/*
 * Shared constants for transactions and push messages: integer codes for results, states,
 * confirmation answers, payment types and push outcomes. It also holds the string keys, push type
 * names, result-extra keys, card scheme names and payment type names used alongside them. Several
 * integer groups reuse the same small numbers, so a value only has meaning together with the group
 * it came from.
 */
package com.lordevia.ezcorelib.eezee.transaction;

public class TphConstatnts {

    /**
     * Result codes run 0 to 6 with one value per outcome.
     */
    public static final int TRANSACTION_RESULT_PENDING = 0;
    public static final int TRANSACTION_RESULT_APPROVED = 1;
    public static final int TRANSACTION_RESULT_DECLINED = 2;
    public static final int TRANSACTION_RESULT_CANCELED = 3;
    public static final int TRANSACTION_RESULT_ERROR = 4;
    public static final int TRANSACTION_RESULT_REVERSED = 5;
    public static final int TRANSACTION_RESULT_REFUNDED = 6;


    /**
     * State codes 0 to 9 form one sequence, and the group below continues it.
     */
    public static final int TRANSACTION_STATE_INITIATED = 0;
    public static final int TRANSACTION_STATE_PENDING_BUYER_PREAUTHORIZATION_CONFIRMATION = 1;
    public static final int TRANSACTION_STATE_RECEIVED_BUYER_PREAUTHORIZATION_CONFIRMATION = 2;
    public static final int TRANSACTION_STATE_PENDING_BUYER_CONFIRMATION = 3;
    public static final int TRANSACTION_STATE_RECEIVED_BUYER_CONFIRMATION = 4;
    public static final int TRANSACTION_STATE_PENDING_ACQUIRER_RESPONSE = 5;
    public static final int TRANSACTION_STATE_RECEIVED_ACQUIRER_RESPONSE = 6;
    public static final int TRANSACTION_STATE_PENDING_NOTIFICATION_RESPONSE = 7;
    public static final int TRANSACTION_STATE_RECEIVED_ALL_NOTIFICATION_RESPONSES = 8;
    public static final int TRANSACTION_STATE_COMPLETED = 9;

    /**
     * Continues the state numbering at 10 to 14, so each code from 0 to 14 names exactly one
     * state.
     */
    public static final int TRANSACTION_STATE_RECEIVED_TRANSACTION_REVERSE = 10;
    public static final int TRANSACTION_STATE_BUYER_INVITED = 11;
    public static final int TRANSACTION_STATE_RECEIVED_TRANSACTION_CANCEL = 12;
    public static final int TRANSACTION_STATE_RECEIVED_TRANSACTION_REFUND = 13;
    public static final int TRANSACTION_STATE_PREAUTHORIZED = 14;

    /**
     * Two-valued answer code: 0 for no, 1 for yes.
     */
    public static final int TRANSACTION_CONFIRM_ANSWER_NO = 0;
    public static final int TRANSACTION_CONFIRM_ANSWER_YES = 1;

    /**
     * Lower-case top-level keys, unlike the capitalised field names below. String lookups are
     * case-sensitive, so the exact spelling matters.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";
    /**
     * Field names in capitalised form.
     */
    public static final String FIELD_TAXI_BOOKING_ID = "TaxiBookingId";
    public static final String FIELD_NEW_STATUS_CODE = "NewStatusCode";
    public static final String FIELD_AMOUNT = "Amount";
    public static final String FIELD_REASON = "Reason";
    public static final String FIELD_MERCHANT_NAME = "MerchantName";
    public static final String FIELD_TRANSACTION_ID = "TransactionId";
    public static final String FIELD_PAYMENT_TYPE = "PaymentType";
    public static final String FIELD_TRANSACTION_RESULT = "TransactionResult";
    public static final String FIELD_TRANSACTION_STATE = "TransactionState";

    /**
     * Push type names; each must be matched against the exact string, since several share the Push
     * prefix.
     */
    public static final String PUSH_TYPE_TAXI_BOOKING_STATUS_UPDATE = "PushTaxiBookingStatusUpdateNotification";
    public static final String PUSH_TYPE_BUYER_DETAILS = "PushBuyerDetails";
    public static final String PUSH_TYPE_TRANSACTION_REQUEST = "PushTransactionRequest";
    public static final String PUSH_TYPE_QR_TRANSACTION_REQUEST = "PushQrTransactionRequest";
    public static final String PUSH_TYPE_TRANSACTION_RESULT = "PushTransactionResultNotification";
    public static final String PUSH_TYPE_BUYER_RESPONSE_RESULT = "PushBuyerResponseResultNotification";
    public static final String PUSH_TYPE_TEXT_MESSAGE = "PushTextMessage";


    /**
     * Result-extra keys whose value equals the constant's own name.
     */
    public static final String RESULT_EXTRA_TRANSACTION_TPH_TID = "RESULT_EXTRA_TRANSACTION_TPH_TID";
    public static final String RESULT_EXTRA_TRANSACTION_MASKED_ACCOUNT_NUMBER = "RESULT_EXTRA_TRANSACTION_MASKED_ACCOUNT_NUMBER";
    public static final String RESULT_EXTRA_TRANSACTION_CARD_TYPE = "RESULT_EXTRA_TRANSACTION_CARD_TYPE";
    public static final String RESULT_EXTRA_TRANSACTION_TYPE = "RESULT_EXTRA_TRANSACTION_TYPE";
    public static final String RESULT_EXTRA_BASE_AMOUNT = "RESULT_EXTRA_BASE_AMOUNT";
    public static final String RESULT_EXTRA_SURCHARGE_AMOUNT = "RESULT_EXTRA_SURCHARGE_AMOUNT";
    public static final String RESULT_EXTRA_TRANSACTION_CURRENCY = "RESULT_EXTRA_TRANSACTION_CURRENCY";
    public static final String RESULT_EXTRA_DATE_COMPLETED = "RESULT_EXTRA_DATE_COMPLETED";
    public static final String RESULT_EXTRA_EXTRA_AMOUNT = "RESULT_EXTRA_EXTRA_AMOUNT";


    /**
     * Integer payment types. Together with the codes further down they use -1, 0, 1, 2, 3, 4, 6
     * and 10, and no constant here takes 5.
     */
    public static final int CARD_PAYMENT = 1;
    public static final int CASH_PAYMENT = 2;
    public static final int CNP_PAYMENT = 3;
    public static final int QR_PAYMENT = 6;

    /**
     * Display-style names containing spaces and mixed case, so compare them exactly rather than as
     * identifiers.
     */
    public final static String PAYWORKS = "Payworks Mobile";
    public final static String CREDIT_CALL = "CreditCall";

    /**
     * Card scheme names kept as separate values even where they look alike: AMEX and
     * AMERICAN_EXPRESS, MASTER and MASTERCARD, VISA and "VISA DEBIT" with a space. Diners is the
     * only mixed-case entry.
     */
    public static final String AMERICAN_EXPRESS = "AMERICAN_EXPRESS";
    public static final String DISCOVER = "DISCOVER";
    public static final String MAESTRO = "MAESTRO";
    public static final String VISA = "VISA";
    public static final String VISA_DEBIT = "VISA DEBIT";
    public static final String MASTERCARD = "MASTERCARD";
    public static final String AMEX = "AMEX";
    public static final String JCB = "JCB";
    public static final String MASTER = "MASTER";
    public final static String DINERS = "Diners";

    /**
     * "mPos" is a prefix of "mPos3", so a startsWith check on the first also matches the second.
     */
    public final static String IN_APP_MPOS_IDENTIFIER = "mPos";
    public final static String MPOS3_IDENTIFIER = "mPos3";

    public static final String CUSTOM_IDENTIFIER_DELIMITER = "-";
    /**
     * Shares the int scale of the payment type codes above, as value 10.
     */
    public static final int CARD_REFUND = 10;

    /**
     * -1 marks a type that could not be identified, and 0 and 4 fill gaps in the payment type
     * numbering.
     */
    public static final int UNKNOWN_TYPE = -1;
    public static final int MOBILE_PAYMENT = 0;
    public static final int WALLET_PAYMENT = 4;

    /**
     * String payment type names.
     */
    public static final String PAYMENT_TYPE_MERCHANT_WALLET = "MerchantWallet";
    public static final String PAYMENT_TYPE_QR = "QrCode";
    public static final String PAYMENT_TYPE_CARD = "Card";
    public static final String PAYMENT_TYPE_CASH = "Cash";
    public static final String PAYMENT_TYPE_CNP = "CNP";
    public static final String PAYMENT_TYPE_MOBILE = "Mobile";

    /**
     * Push outcome codes 0 to 3 form a separate scale from the result codes. For example 1 means
     * approved among the results but failed here.
     */
    public static final int PUSH_TRANSACTION_SUCCESS = 0;
    public static final int PUSH_TRANSACTION_FAILED = 1;
    public static final int PUSH_TRANSACTION_ABORTED = 2;
    public static final int PUSH_TRANSACTION_REVERSED = 3;
}
