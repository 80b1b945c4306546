/*
 * Serializable taxi company with its identifiers, greeting, position, phone and trip option
 * groups, mapped by Gson under @Expose. It is built either from its four identity fields or as a
 * copy of another company.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaxiCompany implements Serializable {
    @Expose
    @SerializedName("MerchantId")
    public String merchantId;
    @Expose
    @SerializedName("Name")
    public String name;
    @Expose
    @SerializedName("VendorIdentifier")
    public String vendorIdentifier;
    @Expose
    @SerializedName("GreetingText")
    public String greetingText;
    @Expose
    @SerializedName("IsHidden")
    public Boolean isHidden;
    @Expose
    @SerializedName("DropOffLocationRequired")
    public Boolean dropOffLocationRequired;
    @Expose
    @SerializedName("Latitude")
    public double latitude;
    @Expose
    @SerializedName("Longitude")
    public double longitude;
    @Expose
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @Expose
    @SerializedName("PublicId")
    public String publicId;
    @Expose
    @SerializedName("TaxiCompanyIdentifier")
    public String taxiCompanyIdentifier;
    /**
     * Starts as an empty list for objects built by either constructor, so code using them can add
     * groups without a null check.
     */
    @Expose
    @SerializedName("TripOptionGroups")
    public List<TaxiTripOptionGroup> tripOptionGroups = new ArrayList();

    public TaxiCompany(String publicId, String name, String taxiCompanyIdentifier, String vendorIdentifier) {
        this.publicId = publicId;
        this.name = name;
        this.taxiCompanyIdentifier = taxiCompanyIdentifier;
        this.vendorIdentifier = vendorIdentifier;
    }

    /**
     * A null source leaves every field at its default, with an empty trip group list. The copied
     * list is a new ArrayList that holds the same group objects, so adding or removing groups is
     * independent, but changes inside a group are shared. merchantId is not among the copied
     * fields and stays null.
     */
    public TaxiCompany(TaxiCompany taxiCompany) {
        if (taxiCompany != null) {
            this.publicId = taxiCompany.publicId;
            this.name = taxiCompany.name;
            this.taxiCompanyIdentifier = taxiCompany.taxiCompanyIdentifier;
            this.vendorIdentifier = taxiCompany.vendorIdentifier;
            this.isHidden = taxiCompany.isHidden;
            this.dropOffLocationRequired = taxiCompany.dropOffLocationRequired;
            // A null source list keeps the empty list from the field initializer.
            if (taxiCompany.tripOptionGroups != null) {
                this.tripOptionGroups = new ArrayList(taxiCompany.tripOptionGroups);
            }
            this.greetingText = taxiCompany.greetingText;
            this.latitude = taxiCompany.latitude;
            this.longitude = taxiCompany.longitude;
            this.phoneNumber = taxiCompany.phoneNumber;
        }
    }
}
