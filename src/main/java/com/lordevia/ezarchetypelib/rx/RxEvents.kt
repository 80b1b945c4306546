/*
 * Sentinel meaning "no string resource", used as the default messageId.
 */
package com.lordevia.ezarchetypelib.rx

const val NO_RESOURCE_ID = -1
