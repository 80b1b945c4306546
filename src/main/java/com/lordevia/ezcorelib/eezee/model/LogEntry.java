/*
 * Base class for log bodies that stamps each instance with its creation time in the zoned server
 * form.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;

import java.util.Date;

/**
 * A log record stamped with the time it was made.
 */
public class LogEntry {
    /**
     * This is a field initializer, so it runs before any subclass constructor body; e.g.
     * 2020-05-04T10:15:00+0200.
     */
    @SerializedName("LogTimestamp")
    public String logTimestamp = ServerDateUtils.serverDate(new Date());
}
