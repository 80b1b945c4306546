// Stand-in for LastAdapter 2.0.0 (com.github.nitrico.lastadapter, not served by the registry).
package com.github.nitrico.lastadapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/** A row: its binding and the view holding it. */
class Holder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

/** How the items of one class are shown: a data binding layout. */
open class BaseType(val layout: Int)

/**
 * Only onBind exists here; LastAdapter's Type also has onCreate, onClick and onRecycle.
 */
class Type<B : ViewDataBinding>(layout: Int) : BaseType(layout) {
    internal var bindCallback: ((Holder<B>) -> Unit)? = null

    /** Runs after the item is set on the row's binding and bound. */
    fun onBind(callback: (Holder<B>) -> Unit): Type<B> {
        bindCallback = callback
        return this
    }
}
