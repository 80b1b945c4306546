/*
 * Log body for one transaction process, adding archive and device versions, a public id and custom
 * data to the inherited timestamp.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class LogTransactionProcess extends LogEntry {
    @SerializedName("ArchiveVersion")
    public String archiveVersion;
    @SerializedName("DeviceVersion")
    public String deviceVersion;
    @SerializedName("PublicId")
    public String publicId;
    @SerializedName("CustomData")
    public String customData;
    @SerializedName("TransactionId")
    public String transactionId;
    @SerializedName("TphMerchantId")
    public String tphMerchantId;
    @SerializedName("NetworkType")
    public String networkType;

    /**
     * Fills only four fields; TransactionId, TphMerchantId and NetworkType stay null until the
     * caller sets them, and LogTimestamp is already set by LogEntry.
     */
    public LogTransactionProcess(String archiveVersion, String deviceVersion, String publicId, String customData) {
        this.archiveVersion = archiveVersion;
        this.deviceVersion = deviceVersion;
        this.publicId = publicId;
        this.customData = customData;
    }
}
