/*
 * Shows payment methods as radio-button rows and keeps the selection in each item's isChecked
 * flag. A tap clears the other flags, redraws every row from them, then passes the tapped item to
 * the caller's callback.
 */
package com.obvomex.app1.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app1.R
import com.obvomex.app1.network.models.payments.PaymentMethodResponse
import com.obvomex.baselibrary.utils.AMSViewUtils

class PaymentMethodsAdapter(
    private val itemList: List<PaymentMethodResponse>,
    var context: Context,
    private val onItemClicked: (data: PaymentMethodResponse) -> Unit
) : RecyclerView.Adapter<PaymentMethodsAdapter.CustomViewHolder>() {

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val tempListResponse = itemList[position]
        holder.shippingMethodName.text =
            AMSViewUtils.asHtmlString2(tempListResponse.title)
        // Read from the flag on each bind, so a recycled row shows this item's state and not the
        // previous one's.
        holder.btnRadio.isChecked = tempListResponse.isChecked
        holder.btnRadio.setOnClickListener {
            // The title must be non-null here. Flags change before the redraw so rebinding reads
            // them, and the callback runs last.
            removeOtherChecks(tempListResponse.title!!)
            notifyDataSetChanged()
            onItemClicked(tempListResponse)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_payment_method_row_item,
            parent, false
        )
        return CustomViewHolder(listItem)
    }

    // Only the item whose title matches stays checked.
    private fun removeOtherChecks(selectedItem: String) {
        itemList.forEach {
            // Matching is by string equality, so items with equal titles are checked together.
            it.isChecked = it.title == selectedItem
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per inflated row and reused on every bind.
         */
        val shippingMethodName: TextView = itemView.findViewById(R.id.tvPaymentMethodName)
        val btnRadio: RadioButton = itemView.findViewById(R.id.btnRadio)

    }
}
