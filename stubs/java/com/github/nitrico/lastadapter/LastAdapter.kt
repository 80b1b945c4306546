// Stand-in for LastAdapter 2.0.0 (com.github.nitrico.lastadapter, not served by the registry): a
// RecyclerView adapter that inflates each item's data binding layout, by the item's class, and sets
// the item on the binding variable.
package com.github.nitrico.lastadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * LastAdapter itself watches an ObservableList and updates rows on its own; this stub registers
 * for no list changes, so rows change only when the adapter is notified.
 */
class LastAdapter(
    private val list: List<Any>,
    private val variable: Int,
    stableIds: Boolean = false
) : RecyclerView.Adapter<Holder<ViewDataBinding>>() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun with(list: List<Any>, variable: Int, stableIds: Boolean = false) = LastAdapter(list, variable, stableIds)
    }

    private val types = LinkedHashMap<Class<*>, BaseType>()

    init {
        setHasStableIds(stableIds)
    }

    inline fun <reified T : Any> map(type: BaseType): LastAdapter = map(T::class.java, type)

    fun map(clazz: Class<*>, type: BaseType): LastAdapter {
        types[clazz] = type
        return this
    }

    private fun typeOf(position: Int): BaseType {
        val item = list[position]
        return types[item.javaClass]
            ?: types.entries.firstOrNull { it.key.isInstance(item) }?.value
            ?: throw IllegalStateException("No type mapped for ${item.javaClass.name}")
    }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int) = typeOf(position).layout

    override fun getItemId(position: Int): Long =
        (list[position] as? StableId)?.stableId ?: super.getItemId(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<ViewDataBinding> =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: Holder<ViewDataBinding>, position: Int) {
        holder.binding.setVariable(variable, list[position])
        holder.binding.executePendingBindings()
        ((typeOf(position) as? Type<ViewDataBinding>)?.bindCallback)?.invoke(holder)
    }
}
