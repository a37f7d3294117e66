/*
 * Holds a data binding, using its root view as the holder's item view.
 */
package com.obvomex.app1.base

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder<out BINDING : ViewDataBinding> constructor(val binder: BINDING) :
    RecyclerView.ViewHolder(binder.root)
