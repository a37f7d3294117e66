/*
 * Lists languages as rows with a name, a title and a radio button, and keeps at most one name
 * checked by rewriting the models' flags on each tap. A tap clears every other name's flag,
 * redraws all rows from the updated models and then passes the chosen model to the callback.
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
import com.obvomex.app1.network.models.customerLanguage.CustomerLanguageModel

class LanguageAdapter(
    private var itemList: ArrayList<CustomerLanguageModel>,
    var context: Context,
    private var onItemClicked: (CustomerLanguageModel) -> Unit
) :
    RecyclerView.Adapter<LanguageAdapter.CustomViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val item: CustomerLanguageModel = itemList[position]
        holder.tvLanguage.text = item.name

        holder.tvTranslation.text = item.title

        // The check state comes from the model on every bind, because recycled rows would
        // otherwise keep the button state of the row they showed before.
        holder.btnRadio.isChecked = item.isChecked
        holder.btnRadio.setOnClickListener(View.OnClickListener {
            // Flags change before the redraw, so every row reads the new state; the callback runs
            // last, after the list already shows the choice.
            removeOtherChecks(item.name)
            notifyDataSetChanged()
            onItemClicked(item)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_row_language, parent, false)
        return CustomViewHolder(view)
    }

    private fun removeOtherChecks(selectedLanguage: String?) {
        // Matching is by name, so two entries with the same name are both checked, and a null name
        // checks every entry whose name is also null. For example, with English checked, tapping
        // French sets English to false and French to true.
        itemList.forEach { it.isChecked = (it.name == selectedLanguage) }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLanguage: TextView = itemView.findViewById(R.id.tvLanguage)
        val tvTranslation: TextView = itemView.findViewById(R.id.tvTranslation)
        val btnRadio: RadioButton = itemView.findViewById(R.id.btnRadio)
    }

}
