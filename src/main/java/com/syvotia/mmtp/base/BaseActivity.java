/*
 * Base activity that builds its view binding and view model from its generic type arguments.
 * onCreate runs AndroidQUtil.intercept before super, then initWindow. If initVariable returns
 * true, it inflates the binding by reflection, then applies the status bar, obtains the view
 * model, wires the dialog observers and calls initView, in that order. The view model comes from
 * initViewModel, or from ViewModelProviders keyed by the second type argument when that returns
 * null. Its repository's dialog LiveData then drives one LoadingDialog.
 */
package com.syvotia.mmtp.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.AndroidQUtil;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.utils.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity<T extends ViewDataBinding, VM extends BaseViewModel> extends RxAppCompatActivity {

    private LoadingDialog mDialog;
    protected T mBinding;
    protected VM mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidQUtil.intercept(this,savedInstanceState);
        super.onCreate(savedInstanceState);
        initWindow();
        // A false result finishes the activity before anything is inflated.
        if (initVariable()) {

            try {
                // 通过泛型参数中的 ViewBinding 类反射调用 inflate
                Class<T> clazz = (Class<T>) ((ParameterizedType) getClass()
                        .getGenericSuperclass()).getActualTypeArguments()[0];
                Method method = clazz.getDeclaredMethod("inflate", LayoutInflater.class);
                mBinding = (T) method.invoke(null, getLayoutInflater());
                setContentView(mBinding.getRoot());
            } catch (ClassCastException | NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                LogUtils.e(e.getMessage());
                // finish does not return from onCreate; the initialization steps below still run.
                finish();
            }

            initStatusBar();
            initViewBinding();
            // Must follow initViewBinding, because it dereferences mViewModel.
            initDialogObserver();
            initView();
        } else {
            finish();
        }
    }

    protected void initDialogObserver() {
        mViewModel.showDialogLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showDialog(s);
            }
        });
        mViewModel.dismissDialogLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                dismissDialog();
            }
        });
    }

    protected void initWindow() {
    }

    private void initViewBinding() {
        mViewModel = initViewModel();
        if (mViewModel == null) {
            Class clazz;
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Index 1 is the VM type argument, matching the class declaration order <T, VM>.
                clazz = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1];
            } else {
                clazz = BaseViewModel.class;
            }
            mViewModel = (VM) createViewModel(this, clazz);
        }
    }

    protected void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.c_ffffff)
                .statusBarDarkFont(true)
                .init();
    }

    public VM createViewModel(AppCompatActivity activity, Class<VM> cls) {
        // The provider is scoped to the activity, so the same view model instance survives
        // configuration changes.
        return ViewModelProviders.of(activity).get(cls);
    }

    /**
     * The message is ignored; the dialog is created on first use and reused after that.
     */
    public void showDialog(String message) {
        if (mDialog == null) {
            mDialog = new LoadingDialog(this);
        }
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mBinding) {
            mBinding.unbind();
            mBinding = null;
        }
        dismissDialog();
    }

    /**
     * 初始化参数
     */
    protected boolean initVariable() {
        return true;
    }

    /**
     * 初始化ViewModel
     *
     * @return 继承BaseViewModel
     */
    protected abstract VM initViewModel();

    /**
     * 初始化View
     */
    protected void initView() {
    }
}
