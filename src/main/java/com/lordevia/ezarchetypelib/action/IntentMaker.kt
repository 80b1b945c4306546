/*
 * Builds Intents either explicitly for a Context subclass or implicitly from an action string.
 */
package com.lordevia.ezarchetypelib.action

import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

interface IntentMaker {

  fun make(ctx: Context, cls: KClass<out Context>): Intent = Intent(ctx, cls.java)

  fun make(action: String): Intent = Intent(action)
}
