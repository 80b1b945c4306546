/*
 * Abstract base that fixes UiNotificationMessageReceiver's constructor argument to true.
 */
package com.lordevia.ezarchetypelib.push

abstract class OnlyUiNotificationMessageReceiver : UiNotificationMessageReceiver(true)
