/*
 * Common prefix for the UI's Bundle argument keys.
 */
package com.lordevia.eztaxi.ui

const val PREFIX = "com.lordevia.eztaxi"
