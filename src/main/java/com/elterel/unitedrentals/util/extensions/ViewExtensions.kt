/*
 * Android view helpers for visibility, soft-keyboard control, focus and click flags, Glide image
 * loading, compound drawables, fade and slide animations, and spinner width. keyboardFocusAware
 * builds on catchFocus and hideKeyboard, and the slide helpers start fadeInOutAnim alongside a
 * translationY animator so both run at once. No helper keeps state; everything lives on the view
 * it is called on.
 */
package com.elterel.unitedrentals.util.extensions

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.InputType
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.elterel.unitedrentals.R

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * toggleSoftInput toggles, so calling this while the keyboard is shown can hide it instead.
 */
fun View.showSoftKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
        InputMethodManager.SHOW_FORCED,
        InputMethodManager.SHOW_IMPLICIT
    )
}

fun View.catchFocus() {
    isClickable = true
    isFocusable = true
    isFocusableInTouchMode = true
}

fun View.keyboardFocusAware(extraAction: (() -> Unit)? = null) {
    catchFocus()
    // Before release the touch is consumed only when the view has a click listener, so a list
    // still scrolls; on release the listener returns the result of performClick, so the touch is
    // consumed and accessibility click handling still runs.
    setOnTouchListener { view, event ->
        view.hideKeyboard()
        if (event.action != MotionEvent.ACTION_UP) return@setOnTouchListener view.hasOnClickListeners()
        extraAction?.invoke()
        view.performClick()
    }
}

fun View.hideKeyboard() {
    (this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
        windowToken,
        0
    )
}

/**
 * Only the Done action is consumed: the field then loses focus, and the keyboard is hidden only
 * when context is not null. Other actions return false so default handling runs.
 */
fun TextInputEditText.hideKeyboardOnActionDone(context: Context?, view: View) {
    setRawInputType(InputType.TYPE_CLASS_TEXT)
    setOnEditorActionListener { editText, actionCode, _ ->
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            editText.clearFocus()
            context?.hideKeyboard(view)
            true
        }
        else false
    }
}

fun Button.clickAware() {
    isClickable = true
    isFocusableInTouchMode = true
}

fun Button.notClickAware() {
    isClickable = false
    isFocusableInTouchMode = false
}

/**
 * An empty url skips Glide: the placeholder is set directly, or the current image is left as it is
 * when none is given. Otherwise Glide, tied to the given view's lifecycle, center-crops the image
 * and shows the placeholder or the default grey logo while loading.
 */
fun ImageView.loadImageCenterCrop(view: View, url: String, placeholder: Int? = null) {
    if (url.isEmpty()) {
        placeholder?.let {
            this.setImageDrawable(ContextCompat.getDrawable(view.context, it))
        }
        return
    }

    Glide.with(view)
        .load(url)
        .centerCrop()
        .placeholder(placeholder ?: R.drawable.ur_logo_small_grey)
        .into(this)
}

/**
 * The resolved resource replaces any background already set.
 */
fun View.addRipple() = with(TypedValue()) {
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
    setBackgroundResource(resourceId)
}

/** Puts the drawable at the start of the text, in its own size; the other sides get none. */
fun TextView.setDrawableLeft(drawableRes: Int) = setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)

fun TextView.clearDrawables() = setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

/**
 * Fading to 0 runs the callback and then applies hideType; any other target makes the view visible
 * first so the fade-in can be seen. The animator starts from the current alpha, so fading in a
 * view already at full alpha shows no change. Passing hideType = View.INVISIBLE keeps its layout
 * space once hidden.
 */
fun View.fadeInOutAnim(targetAlpha: Float, duration: Long = 250L, delay: Long = 0, hideType: Int = View.GONE, onEndCallback: (() -> Unit)? = null) {
    if (targetAlpha == 0.0f) {
        ObjectAnimator.ofFloat(this, "alpha", targetAlpha).apply {
            setDuration(duration)
            startDelay = delay
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    onEndCallback?.invoke()
                    if (targetAlpha == 0.0f) {
                        this@fadeInOutAnim.visibility = hideType
                    }
                }
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
        }.start()
    } else {
        visibility = View.VISIBLE
        ObjectAnimator.ofFloat(this, "alpha", targetAlpha).apply {
            setDuration(duration)
            startDelay = delay
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator){}
                override fun onAnimationEnd(animator: Animator) {
                    onEndCallback?.invoke()
                    this@fadeInOutAnim.visibility = View.VISIBLE
                }
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
        }.start()
    }
}

/**
 * Both animators run together for 250 ms, so the view fades to GONE while moving 90 pixels down.
 */
fun View.fadeOutAndSlide() {
    fadeInOutAnim(0.0f)
    ObjectAnimator.ofFloat(this, "translationY", 90f).apply {
        duration = 250
        start()
    }
}

fun View.fadeInAndSlideBack() {
    fadeInOutAnim(1.0f)
    ObjectAnimator.ofFloat(this, "translationY", 0f).apply {
        duration = 250
        start()
    }
}

/**
 * Example: mainWidth 40, digitWidth 10 and maxLength 3 give 40 + 10 * 3 = 70 pixels. The existing
 * layoutParams are changed and set back, so the spinner must already have them.
 */
fun Spinner.addWidth(maxLength: Int, mainWidth: Int? = null, digitWidth: Int? = null) {
    val width = mainWidth ?: resources.getDimension(R.dimen.thirty_two_dp).toInt()
    val digitWidthDp = digitWidth ?: resources.getDimension(R.dimen.eighteen_dp).toInt()
    val maxWidth = width + digitWidthDp * maxLength
    val layoutParams: ViewGroup.LayoutParams = layoutParams
    layoutParams.width = maxWidth
    setLayoutParams(layoutParams)
}
