/*
 * The message categories INFO and ERROR, returned by each Message's type property.
 */
package com.lordevia.ezarchetypelib.rx

enum class MessageType {
    INFO, ERROR
}
