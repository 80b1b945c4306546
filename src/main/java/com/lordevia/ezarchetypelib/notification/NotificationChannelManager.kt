/*
 * Contract for registering notification channels from a list of descriptions.
 */
package com.lordevia.ezarchetypelib.notification

interface NotificationChannelManager {

    fun createNotificationChannelsIfNecessary(list: List<NotificationChannelInfo>)

}
