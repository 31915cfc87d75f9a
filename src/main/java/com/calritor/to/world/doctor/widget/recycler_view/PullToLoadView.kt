/*
 * Three flags gate onLoadMore. The caller turns paging on, marks a page as loading with
 * isLoadingEnable(true) and back to false when it ends, and marks the end of the data with
 * isLoadedAllItemEnable(true), which a pull refresh clears. While loading is false, each scroll
 * event that finds the last row visible calls onLoadMore again. setComplete only stops the refresh
 * spinner.
 */
package com.calritor.to.world.doctor.widget.recycler_view

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A vertical list under pull-to-refresh that asks for the next page when it is scrolled to its
 * last row, with a loading row at the bottom while a page loads.
 */
class PullToLoadView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val recyclerView = RecyclerView(context)
    var itemLimit = 0
    private val swipeRefreshLayout = SwipeRefreshLayout(context)
    private val loadingRow = ProgressBar(context)
    private var pullCallback: PullCallback? = null
    private var loadMoreEnabled = false
    private var loading = false
    private var loadedAll = false

    init {
        layoutTransition = LayoutTransition()
        recyclerView.layoutManager = LinearLayoutManager(context)
        swipeRefreshLayout.addView(recyclerView)
        addView(swipeRefreshLayout)
        // The loading spinner is a second FrameLayout child laid over the bottom of the list, not
        // a list row; the LayoutTransition animates its showing and hiding.
        addView(loadingRow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        loadingRow.isVisible = false
        swipeRefreshLayout.setOnRefreshListener {
            // A refresh starts over, so the end-of-data mark is lifted.
            loadedAll = false
            pullCallback?.onRefresh()
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // An empty list gives -1 and never asks for more. With 30 items, seeing position
                // 29 asks for the next page. RecyclerView also calls onScrolled with zero deltas
                // after a layout, so this can fire without a scroll.
                val last = layoutManager.itemCount - 1
                if (loadMoreEnabled && !loading && !loadedAll && last >= 0 &&
                    layoutManager.findLastVisibleItemPosition() == last) pullCallback?.onLoadMore()
            }
        })
    }

    fun isPullToRefresh(enabled: Boolean) {
        swipeRefreshLayout.isEnabled = enabled
    }

    fun isLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun setPullCallback(callback: PullCallback) {
        pullCallback = callback
    }

    fun setComplete() {
        swipeRefreshLayout.isRefreshing = false
    }

    fun isLoadingEnable(enabled: Boolean) {
        loading = enabled
        loadingRow.isVisible = enabled
    }

    fun isLoadedAllItemEnable(enabled: Boolean) {
        loadedAll = enabled
    }
}
