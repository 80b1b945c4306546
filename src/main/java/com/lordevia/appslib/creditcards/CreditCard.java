package com.lordevia.appslib.creditcards;

import java.util.regex.Pattern;

/**
 * Interface to be implemented by credit card definitions.
 */
public interface CreditCard {

    /**
     * @return the gateway name
     */
    String getType();

    /**
     * @return the matching pattern using both prefixes and separators between digit groups
     */
    Pattern getTypePattern();

    /**
     * @return the pattern used to format viewing of card numbers, usually separates groups of digits
     */
    int[] getFormat();

    /**
     * @return the partial pattern for verifying a gateway, usually uses only the prefixes
     */
    Pattern getVerifyPattern();

}
