/*
 * Implemented by items that carry a Bundle of arguments for an action.
 */
package com.lordevia.ezarchetypelib.db.wrappers

import android.os.Bundle

/**
 * Supplies the arguments of the action started from an item.
 */
interface ArgsHolder {
    fun args(): Bundle
}
