/*
 * Discount kinds keyed by code 1 or 2.
 */
package com.lordevia.ezcorelib.eezee.model;

public enum DiscountTypeCode {
    SPECIAL_OFFER(1),
    MEMBERSHIP(2);

    private int id;

    private DiscountTypeCode(int id) {
        this.id = id;
    }

    public int getValue() {
        return this.id;
    }

    /**
     * Returns the constant with the matching code, or null for any other code, such as 0 or 3.
     */
    public static DiscountTypeCode fromId(int id) {
        for (DiscountTypeCode t : values()) {
            if (t.getValue() == id) {
                return t;
            }
        }
        return null;
    }
}
