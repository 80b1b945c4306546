/*
 * The two display durations a Message reports, INFO and INDEFINITE.
 */
package com.lordevia.ezarchetypelib.rx

enum class MessageDuration {
    INFO, INDEFINITE
}
