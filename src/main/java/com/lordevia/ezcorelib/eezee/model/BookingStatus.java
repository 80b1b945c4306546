package com.lordevia.ezcorelib.eezee.model;

public enum BookingStatus {
    /**
     * Integer.MIN_VALUE keeps UNKNOWN apart from every real status code.
     */
    UNKNOWN(Integer.MIN_VALUE),
    CREATED(0),
    BOOKED(100),
    SENT(101),
    ASSIGNED(150),
    ASSIGNED_NO_LOCATION(151),
    CANCELLED(200),
    COMPLETE(300);
    
    public final int status;

    private BookingStatus(int status2) {
        this.status = status2;
    }

    /**
     * A null or unmatched code yields UNKNOWN, never null.
     */
    public static BookingStatus getByStatusCode(Integer val) {
        if (val != null) {
            BookingStatus[] values = values();
            for (BookingStatus t : values) {
                if (t.status == val.intValue()) {
                    return t;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * ASSIGNED_NO_LOCATION (151) counts as neither assigned nor complete here.
     */
    public static boolean isAssignedOrComplete(Integer status2) {
        return status2 != null && (status2.intValue() == ASSIGNED.status || status2.intValue() == COMPLETE.status);
    }

    public static boolean isAssigned(Integer status2) {
        return status2 != null && status2.intValue() == ASSIGNED.status;
    }
}
