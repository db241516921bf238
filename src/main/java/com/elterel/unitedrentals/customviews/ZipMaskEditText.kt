/*
 * A ConstraintLayout that inflates a layout with a text field (zip), its surrounding text layout
 * (zipTil) and a mask text (zipMask), and exposes them to data binding through static adapters.
 * setZipTextWatcher sizes the field's filters to the watcher's pattern, shows that pattern in the
 * mask, and copies the watcher's update events into the field and the mask. setZipTextValidator
 * checks the text on edits and focus changes, and posts error or helper text after a 200 ms delay.
 * The two-way "zipCode" binding keeps the cached zip string in step with the field. Every
 * constructor calls init, so binding exists before any adapter touches it.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.data.Constant
import com.elterel.unitedrentals.databinding.ZipMaskEditTextBinding
import com.elterel.unitedrentals.login.shared.ZipTextWatcher
import com.elterel.unitedrentals.util.extensions.fadeInOutAnim
import com.elterel.unitedrentals.util.validator.TextValidator
import com.elterel.unitedrentals.util.validator.ValidatorResult
import java.util.Locale
import java.util.regex.Pattern

class ZipMaskEditText : ConstraintLayout {

    /**
     * Last value stored by setZipCode; null until the first call, and read back as "" through
     * zipCode.
     */
    private var zip: String? = null
    var zipTextWatcher: ZipTextWatcher? = null
        set(value) {
            // Re-assigning the same watcher is a no-op, judged by equality.
            if (value == field) {
                return
            }
            field = value
        }

    companion object {
        private const val HINT_BOX_OPACITY = 0.7f

        // Keeps only allowed zip characters and returns them upper-cased
        private val charsFilter =
            InputFilter { source: CharSequence, _: Int, _: Int, _: Spanned?, _: Int, _: Int ->
                source.fold(StringBuilder()) { acc: StringBuilder, char: Char ->
                    if (Constant.ZipCodePolicy.ZIP_CHARS.contains(char.toString().uppercase(Locale.ROOT)) ||
                        Constant.ZipCodePolicy.ZIP_CHARS.contains(char)
                    ) {
                        acc.append(char)
                    } else {
                        acc
                    }
                }.toString().uppercase(Locale.ROOT)
            }

        @InverseBindingAdapter(attribute = "zipCode")
        @JvmStatic
        fun getZipCode(view: ZipMaskEditText): String {
            // Reads the cached value, not the field text, so it matches what setListener stored
            // just before onChange.
            return view.zipCode
        }

        @BindingAdapter("inputType")
        @JvmStatic
        fun setInputType(view: ZipMaskEditText, value: Int) {
            view.binding.zip.inputType = value
        }

        @BindingAdapter("zipCodeAttrChanged")
        @JvmStatic
        fun setListener(view: ZipMaskEditText, listener: InverseBindingListener) {
            view.binding.zip.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Passing false stores the value without calling setText, which would fire
                    // this watcher again and reset the cursor.
                    view.setZipCode(s.toString(), false)
                    listener.onChange()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }

        @BindingAdapter("zipCode")
        @JvmStatic
        fun setZipCode(view: ZipMaskEditText, value: String) {
            view.setZipCode(value)
        }

        @BindingAdapter("zipTextValidator")
        @JvmStatic
        fun setZipTextValidator(view: ZipMaskEditText, validator: TextValidator?) {
            val handler = Handler(Looper.getMainLooper())
            // Length of the text at the last completion check that passed; validate gets it by
            // value, so the callback writes it back into this variable, which the text and focus
            // listeners share.
            var zipHasNextChar = 0

            view.binding.zip.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Clears messages first, and through setMessage cancels any update still
                    // pending.
                    setMessage(handler, view, "", "")

                    validator?.let {
                        val text = s.toString()
                        // The validator's focus flag is negated, and an unset flag counts as
                        // focused. While the field is focused, validate therefore takes the
                        // completion branch; error and hint messages are shown for edits made
                        // while the validator reports no focus.
                        val hasFocus = !(validator.hasFocus.value ?: true)
                        validate(it, zipHasNextChar, handler, view, text, hasFocus) { value ->
                            zipHasNextChar = value
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            view.binding.zip.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    validator?.initializeValidator()
                }

                validator?.setFocus(hasFocus)

                maskVisibility(hasFocus, view)

                // setText fires the text watchers again, so trimming also re-runs the listener
                // above.
                view.binding.zip.setText(view.binding.zip.text.toString().trim())

                if (!hasFocus) {
                    // Uses the default hasFocus of true, so leaving the field shows the full error
                    // or hint result.
                    validate(validator, zipHasNextChar, handler, view, view.binding.zip.text.toString()) { value ->
                        zipHasNextChar = value
                    }
                }
            }

            val text = view.binding.zip.text.toString()
            // Validates text that is already there when the validator is bound, unless the field
            // is focused.
            if (validator != null && text.isNotEmpty() && view.binding.zip.hasFocus().not()) {
                validate(validator, zipHasNextChar, handler, view, text) { value ->
                    zipHasNextChar = value
                }
            }
        }

        private fun setMessage(
            handler: Handler,
            view: ZipMaskEditText,
            error: String,
            helper: String
        ) {
            // Drops every pending post on this handler, so within 200 ms only the latest message
            // is applied. Each setZipTextValidator call makes its own handler.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                view.binding.zipTil.error = error
                view.binding.zipTil.helperText = helper
            }, 200)
        }

        // Completes the input with the rest of the mask and checks whether it forms a valid code
        private fun checkNextLetter(s: String, view: ZipMaskEditText): Boolean {
            val zipPattern = view.zipTextWatcher?.zipPattern
            zipPattern?.let {
                // The length filter from setZipTextWatcher keeps s no longer than the pattern,
                // which substring needs. For example, with a five-char pattern "00000" and text
                // "123", value becomes "12300" and matches the digit pattern.
                val nextChars =
                    it.substring(s.length, it.length)
                val value = s + nextChars
                val canadaFull = Pattern.compile("[0-9]{5}(-[0-9]{4})?")
                val canadaPartial =
                    Pattern.compile("[A-Za-z]\\d[A-Za-z]( \\d[A-Za-z]\\d)?")
                return canadaPartial.matcher(value).matches() ||
                        canadaFull.matcher(value).matches()
            }
            // With no watcher set, there is no pattern to complete against.
            return false
        }

        private fun validate(
            validator: TextValidator?,
            zipHasNextChar: Int,
            handler: Handler,
            view: ZipMaskEditText,
            text: String,
            hasFocus: Boolean = true,
            updateNextChar: (Int) -> Unit
        ) {
            validator?.let {
                val result = it.validate(text)
                // In the other branch, messages are cleared only when the completed text matches
                // and the length differs from the one recorded last, and that length is then
                // recorded. With text "123" and a recorded 3, nothing happens.
                if (hasFocus) {
                    when (result) {
                        is ValidatorResult.Success -> {
                            setMessage(handler, view, "", "")
                        }
                        is ValidatorResult.Error -> {
                            setMessage(handler, view, result.text, "")
                        }
                        is ValidatorResult.Hint -> {
                            setMessage(handler, view, "", result.text)
                        }
                        else -> {}
                    }
                } else {
                    val nextLetter = checkNextLetter(text, view)
                    val valuesAreDifferent = text.length != zipHasNextChar
                    if (nextLetter && valuesAreDifferent) {
                        setMessage(handler, view, "", "")
                        updateNextChar(text.length)
                    }
                }
            }
        }

        private fun maskVisibility(hasFocus: Boolean, view: ZipMaskEditText?) {
            view ?: return

            // The mask fades to 0.7 opacity while focused and fades out otherwise, over 100 ms.
            val visibility = if (hasFocus) {
                HINT_BOX_OPACITY
            } else {
                0f
            }

            view.binding.zipMask.fadeInOutAnim(visibility, 100L)
        }

        @InverseBindingAdapter(attribute = "zipTextWatcher")
        @JvmStatic
        fun getZipTextWatcher(view: ZipMaskEditText): ZipTextWatcher? {
            return view.zipTextWatcher
        }

        @BindingAdapter("zipTextWatcher")
        @JvmStatic
        fun setZipTextWatcher(view: ZipMaskEditText, watcher: ZipTextWatcher?) {
            // A null watcher leaves the earlier filters and listeners in place.
            watcher ?: return
            view.zipTextWatcher = watcher

            val lengthFilter: InputFilter = InputFilter.LengthFilter(watcher.zipPattern.length)
            // Replaces any earlier filters: charsFilter cleans the input first, then the length is
            // capped at the pattern length.
            view.binding.zip.filters = arrayOf(charsFilter, lengthFilter)

            view.binding.zipMask.setText(watcher.zipPattern)
            view.binding.zip.addTextChangedListener(watcher)

            // observeForever applies the updates regardless of any lifecycle state.
            watcher.updateTextEvent.observeForever {
                view.binding.zip.setText(it.first)
                // setSelection throws when the index is past the text, which can happen if the
                // filters shortened it. In that case the index is taken from the field's text
                // length instead.
                val selection = if (it.second > view.binding.zip.text.toString().length) {
                    view.binding.zip.text.toString().length
                } else {
                    it.second
                }
                view.binding.zip.setSelection(selection)
            }

            watcher.updateMaskTextEvent.observeForever {
                view.binding.zipMask.setText(it)
            }

            // postValue delivers the signal on the main thread later, not during this call.
            view.zipWatcherSetEvent.postValue(Unit)
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        init()
    }

    /**
     * internal so the companion's adapters can reach the inflated views.
     */
    internal lateinit var binding: ZipMaskEditTextBinding
    val zipWatcherSetEvent = SingleLiveEvent<Unit>()

    private fun init() {
        val inflater = LayoutInflater.from(context)
        binding = ZipMaskEditTextBinding.inflate(inflater, this)
    }

    val zipCode: String
        get() = zip ?: ""

    fun setZipCode(value: String, bindText: Boolean = true) {
        // Equal values are ignored, which stops setText loops between the binding setter and the
        // text listener.
        if (zip != value) {
            zip = value
            if (bindText) {
                binding.zip.setText(value)
            }
        }
    }
}
