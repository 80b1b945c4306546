/*
 * Line kinds of a summary report with codes 1 to 4. Unlike the other code enums, it has no lookup
 * from a code.
 */
package com.lordevia.ezcorelib.eezee.model;

public enum SummaryReportLineType {
    NORMAL(1),
    SUBTOTAL(2),
    REFUND(3),
    TOTAL(4);
    
    private int value;

    public int getValue() {
        return this.value;
    }

    private SummaryReportLineType(int value) {
        this.value = value;
    }
}
