/*
 * Dialog fragment base that keeps a subclass-built view binding only while its view exists, and
 * releases it in onDestroyView.
 */
package com.elterel.unitedrentals.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BindingDialogFragment<T : ViewBinding> : BaseDialogFragment() {

    private var viewBinding: T? = null

    /**
     * Non-null only between onCreateView and onDestroyView, and reading it outside that window
     * throws NullPointerException.
     */
    val binding: T
        get() = viewBinding!!

    protected abstract fun bindView(container: ViewGroup?): T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = bindView(container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
