/*
 * Exposes lookup tables that map action resource ids to context actions and to API actions.
 */
package com.lordevia.eztaxi.di.actions

import android.util.SparseArray
import com.lordevia.ezarchetypelib.action.ContextAction

interface ActionsRepository {
    val contextActions: SparseArray<ContextAction>
    val apiActions: SparseArray<ApiAction>
}
