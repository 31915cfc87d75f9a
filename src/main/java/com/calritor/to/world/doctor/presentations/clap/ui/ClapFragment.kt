/*
 * Shows the clap screen: a clap image the user taps, which then gives way to a total clap count
 * observed from ClapVM. When the view is created it asks the view model for countries and shows a
 * progress bar until the totalCount LiveData emits. It also wires the buttons to navigation
 * actions and to a share chooser. Keep's clapYet flag decides whether the clap image or the count
 * is shown; flipAnimation sets that flag by calling clap. A tap records the clap with the view
 * model and analytics, then runs a two-stage flip whose midpoint swaps the visible views and may
 * show a comment prompt.
 */
package com.calritor.to.world.doctor.presentations.clap.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.talmetec.Analytics
import com.calritor.to.world.doctor.R
import com.calritor.to.world.doctor.alert.CommentAlertDialogView
import com.calritor.to.world.doctor.extensions.getCurrentCountryCode
import com.calritor.to.world.doctor.extensions.runDelayed
import com.calritor.to.world.doctor.kepp.Keep
import com.calritor.to.world.doctor.presentations.clap.vm.ClapVM
import me.grantland.widget.AutofitTextView

class ClapFragment : Fragment() {

    /**
     * Created in onCreate, so it is ready before onViewCreated calls getCountries and observes
     * totalCount.
     */
    private lateinit var viewModel: ClapVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ClapVM::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.clap_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.getInstance().clapOpen()
        // The spinner stays visible until the totalCount observer below hides it; if totalCount
        // never emits, it remains.
        this.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        viewModel.getCountries()

        // Tapping the clap image is the only path here that records a clap.
        this.requireView().findViewById<ImageView>(R.id.clapImageView).setOnClickListener {
            flipAnimation()
        }

        //total count listener
        this.requireView().findViewById<LinearLayout>(R.id.totalClapCountLayer)?.setOnClickListener {
            // Both the count area and the world stat button navigate along actionMainToCountry.
            findNavController().navigate(R.id.actionMainToCountry)
        }

        //buttons
        this.requireView().findViewById<TextView>(R.id.worldStatButtonShape).setOnClickListener {
            findNavController().navigate(R.id.actionMainToCountry)
        }

        this.requireView().findViewById<TextView>(R.id.commentsButtonShape).setOnClickListener {
            findNavController().navigate(R.id.actionMainToComment)
        }

        this.requireView().findViewById<TextView>(R.id.shareFriendButtonShape).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val shareBody: String = getString(R.string.share_string)
            intent.putExtra(Intent.EXTRA_TEXT, shareBody)
            // createChooser shows a picker every time instead of using a default share target.
            startActivity(Intent.createChooser(intent, "Share App Link Via :"))
        }

        //setup dynamic views
        if (Keep.with(context!!).clapYet()) {
            // Already clapped: show the count and hide the clap image and its shadow, which
            // matches the state flipAnimation leaves behind.
            this.requireView().findViewById<LinearLayout>(R.id.totalClapCountLayer).visibility = View.VISIBLE
            this.requireView().findViewById<ImageView>(R.id.clapImageView).visibility = View.GONE
            this.requireView().findViewById<ImageView>(R.id.clapShadowImage).visibility = View.GONE

        } else {
            // Not clapped yet: show the clap image and its shadow for tapping, and hide the count.
            this.requireView().findViewById<LinearLayout>(R.id.totalClapCountLayer).visibility = View.GONE
            this.requireView().findViewById<ImageView>(R.id.clapImageView).visibility = View.VISIBLE
            this.requireView().findViewById<ImageView>(R.id.clapShadowImage).visibility = View.VISIBLE
        }


        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; each emission
        // writes the count text and hides the spinner.
        viewModel.totalCount.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            this.requireView().findViewById<AutofitTextView>(R.id.clapTotalCountLabel).text = it.toString()
            this.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        })
    }

    /**
     * Records the clap with the view model, analytics and Keep. The container then shrinks
     * horizontally to 0 over 250 ms, the views swap at that midpoint, and the container grows back
     * over another 250 ms while the shadow fades across the whole 500 ms.
     */
    private fun flipAnimation() {
        // This is null if the fragment has no context, and that null is passed as it is to the
        // view model and to analytics.
        val countryCode = this.context?.getCurrentCountryCode()
        viewModel.clap(countryCode)
        Analytics.getInstance().countryClap(countryCode)

        // Persists the clap, so on the next view creation clapYet selects the count layout.
        Keep.with(context!!).clap()
        val oa1 = ObjectAnimator.ofFloat(this.requireView().findViewById<RelativeLayout>(R.id.clapContainerView), "scaleX", 1f, 0f)
        val oa2 = ObjectAnimator.ofFloat(this.requireView().findViewById<RelativeLayout>(R.id.clapContainerView), "scaleX", 0f, 1f)
        oa1.duration = 250
        oa2.duration = 250
        val oaFade = ObjectAnimator.ofFloat(this.requireView().findViewById<ImageView>(R.id.clapShadowImage), "alpha", 1f, 0f)
        // 250 + 250 = 500 ms, so the fade covers both flip halves and ends as the container
        // reaches full width again.
        oaFade.duration = oa1.duration + oa2.duration
        oaFade.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                this@ClapFragment.requireView().findViewById<ImageView>(R.id.clapShadowImage).visibility = View.GONE
            }
        })
        oa1.interpolator = DecelerateInterpolator()
        oa2.interpolator = AccelerateDecelerateInterpolator()

        oa1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                // Each clap creates a new player that releases itself when playback completes.
                MediaPlayer.create(context, R.raw.clap_sound).apply { setOnCompletionListener { it.release() } }.start()
                // The views swap while the container is at zero width, so the flip hides the
                // change.
                this@ClapFragment.requireView().findViewById<ImageView>(R.id.clapImageView).visibility = View.GONE
                this@ClapFragment.requireView().findViewById<LinearLayout>(R.id.totalClapCountLayer).visibility = View.VISIBLE

                showCommentAlert()

                // The second half starts only after the first one ends, which makes the flip
                // sequential; oaFade runs alongside both halves from the start.
                oa2.start()
            }
        })
        oa1.start()
        oaFade.start()
    }

    //Enable comment alert
    private fun showCommentAlert() {
        // Skipped once Keep reports commentYet; otherwise the prompt opens 300 ms after the
        // midpoint, roughly as the 250 ms second half finishes.
        if (Keep.with(context!!).commentYet()) return

        // context!! is read only when the delay fires, so the fragment must still be attached at
        // that moment.
        runDelayed(300) { CommentAlertDialogView(context!!).show() }
    }
}
