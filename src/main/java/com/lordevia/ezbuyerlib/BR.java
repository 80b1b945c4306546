/*
 * Assigns fixed int ids to data-binding property names such as item, vm and isVisible, with _all
 * as 0 and the rest numbered 1 to 8.
 */
package com.lordevia.ezbuyerlib;

public class BR {
    public static final int _all = 0;
    public static final int isError = 1;
    public static final int isVisible = 2;
    public static final int item = 3;
    public static final int noItemsFound = 4;
    public static final int noItemsFoundIcon = 5;
    public static final int noItemsFoundMessage = 6;
    public static final int tryAgainHandler = 7;
    public static final int vm = 8;
}
