/*
 * Gson model whose only field is read from the JSON key html_instructions; the text keeps its
 * tags.
 */
package com.lordevia.eztaxi.services.google.directions.model;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a route leg. The instructions are HTML, e.g. "Turn <b>left</b>".
 */
public class Step {
    @SerializedName("html_instructions")
    public String htmlInstructions;
}
