/*
 * Shows a searchable list of countries whose data all comes from CountriesVm. The fragment starts
 * the load, then observes four LiveData fields: an error leaves the screen, the loading flag hides
 * the spinner, the search list rebuilds the adapter, and the total fills a label. Typing filters
 * the full list into the search list, and tapping a row opens the comments screen.
 */
package com.calritor.to.world.doctor.presentations.countries.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talmetec.Analytics
import com.calritor.to.world.doctor.R
import com.calritor.to.world.doctor.extensions.hideKeyboard
import com.calritor.to.world.doctor.extensions.onChange
import com.calritor.to.world.doctor.presentations.comment.ui.CommentsFragment
import com.calritor.to.world.doctor.presentations.countries.adapter.CountryAdapter
import com.calritor.to.world.doctor.presentations.countries.vm.CountriesVm

class CountriesFragment : Fragment() {

    private lateinit var viewModel: CountriesVm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the fragment, so the view model and its loaded list survive the view being
        // recreated.
        viewModel = ViewModelProvider(this).get(CountriesVm::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.countries_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.getInstance().countryListOpen()

        requireView().findViewById<RecyclerView>(R.id.countryRecyclerView).apply {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }

        // The request runs on every view creation, before the observers below attach; LiveData
        // still delivers a value already set once they register.
        viewModel.getCountries()

        viewModel.apply {
            // Any emitted value, true or false, pops back.
            errorData.observe(viewLifecycleOwner, Observer {
                findNavController().popBackStack()
            })

            loadingDisable.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<LinearLayout>(R.id.loadingView).apply {
                    visibility = View.GONE
                }
            })

            countrySearchList.observe(viewLifecycleOwner, Observer { list ->
                requireView().findViewById<TextView>(R.id.statsTotalLabel).apply { visibility = View.VISIBLE }
                requireView().findViewById<RecyclerView>(R.id.countryRecyclerView).apply {
                    // A new adapter is built for each emitted list; whatever the adapter passes to
                    // the click callback goes into the bundle under CommentsFragment.COUNTRY_CODE.
                    adapter = CountryAdapter(list) {
                        findNavController().navigate(R.id.actionCountryToComment, bundleOf(CommentsFragment.COUNTRY_CODE to it))
                    }
                }
            })

            totalCount.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.statsTotalCountLabel).apply {
                    text = it.toString()
                }
            })
        }

        requireView().findViewById<EditText>(R.id.countrySearch)?.apply {
            onChange { search ->
                viewModel.apply {
                    // Filtering always starts from the full countryList, so deleting characters
                    // widens the results again. The match is a case-sensitive substring test, an
                    // empty query keeps every country, and a missing list gives an empty result.
                    countrySearchList.value = countryList.value?.filter {
                        it.name.contains(search)
                    }?.toMutableList() ?: mutableListOf()
                }
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.closeButton)?.apply {
            setOnClickListener {
                findNavController().popBackStack()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<EditText>(R.id.countrySearch)?.apply {
            hideKeyboard()
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeated from onStart because returning from a pause calls only onResume.
        requireView().findViewById<EditText>(R.id.countrySearch)?.apply {
            hideKeyboard()
        }
    }
}
