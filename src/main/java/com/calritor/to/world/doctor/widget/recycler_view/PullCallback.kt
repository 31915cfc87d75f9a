/*
 * PullToLoadView calls onRefresh when pulled and onLoadMore at its last row.
 */
package com.calritor.to.world.doctor.widget.recycler_view

interface PullCallback {
    fun onRefresh()

    fun onLoadMore()
}
