/*
 * Holds one payment transaction's identifiers, amounts, card details and status codes, and moves
 * it between Android components as a Parcelable. Monetary values are stored as strings. The double
 * getters parse them through one lenient helper, while the total is summed as BigDecimal from four
 * of them. The metadata methods flatten selected fields into a map and then into a
 * semicolon-separated key=value string, and writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.lordevia.ezcorelib.eezee.transaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordevia.ezcorelib.utils.CalculationsUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class TphTransaction implements Parcelable
{
    public static final String TAG = "TphTransaction";

    public boolean offline;
    public int paymentType;
    public boolean vatEnabled;

    /**
     * Integer status codes held as plain ints; nothing in this class checks their range.
     */
    public int state;
    public String pan;
    public String aid;
    public String cardScheme;
    public String phone;
    public String acqAuthorization;
    public String acqTransaction;
    public String comments;
    public String entryMode;
    public String merchantId;
    public String salesLocationId;
    public String terminalId;
    public String currency;
    public String tphTransactionId;
    public String acqTransactionId;
    public int result;
    /**
     * Amounts are kept as the strings received, and are parsed only when read through the getters
     * or the total.
     */
    public String bonusAmount;
    public String extraAmount;
    public String baseAmount;
    public String surchargeAmount;
    public String vatRate;
    public long transactionTimeInMilliSeconds;
    public String vatAmount;
    public String userName;
    public String deviceSerial;
    public String dateInitiated;
    public String dateCompleted;
    public String dateLastUpdated;
    public String originalAcqTransactionId;
    public String refundStatus;
    public String verificationMethod;

    public TphTransaction() {
    }

    public String calculateTotalAmountAsString() {
        return String.valueOf(calculatetTotalAmount());
    }

    /**
     * Adds base, surcharge, extra and bonus amounts, each converted by
     * CalculationsUtils.getBigDecimal. VAT amount is not part of this total.
     */
    public BigDecimal calculatetTotalAmount(){
        BigDecimal totalAmount = CalculationsUtils.getBigDecimal(baseAmount);
        totalAmount = totalAmount.add(CalculationsUtils.getBigDecimal(surchargeAmount));
        totalAmount = totalAmount.add(CalculationsUtils.getBigDecimal(extraAmount));
        totalAmount = totalAmount.add(CalculationsUtils.getBigDecimal(bonusAmount));
        return totalAmount;
    }

    /**
     * Null returns 0. A non-numeric string such as "abc" or "12,50" is logged and also returns 0,
     * so callers cannot tell a bad value from a real zero. "12.5" parses to 12.5.
     */
    private double parseAmount(String value){
        try {
            if (value != null) {
                return Double.valueOf(value);
            }
            else {
                return 0;
            }

        } catch (NumberFormatException | NullPointerException e) {
            Timber.e(e);
            return 0;
        }
    }

    public double getBaseAmount(){
        return parseAmount(baseAmount);
    }

    public double getSurchargeAmount(){
        return parseAmount(surchargeAmount);
    }

    public double getVatRate(){
        return parseAmount(vatRate);
    }

    public double getVatAmount(){
        return parseAmount(vatAmount);
    }

    public double getBonusAmount(){
        return parseAmount(bonusAmount);
    }

    public double getExtraAmount(){
        return parseAmount(extraAmount);
    }

    /**
     * Always puts eight keys, plus vatRate and vatAmount only when VAT is enabled. Null field
     * values are stored as null, and offline becomes "true" or "false".
     */
    public Map getMetadataMap(String appversion){

        Map<String, String> metadataMap = new HashMap<>();
        metadataMap.put("username", userName);
        metadataMap.put("merchantId", merchantId);
        metadataMap.put("salesLocationId", salesLocationId);
        metadataMap.put("terminalId", terminalId);

        metadataMap.put("baseAmount", baseAmount);
        metadataMap.put("surchargeAmount", surchargeAmount);
        if(vatEnabled){
            metadataMap.put("vatRate", vatRate);
            metadataMap.put("vatAmount", vatAmount);
        }

        metadataMap.put("appVersion", appversion);
        metadataMap.put("offline", String.valueOf(offline));

        return metadataMap;
    }

    /**
     * HashMap iteration order is unspecified, so the key order in the output may vary between
     * runs. Null values print as "null".
     */
    public String getMetadataString(String appVersion){

        Map<String,String> metadataMap = getMetadataMap(appVersion);
        StringBuilder builder = new StringBuilder("");
        if (metadataMap != null) {

            for(String key : metadataMap.keySet()) {
                builder.append( key + "=" + metadataMap.get(key) + ";");
            }
            // The map always has at least eight entries, so the builder always ends with a ';',
            // and this removes it; two entries would give "a=1;b=2".
            builder.delete(builder.length()-1, builder.length());
        }

        return builder.toString();
    }

    /**
     * Logs the listed fields at debug level through Timber without labels, so reading the output
     * relies on this fixed order.
     */
    public void trace() {
        Timber.d(" %s", dateInitiated);
        Timber.d(" %s", result);
        Timber.d(" %s", state);
        Timber.d(" %s", calculateTotalAmountAsString());
        Timber.d(" %s", pan);
        Timber.d(" %s", cardScheme);
        Timber.d(" %s", phone);
        Timber.d(" %s", acqTransactionId);
        Timber.d(" %s", tphTransactionId);
        Timber.d(" %s", paymentType);
        Timber.d(" %s", baseAmount);
        Timber.d(" %s", surchargeAmount);
        Timber.d(" %s", dateCompleted);
        Timber.d(" %s", dateLastUpdated);
        Timber.d(" %s", currency);
        Timber.d(" %s", extraAmount);
        Timber.d(" %s", offline);
    }

    /**
     * vatEnabled is unboxed on assignment, so passing null throws NullPointerException. Result,
     * state and all fields not listed keep their defaults.
     */
    public TphTransaction(int paymentType, String tphTransactionId, String baseAmount, String surchargeAmount, Boolean vatEnabled, String vatRate, String vatAmount, String currency, String comments, String userName){
        this.paymentType = paymentType;
        this.baseAmount = baseAmount;
        this.surchargeAmount = surchargeAmount;
        this.vatEnabled = vatEnabled;
        this.vatRate = vatRate;
        this.vatAmount = vatAmount;
        this.currency = currency;
        this.comments = comments;
        this.tphTransactionId = tphTransactionId;
        this.userName = userName;
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every instance field. The order here must match the Parcel constructor exactly,
     * because values are read back by position, and a field added in one place only shifts every
     * later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result);
        dest.writeInt(this.state);
        dest.writeInt(this.paymentType);
        dest.writeLong(this.transactionTimeInMilliSeconds);
        dest.writeString(this.acqTransaction);
        dest.writeString(this.acqAuthorization);
        dest.writeString(this.acqTransactionId);
        dest.writeString(this.tphTransactionId);
        dest.writeString(this.baseAmount);
        dest.writeString(this.surchargeAmount);
        dest.writeString(this.extraAmount);
        dest.writeString(this.bonusAmount);

        // Booleans are stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.vatEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.vatRate);
        dest.writeString(this.vatAmount);
        dest.writeString(this.currency);
        dest.writeString(this.comments);
        dest.writeString(this.dateInitiated);
        dest.writeString(this.dateCompleted);
        dest.writeString(this.dateLastUpdated);
        dest.writeString(this.pan);

        dest.writeString(this.cardScheme);
        dest.writeString(this.entryMode);
        dest.writeString(this.aid);
        dest.writeString(this.verificationMethod);
        dest.writeString(this.phone);
        dest.writeString(this.merchantId);
        dest.writeString(this.salesLocationId);
        dest.writeString(this.terminalId);
        dest.writeString(this.deviceSerial);
        dest.writeByte(this.offline ? (byte) 1 : (byte) 0);

        dest.writeString(this.originalAcqTransactionId);
        dest.writeString(this.refundStatus);
        dest.writeString(this.userName);

    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them. Any nonzero byte reads back as
     * true.
     */
    protected TphTransaction(Parcel in) {
        this.result = in.readInt();
        this.state = in.readInt();
        this.paymentType = in.readInt();
        this.transactionTimeInMilliSeconds = in.readLong();
        this.acqTransaction = in.readString();
        this.acqAuthorization = in.readString();
        this.acqTransactionId = in.readString();
        this.tphTransactionId = in.readString();
        this.baseAmount = in.readString();
        this.surchargeAmount = in.readString();
        this.extraAmount = in.readString();
        this.bonusAmount = in.readString();
        this.vatEnabled = in.readByte() != 0;
        this.vatRate = in.readString();
        this.vatAmount = in.readString();
        this.currency = in.readString();
        this.comments = in.readString();
        this.dateInitiated = in.readString();
        this.dateCompleted = in.readString();
        this.dateLastUpdated = in.readString();
        this.pan = in.readString();
        this.cardScheme = in.readString();
        this.entryMode = in.readString();
        this.aid = in.readString();
        this.verificationMethod = in.readString();
        this.phone = in.readString();
        this.merchantId = in.readString();
        this.salesLocationId = in.readString();
        this.terminalId = in.readString();
        this.deviceSerial = in.readString();
        this.offline = in.readByte() != 0;
        this.originalAcqTransactionId = in.readString();
        this.refundStatus = in.readString();
        this.userName = in.readString();

    }

    /**
     * Android uses this Creator to rebuild instances from a Parcel through the protected
     * constructor, and to allocate typed arrays.
     */
    public static final Creator<TphTransaction> CREATOR = new Creator<TphTransaction>() {
        @Override
        public TphTransaction createFromParcel(Parcel source) {
            return new TphTransaction(source);
        }

        @Override
        public TphTransaction[] newArray(int size) {
            return new TphTransaction[size];
        }
    };
}
