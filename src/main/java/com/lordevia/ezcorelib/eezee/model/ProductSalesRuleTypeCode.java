/*
 * Kinds of product sales rule keyed by codes 0 to 4, where 0 is NOT_SET.
 */
package com.lordevia.ezcorelib.eezee.model;

public enum ProductSalesRuleTypeCode {
    NOT_SET(0),
    SIMPLE_SALE(1),
    TPHVENDINGSERVER_GOLF_BALL_DISPENSER(2),
    TPHVENDINGSERVER_VENDING_MACHINE(3),
    WALLET_DEPOSIT(4);
    
    private int id;

    private ProductSalesRuleTypeCode(int id) {
        this.id = id;
    }

    public int getValue() {
        return this.id;
    }

    /**
     * Code 0 resolves to NOT_SET, while an unlisted code such as 5 returns null.
     */
    public static ProductSalesRuleTypeCode fromId(int id) {
        for (ProductSalesRuleTypeCode t : values()) {
            if (t.getValue() == id) {
                return t;
            }
        }
        return null;
    }
}
