/*
 * The constructor stores an int id for each constant, and getValue returns it.
 */
package com.lordevia.ezcorelib.eezee.model;

/**
 * Company kind sent as its integer value to filter wallets and vending info. The app names no
 * kind.
 */
public enum CompanyType {
    ;

    private final int id;

    CompanyType(int id) {
        this.id = id;
    }

    public int getValue() {
        return this.id;
    }
}
