package com.elterel.unitedrentals.base.list

import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elterel.unitedrentals.core.base.ListItem

/** A row delegate: says whether it draws an item. */
interface ListItemDelegate {
    fun isDelegateForDataType(data: ListItem): Boolean
}

/** Holds the row delegates of an adapter; the first delegate that accepts an item draws it. */
class ListDelegateManager<D> {
    val delegates = mutableListOf<D>()
    fun addDelegates(vararg delegate: D) {
        delegates.addAll(delegate)
    }
}

/** The item list and delegate lookup both adapters below share. */
abstract class DelegatingListAdapter<T : ListItem, D : ListItemDelegate, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {
    protected val delegateManager = ListDelegateManager<D>()
    private val items = mutableListOf<T>()

    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun isNotEmpty(): Boolean = items.isNotEmpty()

    fun getItemAt(position: Int): T = items[position]

    fun updateItemAt(position: Int, item: T) {
        items[position] = item
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        delegateManager.delegates.indexOfFirst { it.isDelegateForDataType(items[position]) }
}

/** A RecyclerView adapter that hands each item to the delegate registered for its type. */
abstract class ListAdapter<T : ListItem> : DelegatingListAdapter<T, ListAdapterDelegate<out T>, ListViewHolder<T>>() {
    private var selected = RecyclerView.NO_POSITION
    private var lastAnimatedPosition = -1

    val selectedPosition: Int get() = selected

    fun setSelectedPosition(position: Int) {
        selected = position
    }

    /** Selects position and redraws the row that was selected and the new one. */
    fun resetItem(position: Int) {
        val old = selected
        selected = position
        if (old != RecyclerView.NO_POSITION) notifyItemChanged(old)
        notifyItemChanged(position)
    }

    /** Fades a row in the first time its position is shown. */
    fun setFadeInAnimation(view: View, position: Int) {
        if (position > lastAnimatedPosition) {
            view.startAnimation(AlphaAnimation(0f, 1f).apply { duration = FADE_IN_MILLIS })
            lastAnimatedPosition = position
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder<T> =
        (delegateManager.delegates[viewType] as ListAdapterDelegate<T>).createViewHolder(parent, this)

    override fun onBindViewHolder(holder: ListViewHolder<T>, position: Int) = holder.bindData(getItemAt(position))

    private companion object {
        const val FADE_IN_MILLIS = 300L
    }
}

abstract class ListAdapterDelegate<T : ListItem> : ListItemDelegate {
    protected abstract fun onCreateViewHolder(parent: ViewGroup, adapter: ListAdapter<T>): ListViewHolder<T>
    fun createViewHolder(parent: ViewGroup, adapter: ListAdapter<T>): ListViewHolder<T> = onCreateViewHolder(parent, adapter)
}

abstract class ListViewHolder<T : ListItem>(binding: ViewBinding, val adapter: ListAdapter<T>) :
    RecyclerView.ViewHolder(binding.root) {
    abstract fun bindData(data: T)
}

/** The same delegating adapter for rows that keep their binding in the view holder. */
abstract class ListAdapterBinding<T : ListItem, B : ViewBinding> :
    DelegatingListAdapter<T, ListAdapterBindingDelegate<out T, out B>, ListViewHolderBinding<T, B>>() {


    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolderBinding<T, B> =
        (delegateManager.delegates[viewType] as ListAdapterBindingDelegate<T, B>).createViewHolder(parent, this)

    override fun onBindViewHolder(holder: ListViewHolderBinding<T, B>, position: Int) = holder.bindData(getItemAt(position))
}

abstract class ListAdapterBindingDelegate<T : ListItem, B : ViewBinding> : ListItemDelegate {
    protected abstract fun onCreateViewHolder(parent: ViewGroup, adapter: ListAdapterBinding<T, B>): ListViewHolderBinding<T, B>
    fun createViewHolder(parent: ViewGroup, adapter: ListAdapterBinding<T, B>): ListViewHolderBinding<T, B> =
        onCreateViewHolder(parent, adapter)
}

abstract class ListViewHolderBinding<T : ListItem, B : ViewBinding>(val binding: B, val adapter: ListAdapterBinding<T, B>) :
    RecyclerView.ViewHolder(binding.root) {
    abstract fun bindData(data: T)
}
