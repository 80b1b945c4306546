/*
 * Sets up the app's global services once, when the process starts. onCreate runs a fixed sequence
 * of private init steps, and it skips all of them when the process is a ProcessPhoenix restart
 * process. Dagger fills the @Inject fields during initDependencyInjection, so any step that reads
 * those fields must run after it. The companion's instance gives static code a handle on the
 * running application, and the two injector overrides pass the injected dispatchers on to
 * dagger.android.
 */
package com.lordevia.eztaxi.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.multidex.MultiDex
import com.facebook.stetho.Stetho
import com.google.android.libraries.places.api.Places
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lordevia.appslib.dataholders.TPHEnvironmentManager
import com.lordevia.ezarchetypelib.notification.NotificationChannelManager
import com.lordevia.ezarchetypelib.push.AppPushConstProvider
import com.lordevia.ezarchetypelib.push.PushConstProvider
import com.lordevia.ezarchetypelib.push.PushNotification
import com.lordevia.ezarchetypelib.push.dataMap
import com.lordevia.ezarchetypelib.util.CrashlyticsTree
import com.lordevia.ezbugreportlib.bugreport.BugReportApp
import com.lordevia.ezbugreportlib.bugreport.BugReportConfig
import com.lordevia.ezcorelib.eezee.links.StaticLinks
import com.lordevia.ezcorelib.eezee.services.TphServices
import com.lordevia.ezcorelib.eezee.utils.PushNotificationUtils
import com.lordevia.ezcorelib.ui.view.AppLayoutInflater
import com.lordevia.eztaxi.BuildConfig
import com.lordevia.eztaxi.R
import com.lordevia.eztaxi.delegates.EezeeSessionTimeOutHandler
import com.lordevia.eztaxi.di.DaggerApplicationComponent
import com.lordevia.eztaxi.di.databindings.DaggerBindingComponent
import com.lordevia.eztaxi.di.loginjector.InjectorProvider
import com.lordevia.eztaxi.services.notification.BROADCAST_NOTIFICATION
import com.lordevia.eztaxi.services.notification.DefaultPushIntentService
import com.lordevia.eztaxi.services.notification.NOTIFICATION
import com.lordevia.eztaxi.services.notification.appNotificationChannels
import com.lordevia.eztaxi.services.notification.transforObjectToPushNotification
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import timber.log.Timber

class TaxiApplication : Application(), HasSupportFragmentInjector, HasActivityInjector {

    @Inject lateinit var tracker: FirebaseAnalytics
    @Inject lateinit var supportFragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var activityInjector: DispatchingAndroidInjector<Activity>
    @Inject lateinit var notificationChannelManager: NotificationChannelManager

    @Inject lateinit var injectorProvider: InjectorProvider

    companion object {
        /**
         * Set from the init block while the application object is being constructed, so it is
         * ready before onCreate; reading it before the Application exists throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: TaxiApplication
        val TAG: String? = this::class.java.canonicalName
    }

    init {
        instance = this
    }

    private fun enableCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun enableAnalytics() {
        tracker.setAnalyticsCollectionEnabled(true)
    }

    private fun initPlaces() {
         // The guard makes the call idempotent, so Places is initialized only if nothing has
         // already done so.
         if (!Places.isInitialized())
             Places.initialize(applicationContext, getString(R.string.places_api_key))
    }

    private fun initPushConst() {
        // Installs a process-wide provider; the push library calls these members later, when
        // tokens or messages arrive.
        AppPushConstProvider.provider = object : PushConstProvider {
            override val notification = NOTIFICATION

            override val broadcastNotificationAction = BROADCAST_NOTIFICATION

            // The extras bundle is turned into a map, that map into the utility's object form, and
            // that object into a PushNotification.
            override val transformerObjectToPushNotification: (Bundle) -> PushNotification = { bundle ->
                bundle.dataMap().run {
                    transforObjectToPushNotification(PushNotificationUtils.getPushNotificationObject(map))
                }
            }
            // A received push intent is queued as work for DefaultPushIntentService rather than
            // handled on the receiver's thread.
            override val resultReceiver: (Context, Intent) -> Unit = { context, intent ->
                DefaultPushIntentService.enqueueWork(context, intent)
            }

            // The `!!` throws if registerDevice returns null, and the result of execute() is
            // discarded.
            override val sendRegistrationToServer: (String) -> Unit = { token : String ->
                TphServices.getsInstance().registerDevice(token)!!.execute()
            }

            override val packageName = BuildConfig.APPLICATION_ID
            override val oldGcmSenderId = BuildConfig.OLD_GCM_SENDER_ID
        }
    }

    private fun initDependencyInjection() {
        // create(this).inject(this) assigns every lateinit @Inject field above; reading one of
        // them before this call throws.
        DaggerApplicationComponent
                .builder()
                .create(this)
                .inject(this)

        // Makes this component the default for all DataBindingUtil bindings, so binding adapters
        // obtain their dependencies from it.
        DataBindingUtil.setDefaultComponent(
                DaggerBindingComponent.builder()
                        .application(this)
                        .build()
        )
    }

    private fun plantTimberTree() {
        Timber.plant(CrashlyticsTree())
    }

    // The secret settings switch it on and off (BugReportApp.onStateChange); enabled, every layout
    // inflated through AppLayoutInflater gets the bug-report frame.
    private fun initBugReport() {
        val config = BugReportConfig.Builder(BuildConfig.APPLICATION_ID)
                .versionName(BuildConfig.VERSION_NAME)
                .versionCode(BuildConfig.VERSION_CODE)
                .layoutInflaterInit { AppLayoutInflater.getInstance().init(it) }
                .build()
        BugReportApp.initialize(this, config, TPHEnvironmentManager.isBugReportActive(this), null)
    }

    /**
     * dagger.android asks the application for these dispatchers when it injects support fragments
     * and activities.
     */
    override fun supportFragmentInjector() = supportFragmentInjector
    override fun activityInjector(): AndroidInjector<Activity> = activityInjector

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so classes from secondary dex files can be loaded before
        // onCreate and the init steps run.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // ProcessPhoenix restarts the app through a separate short-lived process; returning here
        // keeps that process from repeating the whole setup.
        if (ProcessPhoenix.isPhoenixProcess(this)) return
        // Crashlytics and the Timber tree come first so that failures in the later steps get
        // reported. enableAnalytics must stay after initDependencyInjection because tracker is
        // injected.
        enableCrashlytics()
        plantTimberTree()
        initBugReport()
        initDependencyInjection()
        enableAnalytics()
        initPushConst()
        initPlaces()
        // Static login callback, used when the session times out.
        StaticLinks.sGoToLoginCallbacks = EezeeSessionTimeOutHandler.getInstance(this)
        if (TPHEnvironmentManager.isStethoActive(this)) {
            Stetho.initializeWithDefaults(this)
        }
        AppEventHandler.getInstance(this).register()
        // Uses the injected manager, so this line must stay after initDependencyInjection.
        notificationChannelManager.createNotificationChannelsIfNecessary(appNotificationChannels())
    }
}
