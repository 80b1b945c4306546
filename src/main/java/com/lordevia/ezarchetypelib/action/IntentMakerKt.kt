/*
 * Extension functions that turn IntentMaker-built Intents into Rx Completables that start
 * activities, services or broadcasts. Each Completable is built with fromCallable, so nothing is
 * launched until it is subscribed, while the Intent itself is created and filled with extras
 * eagerly. Activity launches go through Intent.start, which picks a plain startActivity, a
 * result-returning launch, or a chooser.
 */
@file:JvmName("IntentMakerKt")

package com.lordevia.ezarchetypelib.action

import android.app.Activity
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lordevia.ezarchetypelib.R
import com.lordevia.ezarchetypelib.activity.asBaseActivity
import io.reactivex.Completable
import kotlin.reflect.KClass
import timber.log.Timber

/**
 * With a requestCode, asBaseActivity must return non-null for the context, else the
 * NullPointerException from !! is rethrown as the Completable's error. ActivityNotFoundException
 * is only logged, so the Completable still completes.
 */
@Suppress("unused")
fun Intent.start(
  context: Context,
  requestCode: Int? = null,
  options: Bundle? = Bundle.EMPTY
): Completable =
  Completable.fromCallable {
    try {
      if (requestCode == null) {
        context.startActivity(
          this,
          options
        )
      } else {
        // Intents without an action are started directly, others through a chooser
        if (action?.isEmpty() != false) {
          context.asBaseActivity()!!.startActivityForResultOverrode(
            this,
            requestCode,
            options
          )
        } else {
          val chooserIntent = Intent.createChooser(this, context.getString(R.string.choose_action))
          context.asBaseActivity()!!.startActivityForResultOverrode(
            chooserIntent,
            requestCode,
            options
          )
        }
      }

    } catch (e: Exception) {

      if (e is ActivityNotFoundException) {
        Timber.e(e, "Activity not found")
      } else throw e
    }
  }

/**
 * A call with only a context resolves here rather than to the overload above, since Kotlin prefers
 * the candidate needing no default arguments; so start(context) sends a broadcast.
 */
@Suppress("unused")
fun Intent.start(
  context: Context
): Completable =
  Completable.fromCallable {
    context.sendBroadcast(this)
  }

@Suppress("unused")
fun IntentMaker.startBroadcast(context: Context, action: String): Completable =
  make(action).start(context)

/**
 * options is passed as the args of Intent.startService, so its entries are added as extras after
 * those from args.
 */
@Suppress("unused")
inline fun <reified T : Service> IntentMaker.startService(context: Context, args: Bundle = argsOf(), options: Bundle = Bundle.EMPTY): Completable =
  intent<T>(context, args).startService(context, options)

@Suppress("unused")
fun Intent.startService(
  context: Context,
  args: Bundle = Bundle.EMPTY
): Completable =
  Completable.fromCallable {
    putExtras(args)
    context.startService(this)
  }

@Suppress("unused")
fun <T : Activity> IntentMaker.startIntent(
  cls: KClass<T>,
  context: Context,
  args: Bundle = argsOf(),
  requestCode: Int? = null,
  options: Bundle? = Bundle.EMPTY
): Completable =
  intent(cls, context, args).start(
    context,
    requestCode,
    options
  )

@Suppress("unused")
inline fun <reified T : Activity> IntentMaker.startIntent(
  context: Context,
  args: Bundle = argsOf(),
  requestCode: Int? = null,
  options: Bundle? = Bundle.EMPTY
): Completable = intent(T::class, context, args).start(context, requestCode, options)

@Suppress("unused")
fun <T : Context> IntentMaker.intent(cls: KClass<T>, context: Context, args: Bundle): Intent {
  val intent = make(context, cls)
  intent.putExtras(args)
  return intent
}

@Suppress("unused")
inline fun <reified T : Context> IntentMaker.intent(context: Context, args: Bundle = argsOf()): Intent = intent(T::class, context, args)
