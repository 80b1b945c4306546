/*
 * Holds the hardware, operating-system and push-token details of one device;
 * PushNotificationSystem is an int code that stays 0 unless set.
 */
package com.lordevia.ezcorelib.eezee.model;

/**
 * Push registration of this device. The field names are the JSON keys.
 */
public class Device {
    public String Alias;
    public String Manufacturer;
    public String Model;
    public int PushNotificationSystem;
    public String SystemName;
    public String SystemVersion;
    public String Token;
    public String UniqueId;
}
