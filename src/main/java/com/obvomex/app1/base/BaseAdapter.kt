package com.obvomex.app1.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Single-view-type data-binding adapter. Subclasses supply layoutId and bind. Every row inflates
 * the same layout.
 */
@StabilityInferred(parameters = 0)
abstract class BaseAdapter<BINDING : ViewDataBinding, T : BaseListAdapterItem>(
    data: List<T>
) : RecyclerView.Adapter<BaseViewHolder<BINDING>>() {

    @get:LayoutRes
    abstract val layoutId: Int

    var data: List<T> = data

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BINDING> {
        val binding = DataBindingUtil.inflate<BINDING>(
            LayoutInflater.from(parent.context),
            layoutId,
            parent,
            false
        )
        return BaseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<BINDING>, position: Int) {
        // position indexes the current list. Assigning data directly does not notify the
        // RecyclerView; updateData does.
        bind(holder.binder, data[position])
    }

    /**
     * Update the data for this adapter
     *
     * @param list
     */
    fun updateData(list: List<T>) {
        this.data = list
        // Full refresh: every visible row rebinds and no item change animations run.
        notifyDataSetChanged()
    }

    /**
     * This is method needs to be implemented by the subclass. Once implemented, the framework
     * will call back here whenever it needs to bind the objects data to the UI designer by the
     * designer
     *
     * @param binding
     * @param item
     */
    abstract fun bind(binding: BINDING, item: T)
}
