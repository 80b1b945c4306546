/*
 * Serializable user location with address parts, coordinates, favourite flag, type and an optional
 * taxi company, mapped by Gson.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class TaxiUserLocation implements Serializable {
    @Expose
    @SerializedName("Address")
    public String address;
    @Expose
    @SerializedName("City")
    public String city;
    @Expose
    @SerializedName("CountryCode")
    public String countryCode;
    public BigDecimal distance;
    @Expose
    @SerializedName("IsFavorite")
    public Boolean isFavorite;
    @Expose
    @SerializedName("Latitude")
    public double latitude;
    @Expose
    @SerializedName("Longitude")
    public double longitude;
    @Expose
    @SerializedName("Name")
    public String name;
    @Expose
    @SerializedName("PublicId")
    public String publicId;
    @Expose
    @SerializedName("TaxiCompany")
    public TaxiCompany taxiCompany;
    @Expose
    @SerializedName("Type")
    public Integer type;
    @Expose
    @SerializedName("ZipCode")
    public String zipCode;

    public TaxiUserLocation() {
    }

    /**
     * A null source leaves all fields at their defaults. The company is rebuilt through the
     * four-argument TaxiCompany constructor, so the copy keeps only its public id, name and two
     * identifiers. Its greeting, position, phone, flags and trip groups are not carried over, and
     * its trip group list starts empty.
     */
    public TaxiUserLocation(TaxiUserLocation userLocation) {
        if (userLocation != null) {
            this.publicId = userLocation.publicId;
            this.type = userLocation.type;
            this.name = userLocation.name;
            this.isFavorite = userLocation.isFavorite;
            TaxiCompany company = userLocation.taxiCompany;
            if (company != null) {
                this.taxiCompany = new TaxiCompany(company.publicId, company.name, company.taxiCompanyIdentifier, company.vendorIdentifier);
            }
            this.latitude = userLocation.latitude;
            this.longitude = userLocation.longitude;
            this.address = userLocation.address;
            this.city = userLocation.city;
            this.zipCode = userLocation.zipCode;
            this.countryCode = userLocation.countryCode;
            this.distance = userLocation.distance;
        }
    }
}
