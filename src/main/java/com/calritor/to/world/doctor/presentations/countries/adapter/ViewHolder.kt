/*
 * Bare RecyclerView holder; CountryAdapter finds its child views by id.
 */
package com.calritor.to.world.doctor.presentations.countries.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
