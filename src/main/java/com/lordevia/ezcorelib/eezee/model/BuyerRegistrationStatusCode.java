/*
 * Registration states of a buyer, with numeric codes 0 to 3.
 */
package com.lordevia.ezcorelib.eezee.model;

public enum BuyerRegistrationStatusCode {
    NOT_REGISTERED(0),
    BUYER_REGISTERED(1),
    BUYER_INVITED(2),
    MERCHANT_REGISTERED(3);

    private int value;

    private BuyerRegistrationStatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Scans by code and returns null for any code outside 0 to 3, so callers must check for null.
     */
    public static BuyerRegistrationStatusCode fromId(int value) {
        for (BuyerRegistrationStatusCode s : values()) {
            if (s.getValue() == value) {
                return s;
            }
        }
        return null;
    }
}
