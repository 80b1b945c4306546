/*
 * Set in one constructor call; code is an int kept beside the two texts.
 */
package com.lordevia.ezcorelib.eezee.model;

/**
 * A selected booking option as shown: its group name and its description.
 */
public class BookingOptionView {
    public String name;
    public int code;
    public String description;

    public BookingOptionView(String name, int code, String description) {
        this.name = name;
        this.code = code;
        this.description = description;
    }
}
