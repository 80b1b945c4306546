/*
 * The enum constant's name doubles as the channel id string.
 */
package com.lordevia.eztaxi.services.notification

internal enum class NotificationChannel {
    PRIMARY_CHANNEL
}
