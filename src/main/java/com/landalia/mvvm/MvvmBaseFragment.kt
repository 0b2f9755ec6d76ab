/*
 * Base fragment that, in onCreateView, inflates a data-binding layout, gets a ViewModel scoped to
 * the fragment, and runs initLiveData and then initData before returning the binding root. It also
 * shows and hides one loading dialog held in loadingDialog, and adds or pops fragments on the host
 * activity's back stack.
 */
package com.landalia.mvvm

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.landalia.fragment.BaseFragment
import com.landalia.mvvm.view.IBaseView
import com.landalia.mvvm.viewmodel.BaseViewModel
import com.fenrevo.iotvideo.utils.LogUtils

abstract class MvvmBaseFragment<V : ViewDataBinding, VM : BaseViewModel> : BaseFragment(),
    IBaseView {

    companion object {
        const val TAG = "MvvmBaseFragment"
    }

    /**
     * 得到布局id
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 得到 viewModel 的类
     */
    abstract fun getViewModelClass(): Class<VM>

    /**
     * 初始化数据
     */
    abstract fun initData()


    lateinit var viewDataBinding: V

    var loadingDialog: AlertDialog? = null

    lateinit var viewModel: VM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtils.d(TAG, "onCreateView")
        // attachToRoot is false because the fragment framework attaches the returned root to
        // container itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        initViewModel()
        initData()
        return viewDataBinding.root
    }


    /**
     * 初始化 viewmodel
     */
    private fun initViewModel() {
        // ViewModelProvider(this) scopes the instance to this fragment's ViewModelStore, and
        // initLiveData runs right after, so observers exist before initData.
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        initLiveData()
    }

    open fun initLiveData() {

    }

    /**
     * 显示加载 dialog
     */
    open fun showLoadingDialog() {
        // Nothing happens if the fragment is not attached to an activity.
        var context = activity
        if (context != null) {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading2, null)
            // Each call builds a new dialog and replaces the stored reference.
            loadingDialog = AlertDialog.Builder(context, R.style.LoadingDialogTheme).create()
            loadingDialog?.let {
                // In landscape the dialog window is made non-focusable; otherwise that flag is
                // cleared.
                if (context.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    it.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                } else {
                    it.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
                it.show()
                it.setCanceledOnTouchOutside(false)
                // The content view is set after show(); its layout params are then read below to
                // fix the width to the dp_120 dimension and wrap the height.
                it.setContentView(view)
            }
            val layoutParams =
                view.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = context.resources.getDimension(R.dimen.dp_120).toInt()
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = layoutParams
        }
    }

    /**
     * 隐藏 加载 dialog
     */
    open fun dismissLoadingDialog() {
        loadingDialog?.let {
            // The reference is cleared only when the dialog was showing; a dialog that is not
            // showing keeps its reference.
            if (it.isShowing) {
                it.dismiss()
                loadingDialog = null
            }
        }
    }

    /**
     * 显示 fragment 并且 放入后台栈
     */
    open fun startFragmentAndAddStack(fragment: Fragment, resId: Int) {
        activity?.let {
            val tan = it.supportFragmentManager.beginTransaction()
            // addToBackStack lets pop() reverse this add; commitAllowingStateLoss commits even
            // after the activity has saved its state.
            tan.add(resId, fragment).addToBackStack(null).show(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * pop 出栈
     */
    open fun pop() {
        activity?.let {
            // Pops the latest back-stack entry, such as one added by startFragmentAndAddStack.
            it.supportFragmentManager.popBackStack()
        }
    }

}
