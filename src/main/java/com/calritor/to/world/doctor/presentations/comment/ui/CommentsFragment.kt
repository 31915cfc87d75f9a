/*
 * Shows the comments for one country in a list that supports pull to refresh and load more, and
 * lets the user add a comment. onViewCreated sets the country code on CommentVM, sets up the list,
 * observes response and error, and then starts a delayed first load. Refresh and load-more ask for
 * more pages, and those pages arrive through the same observer. Each response or error runs
 * endLoading. The adapter's items list is edited in place before each notifyDataSetChanged.
 */
package com.calritor.to.world.doctor.presentations.comment.ui

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.calritor.to.world.doctor.R
import com.calritor.to.world.doctor.alert.CommentAlertDialogView
import com.calritor.to.world.doctor.extensions.getCurrentCountryCode
import com.calritor.to.world.doctor.extensions.runDelayed
import com.calritor.to.world.doctor.kepp.Keep
import com.calritor.to.world.doctor.presentations.comment.adapter.CommentAdapter
import com.calritor.to.world.doctor.presentations.comment.vm.CommentVM
import com.calritor.to.world.doctor.widget.recycler_view.PullCallback

import kotlinx.android.synthetic.main.comments_fragment.*
import kotlinx.android.synthetic.main.comments_fragment.view.*

class CommentsFragment: Fragment() {

    companion object {
        const val COUNTRY_CODE = "country_code"
    }

    private lateinit var viewModel: CommentVM

    // Starts empty and is filled only by the response observer and the new-comment callback.
    var adapter: CommentAdapter? = CommentAdapter(arrayListOf())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(CommentVM::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.comments_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the argument only when it is a String; otherwise it falls back to
        // getCurrentCountryCode, whose null result would throw on !!.
        viewModel.countryCode = arguments?.get(COUNTRY_CODE) as? String ?: context?.getCurrentCountryCode()!!
        // Must run before the observer is registered, because the observer reads the itemLimit
        // that is set here.
        initRecyclerView()
        viewModel.response.observe(this@CommentsFragment, { triple ->
            endLoading()
            // The first flag acts as a reset: an empty reset page shows the no-comments label, and
            // a non-empty one replaces the list; other pages are appended.
            if (triple.first && (triple.third.comments.isNullOrEmpty())) {
                noComments()
                return@observe
            }
            requireView().noCommentsLabel.visibility = View.GONE
            if (triple.first) adapter?.items?.clear()
            // fewer items than the page size means the list is complete
            if (triple.third.comments?.size!! < requireView().pullToLoadView?.itemLimit!!) {
                // For example, with itemLimit 10, a page of 7 marks all items loaded, while a page
                // of exactly 10 keeps load-more going.
                requireView().pullToLoadView?.isLoadedAllItemEnable(true)
            }
            triple.third.comments?.forEach {
                adapter?.items?.add(it)
            }
            adapter?.notifyDataSetChanged()
        })
        // A failed request ends the indicators too, so that the list can be pulled or scrolled again.
        viewModel.error.observe(this@CommentsFragment, { endLoading() })
        // The first load is a reset request that starts after 800 ms.
        runDelayed(800L) { viewModel.comments(true) }
        // Shown only when Keep reports no earlier comment and the list's country matches
        // getCurrentCountryCode.
        addCommentLayout.visibility = if (Keep.with(context!!).commentYet()) View.GONE else
            if (viewModel.countryCode == context?.getCurrentCountryCode()) View.VISIBLE else View.GONE
        addComment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dialog = CommentAlertDialogView(context!!)
                // A new comment is put at the top of the list, and the add-comment row is hidden
                // afterwards.
                dialog.commentCallBack = { comment ->
                    adapter?.items?.add(0, comment)
                    adapter?.notifyDataSetChanged()
                    hideCommentButtons()
                }
                dialog.show()
            }
        })
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findNavController().popBackStack()
            }
        })
    }

    fun hideCommentButtons() {
        requireView().addCommentLayout?.visibility = View.GONE
    }

    private fun endLoading() {
        loadingView.visibility = View.GONE
        requireView().pullToLoadView?.setComplete()
        requireView().pullToLoadView?.isLoadingEnable(false)
    }

    private fun noComments() {
        requireView().noCommentsLabel.visibility = View.VISIBLE
    }

    private fun initRecyclerView() {

        pullToLoadView.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        pullToLoadView?.recyclerView?.clipToPadding = false
        pullToLoadView?.isLoadMoreEnabled(true)
        pullToLoadView?.isPullToRefresh(true)
        // The page limit is taken from the ViewModel's take, so the completeness check matches the
        // request size.
        pullToLoadView?.itemLimit = viewModel.take
        pullToLoadView?.setComplete()
        pullToLoadView?.recyclerView?.adapter = adapter
        pullToLoadView?.setPullCallback(object : PullCallback {
            override fun onRefresh() {
                // A reset request makes the observer clear the list before adding the page.
                viewModel.comments(true)
            }

            override fun onLoadMore() {
                // Turns the loading indicator on before asking for the next page; endLoading turns
                // it off again.
                requireView().pullToLoadView?.isLoadingEnable(true)
                viewModel.comments(false,true)
            }

        })
    }

}
