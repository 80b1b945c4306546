package com.lordevia.ezbuyerlib.interfaces;

import android.content.Intent;

/**
 * Base callbacks for activities used by buyer library
 */
public interface CustomActivityCallbacks {

    /**
     * Set caption for the containing activity
     * @param caption new name
     */
    void setCaption(String caption);

    /**
     * Close current activity
     * @param success true if operation, which activity ran was successful, false otherwise
     * @param returnData data that will be passed into parent activity
     */
    void closeActivity(boolean success, Intent returnData);

}
