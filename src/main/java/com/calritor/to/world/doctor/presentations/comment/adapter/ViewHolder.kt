/*
 * Holds one inflated comment row for CommentAdapter, with no extra fields.
 */
package com.calritor.to.world.doctor.presentations.comment.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
