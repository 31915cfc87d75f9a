/*
 * Helpers used across the app: the device's country code, callbacks for text edits and for delayed
 * work on the main thread, keyboard hiding, and the date fields of a millisecond timestamp.
 * Long.month is 0-based while getMonthName takes a 1-based month, so a caller adds one between
 * them.
 */
package com.calritor.to.world.doctor.extensions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.util.Calendar
import java.util.Locale

/**
 * The device's country as an upper-case ISO code: the telephony network's, else the SIM's, else
 * the default locale's.
 */
fun Context.getCurrentCountryCode(): String {
    val telephony = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    // Empty values are skipped like null ones: a network ISO of "de" gives "DE", and an empty one
    // falls through to the SIM's.
    val code = listOf(telephony?.networkCountryIso, telephony?.simCountryIso).firstOrNull { !it.isNullOrEmpty() }
    return (code ?: Locale.getDefault().country).uppercase(Locale.ROOT)
}

/**
 * Each call stacks one more watcher, never removed, that reports the whole text after every edit.
 */
fun EditText.onChange(onChange: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(text: Editable?) {
            onChange(text.toString())
        }
    })
}

fun runDelayed(millis: Long, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(block, millis)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Reads from a new Calendar in the default time zone on each call.
 */
private fun Long.field(field: Int) = Calendar.getInstance().also { it.timeInMillis = this }.get(field)

val Long.dayOfMonth get() = field(Calendar.DAY_OF_MONTH)

/**
 * 0-based, as Calendar counts months.
 */
val Long.month get() = field(Calendar.MONTH)

val Long.year get() = field(Calendar.YEAR)

fun Int.dayStringFormat() = "%02d".format(this)

/**
 * The name of a 1-based month, cut to three letters when short.
 */
fun Array<String>.getMonthName(month: Int, short: Boolean) =
    this[month - 1].let { if (short) it.take(3) else it }
