/*
 * Serializable group with a name, an int type and the TaxiTripOptionGroupOption entries it offers;
 * the option class is Serializable too, so the whole group can travel in a Bundle.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of booking options of a taxi company. Groups of type 0 are always on and not shown.
 */
public class TaxiTripOptionGroup implements Serializable {
    @SerializedName("Name")
    public String name;
    @SerializedName("Type")
    public int type;
    /**
     * Starts empty; a JSON null replaces it with null.
     */
    @SerializedName("Options")
    public List<TaxiTripOptionGroupOption> options = new ArrayList<>();
}
