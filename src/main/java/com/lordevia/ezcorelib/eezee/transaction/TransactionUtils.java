/*
 * Turns stored offline transactions into request objects for upload and server transaction
 * summaries into local TphTransaction objects, copying fields one by one in private converters. It
 * also creates transaction ids, reads the approval result and shortens card numbers and ids for
 * display. Every method is static and keeps no state, so calls can come in any order.
 */
package com.lordevia.ezcorelib.eezee.transaction;

import com.lordevia.ezcorelib.eezee.model.OfflineTransaction;
import com.lordevia.ezcorelib.eezee.model.OfflineTransactionRequest;
import com.lordevia.ezcorelib.eezee.model.TransactionSummary;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class TransactionUtils {

    /**
     * Each call returns a new random UUID as its 36-character hyphenated text, so ids are not
     * derived from any transaction data.
     */
    public static String generateTransactionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * A withStatusCode of -1 acts as a wildcard and converts every transaction; any other value
     * keeps only exact matches. The result keeps the input order and is empty when nothing
     * matches.
     */
    public static List<OfflineTransactionRequest> getOfflineTransactionRequests(List<OfflineTransaction> offlineTransactions, int withStatusCode) {
        List<OfflineTransactionRequest> offlineTransactionRequests = new LinkedList<OfflineTransactionRequest>() {{
        }};
        for (OfflineTransaction offlineTransaction : offlineTransactions) {
            if (offlineTransaction.statusCode == withStatusCode || withStatusCode == -1) {
                offlineTransactionRequests.add(toOfflineTransactionRequest(offlineTransaction));
            }
        }
        return offlineTransactionRequests;
    }

    /**
     * The payment type is always set to the card-payment constant, whatever the stored transaction
     * held. The amount is converted to double, so a value with more significant digits than a
     * double holds loses precision.
     */
    private static OfflineTransactionRequest toOfflineTransactionRequest(OfflineTransaction offlineTransaction) {
        OfflineTransactionRequest offlineTransactionRequest = new OfflineTransactionRequest();
        offlineTransactionRequest.transactionId = offlineTransaction.tphTransactionId;
        offlineTransactionRequest.currencySymbol = offlineTransaction.currency;
        offlineTransactionRequest.transactionReference = offlineTransaction.transactionReference;
        offlineTransactionRequest.created = ServerDateUtils.serverDate(offlineTransaction.created);
        offlineTransactionRequest.paymentType = TphConstatnts.CARD_PAYMENT;
        offlineTransactionRequest.userReference = offlineTransaction.comment;
        offlineTransactionRequest.baseAmount = offlineTransaction.amount.doubleValue();
        return offlineTransactionRequest;
    }

    /**
     * Produces exactly one TphTransaction per summary, in input order, and a null entry yields an
     * empty TphTransaction instead of being skipped.
     */
    public static List<TphTransaction> syncTransactionsSummariesList(List<TransactionSummary> transactionSummaries) {
        List<TphTransaction> tphTransactionList = new LinkedList<TphTransaction>() {{
        }};
        for (TransactionSummary transactionSummary : transactionSummaries) {
            tphTransactionList.add(toTphTransaction(transactionSummary));
        }
        return tphTransactionList;
    }

    private static TphTransaction toTphTransaction(TransactionSummary transactionSummary) {
        TphTransaction tphTransaction = new TphTransaction();
        // A null summary leaves every field at its default, so callers get an empty object instead
        // of an exception.
        if (transactionSummary != null){
            tphTransaction.acqTransactionId = transactionSummary.transactionReference;
            tphTransaction.paymentType = transactionSummary.paymentType;
            tphTransaction.currency = transactionSummary.currencySymbol;
            tphTransaction.tphTransactionId = transactionSummary.publicId;
            tphTransaction.baseAmount = String.valueOf(transactionSummary.baseAmount);
            tphTransaction.surchargeAmount = String.valueOf(transactionSummary.surchargeAmount);
            tphTransaction.extraAmount = String.valueOf(transactionSummary.extraAmount);
            tphTransaction.bonusAmount = String.valueOf(transactionSummary.bonusAmount);

            // Written with a dot, as the amounts above, whatever the locale, so that
            // TphTransaction's getters read them back. Null stays null instead of "null".
            tphTransaction.vatRate = (transactionSummary.vatRate != null) ? String.valueOf(transactionSummary.vatRate) : null;
            tphTransaction.vatAmount = (transactionSummary.vatAmount != null) ? String.valueOf(transactionSummary.vatAmount) : null;
            tphTransaction.result = transactionSummary.result;
            tphTransaction.state = transactionSummary.state;
            tphTransaction.dateInitiated = transactionSummary.initiated;
            tphTransaction.dateCompleted = transactionSummary.completed;
            tphTransaction.dateLastUpdated = transactionSummary.updated;
            tphTransaction.phone = transactionSummary.phoneNumber;
            tphTransaction.pan = transactionSummary.maskedCardNumber;
            tphTransaction.cardScheme = transactionSummary.cardScheme;
            tphTransaction.comments = transactionSummary.userReference;
        }
        return tphTransaction;
    }


    /**
     * Returns true only for the approved result constant, so every other result code, including
     * unknown ones, counts as failure.
     */
    public static boolean getSuccessFromResult(int result) {
        return result == TphConstatnts.TRANSACTION_RESULT_APPROVED;
    }

    /**
     * Keeps the last four characters and replaces each earlier one with '*'. For example, a
     * 16-digit PAN becomes 12 stars followed by its last four digits, a 4-character input comes
     * back unchanged, and anything shorter returns null.
     */
    public static String maskCardNumber(String fullPan) {
        if (fullPan.length() < 4)
            return null;
        String toBeMasked = fullPan.substring(0, fullPan.length() - 4);
        return toBeMasked.replaceAll(".", "*") + fullPan.substring(fullPan.length() - 4);
    }

    public static String mediumTransactionId(String inputString) {

        // Only strings longer than 31 characters are shortened: the first 14 characters, then
        // "...", then everything from index 30. A 36-character UUID therefore becomes 14 + 3 + 6 =
        // 23 characters, dropping characters 14 to 29. Shorter strings and null are returned as
        // given.
        if (inputString != null && inputString.length() > 31){
            StringBuilder outputString = new StringBuilder(inputString.substring(0, 14)).append("...").append(inputString.substring(30));
            return outputString.toString();
        }

       return  inputString;
    }

    public static String shortTransactionId(String inputString) {

        // Keeps the first 8 characters, which for a UUID is its first hyphen-free group. Null and
        // strings of 8 or fewer characters come back unchanged.
        if (inputString != null && inputString.length() > 8){
            return inputString.substring(0, 8);
        }

        return  inputString;
    }
}
