// Stand-in for LastAdapter 2.0.0 (com.github.nitrico.lastadapter, not served by the registry).
package com.github.nitrico.lastadapter

/** An item with an id that stays the same while the item is in the list. */
interface StableId {
    val stableId: Long
}
