/*
 * Binds three library manager interfaces to implementations as singletons, so each interface
 * resolves to one shared instance.
 */
package com.lordevia.eztaxi.di

import com.lordevia.ezarchetypelib.managers.SnackbarManager
import com.lordevia.ezarchetypelib.managers.SnackbarManagerImpl
import com.lordevia.ezarchetypelib.notification.NotificationChannelManager
import com.lordevia.ezarchetypelib.notification.NotificationChannelManagerImpl
import com.lordevia.ezarchetypelib.ui.inflater.InflaterManager
import com.lordevia.eztaxi.ui.inflater.CustomInflateManager
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
interface ManagerModule {

    /**
     * Layout inflation goes through the app's CustomInflateManager.
     */
    @Binds @Singleton
    fun inflaterManager(inflaterManager: CustomInflateManager): InflaterManager

    @Binds @Singleton
    fun notificationChannelManagerImpl(notificationChannelManager: NotificationChannelManagerImpl): NotificationChannelManager

    /**
     * This one SnackbarManager instance is what CommonBindingAdapter and InjectorProvider receive.
     */
    @Binds @Singleton
    fun snackbarManager(snackbarManager: SnackbarManagerImpl): SnackbarManager
}
