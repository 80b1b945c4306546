/*
 * Helpers to build Bundles: empty, copied, or filled by a receiver block.
 */
package com.lordevia.ezarchetypelib.action

import android.os.Bundle

fun argsOf(): Bundle = Bundle()

fun Bundle.copy(): Bundle = Bundle(this)

fun argsOf(block: Bundle.() -> Unit): Bundle {
  val result = argsOf()
  result.block()
  return result
}
