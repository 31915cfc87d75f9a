/*
 * Shows a dialog that cannot be cancelled, where the user types a comment and sees a live length
 * counter, then sends it through CountryService with the AppManager token and the current country
 * code. While the request runs, the buttons and text field are locked and a progress bar is shown.
 * On success the comment is recorded with Keep, passed to commentCallBack as a Comment stamped
 * with the current time, and the dialog closes. On failure the controls are unlocked so the user
 * can retry.
 */
package com.calritor.to.world.doctor.alert

import android.app.Dialog
import android.content.Context
import androidx.core.view.isVisible
import com.calritor.to.world.doctor.R
import com.calritor.to.world.doctor.app_manager.AppManager
import com.calritor.to.world.doctor.extensions.getCurrentCountryCode
import com.calritor.to.world.doctor.extensions.onChange
import com.calritor.to.world.doctor.kepp.Keep
import com.calritor.to.world.doctor.model.Comment
import com.calritor.to.world.doctor.network.client.extension.go
import com.calritor.to.world.doctor.service.CountryService
import com.calritor.to.world.doctor.service.request.CommentRequest
import kotlinx.android.synthetic.main.alert_dialog_view.*

class CommentAlertDialogView(ctx: Context): Dialog(ctx, R.style.TransparentDialogTheme) {
    var commentCallBack: ((Comment) -> Unit)? = null

    init {
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        this.setContentView(R.layout.alert_dialog_view)

        commentEditText.onChange {
            // The counter only displays the length: for example, 12 typed characters show
            // "12/200".
            this.commentCounterLabel.text = "${it.length}/200"
        }

        this.alertNegativeButton.setOnClickListener {
            this.dismiss()
        }

        this.alertPositiveButton.setOnClickListener {
            comment()
        }
    }

    private fun comment() {
        // Empty text sends nothing and leaves the controls enabled; text of only spaces passes
        // this check.
        if (this.commentEditText.text.toString().isEmpty()) return
        // Locking the controls before the call stops a second tap from sending a duplicate
        // request.
        initButtons(false)
        CountryService.getClient().comment(
            CommentRequest(
                AppManager.getInstance().token,
                this.context.getCurrentCountryCode(),
                this.commentEditText.text.toString()
            )
        ).go(success = {
            Keep.with(this.context).comment()
            initButtons(false)
            this.commentCallBack?.invoke(
                Comment(
                    this.commentEditText.text.toString(),
                    System.currentTimeMillis()
                )
            )
            this.dismiss()
        }, responseFailure = { _, _  ->
            initButtons(true)
        })
    }

    // With false, the progress bar shows and all three controls are disabled; true reverses this.
    private fun initButtons(isEnable: Boolean = true) {
        this.progressBar.isVisible = !isEnable
        this.alertNegativeButton.isEnabled = isEnable
        this.alertPositiveButton.isEnabled = isEnable
        this.commentEditText.isEnabled = isEnable
    }
}
