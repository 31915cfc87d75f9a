/*
 * Shows a ranked list of countries in a RecyclerView, inflating a country_item row for each holder
 * and styling it in onBindViewHolder. The row whose code matches the context's current country
 * code gets the selected background, bold fonts and white text. Other rows alternate white and
 * gray backgrounds by position. Tapping a row passes that country's code to callBack.
 */
package com.calritor.to.world.doctor.presentations.countries.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.calritor.to.world.doctor.R
import com.calritor.to.world.doctor.extensions.getCurrentCountryCode
import com.calritor.to.world.doctor.model.Country

/**
 * items is read by index on every bind, so rows reflect a new list only after the adapter is
 * notified. When callBack is null, taps do nothing.
 */
class CountryAdapter(var items: List<Country>, var callBack: ((countryCode: String) -> Unit)?) : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.country_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        when {
            // The current country is checked on each bind, so a change of selection shows only
            // once rows are rebound.
            item.code == holder.itemView.context.getCurrentCountryCode() -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.countryItemRootView).setBackgroundResource(R.drawable.county_item_selected_shape)
                holder.itemView.findViewById<TextView>(R.id.countryItemIndex).typeface = ResourcesCompat.getFont(holder.itemView.context, R.font.font_bold)
                holder.itemView.findViewById<TextView>(R.id.countryItemName).typeface = ResourcesCompat.getFont(holder.itemView.context, R.font.font_bold)
                holder.itemView.findViewById<TextView>(R.id.countryItemIndex).setTextColor(Color.parseColor("#FFFFFF"))
                holder.itemView.findViewById<TextView>(R.id.countryItemName).setTextColor(Color.parseColor("#FFFFFF"))
                holder.itemView.findViewById<TextView>(R.id.countryItemCount).setTextColor(Color.parseColor("#FFFFFF"))
            }
            else -> {
                // Both branches set every styled property because recycled holders keep the
                // previous row's look. For example, position 0 gets the white shape and position 1
                // the gray one.
                holder.itemView.findViewById<ConstraintLayout>(R.id.countryItemRootView).setBackgroundResource(if (position % 2 == 0) R.drawable.county_item_white_shape else R.drawable.county_item_gray_shape)
                holder.itemView.findViewById<TextView>(R.id.countryItemIndex).typeface = ResourcesCompat.getFont(holder.itemView.context, R.font.font_regular)
                holder.itemView.findViewById<TextView>(R.id.countryItemName).typeface = ResourcesCompat.getFont(holder.itemView.context, R.font.font_regular)
                holder.itemView.findViewById<TextView>(R.id.countryItemIndex).setTextColor(Color.parseColor("#000000"))
                holder.itemView.findViewById<TextView>(R.id.countryItemName).setTextColor(Color.parseColor("#000000"))
                holder.itemView.findViewById<TextView>(R.id.countryItemCount).setTextColor(Color.parseColor("#00CAB2"))
            }
        }


        // Each bind replaces the previous listener with one that captures this row's item.
        holder.itemView.findViewById<ConstraintLayout>(R.id.countryItemRootView).setOnClickListener {
            callBack?.invoke(item.code)
        }

        // The index is one-based, so position 0 shows 1.
        holder.itemView.findViewById<TextView>(R.id.countryItemIndex).text = "${position + 1}"
        holder.itemView.findViewById<TextView>(R.id.countryItemName).text = item.name
        holder.itemView.findViewById<TextView>(R.id.countryItemCount).text = "${item.count}"
    }
}
