/*
 * Booking states with the numeric codes they carry; the lookups turn raw codes into states.
 */
package com.lordevia.ezcorelib.eezee.model;

public enum BookingStatus {
    UNKNOWN(Integer.MIN_VALUE),
    CREATED(0),
    BOOKED(100),
    SENT(101),
    ASSIGNED(150),
    ASSIGNED_NO_LOCATION(151),
    CANCELLED(200),
    COMPLETE(300);
    
    public final int status;

    private BookingStatus(int status) {
        this.status = status;
    }

    /**
     * Scans values() for an equal code. A null or unlisted value returns UNKNOWN rather than null;
     * for example, 151 gives ASSIGNED_NO_LOCATION and 152 gives UNKNOWN.
     */
    public static BookingStatus getByStatusCode(Integer val) {
        if (val != null) {
            for (BookingStatus t : values()) {
                if (t.status == val.intValue()) {
                    return t;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * Compares the raw code only, so ASSIGNED_NO_LOCATION (151) does not count as assigned here.
     */
    public static boolean isAssignedOrComplete(Integer status) {
        return status != null && (status.intValue() == ASSIGNED.status || status.intValue() == COMPLETE.status);
    }

    public static boolean isAssigned(Integer status) {
        return status != null && status.intValue() == ASSIGNED.status;
    }
}
