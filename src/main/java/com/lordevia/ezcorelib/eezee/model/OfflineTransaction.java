/*
 * Has no Gson annotations; created is a Date and amount a BigDecimal, unlike the string and double
 * of OfflineTransactionRequest.
 */
package com.lordevia.ezcorelib.eezee.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A card transaction recorded on the device while offline, waiting to be sent.
 */
public class OfflineTransaction {
    public int statusCode;
    public String tphTransactionId;
    public String currency;
    public String transactionReference;
    public String comment;
    public Date created;
    public BigDecimal amount;
}
