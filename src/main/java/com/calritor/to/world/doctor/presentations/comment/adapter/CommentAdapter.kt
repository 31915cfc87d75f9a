/*
 * Binds a list of Comment objects to comment_item rows with alternating background colours and a
 * formatted date line. The adapter reads the public items list directly, so any caller that edits
 * items must notify the adapter afterwards.
 */
package com.calritor.to.world.doctor.presentations.comment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calritor.to.world.doctor.R
import com.calritor.to.world.doctor.extensions.dayOfMonth
import com.calritor.to.world.doctor.extensions.dayStringFormat
import com.calritor.to.world.doctor.extensions.getMonthName
import com.calritor.to.world.doctor.extensions.month
import com.calritor.to.world.doctor.extensions.year
import com.calritor.to.world.doctor.model.Comment

import kotlinx.android.synthetic.main.comment_item.view.*

class CommentAdapter(var items: ArrayList<Comment> = arrayListOf()): RecyclerView.Adapter<ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val comment = items[position]
        // Even positions use comment_un_select and odd positions use comment_select, so rows 0, 1
        // and 2 alternate.
        holder.itemView.commentItemRootView.setBackgroundColor(ContextCompat.getColor(
            holder.itemView.context, if (position % 2 == 0) R.color.comment_un_select else R.color.comment_select))
        holder.itemView.commentLabel.text = comment.comment
        // Builds "day month, year": for example, a month value of 0 is looked up in the months
        // array as 1. The month part uses !!, so timeStamp must not be null here.
        holder.itemView.commentTime.text = "${comment.timeStamp?.dayOfMonth?.dayStringFormat()} ${
            holder.itemView.context?.resources?.getStringArray(R.array.months)
                ?.getMonthName(comment.timeStamp?.month!! + 1, true) }" +
                ", ${comment.timeStamp?.year}"

    }

    override fun getItemCount(): Int= items.size

}
