/*
 * Toast lengths LONG and SHORT. ToastEvent reports SHORT as its duration.
 */
package com.lordevia.ezarchetypelib.rx

enum class ToastDuration {
    LONG, SHORT
}
