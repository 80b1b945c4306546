/*
 * Confirmation body naming a card and transaction, with int answer and payment-type codes.
 */
package com.lordevia.ezcorelib.eezee.model;

/**
 * The field names are the JSON keys.
 */
public class TransactionConfirmation {
    public String CardId;
    public String TransactionId;
    public int TransactionConfirmAnswer;
    public int PaymentType;
}
