/*
 * The fields are public and unannotated, so a missing key leaves that field null.
 */
package com.lordevia.ezcorelib.eezee.model;

/**
 * The field names are the JSON keys. DateOfBirth is a server date string.
 */
public class Buyer {
    public String PublicId;
    public String FirstName;
    public String LastName;
    public String PhoneNumber;
    public String DateOfBirth;
}
