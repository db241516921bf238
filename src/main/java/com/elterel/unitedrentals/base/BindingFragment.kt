/*
 * Fragment base implementing BaseView that builds its view through a subclass-supplied binding and
 * drops the reference when the view is destroyed.
 */
package com.elterel.unitedrentals.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.elterel.unitedrentals.core.base.BaseView

abstract class BindingFragment<T: ViewBinding>: Fragment(), BaseView {
    private var viewBinding: T? = null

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
        // The fragment can outlive its view, so clearing the binding here stops it holding the old
        // view hierarchy, and binding then throws until onCreateView runs again.
        viewBinding = null
    }
}
