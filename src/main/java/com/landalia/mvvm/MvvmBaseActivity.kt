/*
 * Base activity that inflates a data-binding layout, gets a ViewModel of the class the subclass
 * names, and finishes itself when that ViewModel's finishEvent fires. Subclasses supply the layout
 * id, the ViewModel class and initData.
 */
package com.landalia.mvvm

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.landalia.activity.BaseActivity
import com.landalia.mvvm.view.IBaseView
import com.landalia.mvvm.viewmodel.BaseViewModel

abstract class MvvmBaseActivity<V : ViewDataBinding, VM : BaseViewModel> : BaseActivity(),
    IBaseView {

    companion object {
        const val TAG = "MvvmBaseActivity"
    }

    lateinit var viewModel: VM

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getViewModelClass(): Class<VM>

    lateinit var viewDataBinding: V

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(getViewModelClass())
    }

    private fun performDataBinding() {

        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId())

    }

    /**
     * Order matters: the binding comes first, then viewModel, because initLiveData reads the
     * lateinit viewModel and would throw if it were unset. initData runs last, with both ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        performDataBinding()
        initViewModel()
        initLiveData()
        initData()
    }

    open fun initLiveData() {
        // Overrides should call super to keep this finish observer.
        viewModel.finishEvent.observe(this, Observer { finish() })
    }

    abstract fun initData()

}
