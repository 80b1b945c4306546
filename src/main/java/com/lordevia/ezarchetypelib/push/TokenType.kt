/*
 * Two token kinds, OLD_SENDER and NEW_SENDER, with no behavior attached here.
 */
package com.lordevia.ezarchetypelib.push

enum class TokenType {
    OLD_SENDER, NEW_SENDER
}
