/*
 * Fragment counterpart of BaseActivity. onAttach stores the host as an AppCompatActivity and calls
 * initArgs. onCreateView inflates the binding only once: first by a reflective static
 * inflate(LayoutInflater, ViewGroup, boolean) on the first type argument, otherwise through
 * DataBindingUtil with getLayoutId. Later calls reuse that binding after detaching its root from
 * the old parent. Each call then obtains the view model, wires the dialog observers and runs
 * initView. View models are scoped to the host activity, so fragments of one activity with the
 * same VM class share one instance.
 */
package com.syvotia.mmtp.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.utils.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseFragment<T extends ViewDataBinding, VM extends BaseViewModel> extends RxFragment {
    private LoadingDialog mDialog;
    protected T mBinding;
    public VM mViewModel;
    public AppCompatActivity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        mContext = (AppCompatActivity) context;
        initArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (null == mBinding) {
            try {
                // 通过泛型参数中的 ViewBinding 类反射调用 inflate
                Class<T> clazz = (Class<T>) ((ParameterizedType) getClass()
                        .getGenericSuperclass()).getActualTypeArguments()[0];
                Method method = clazz.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                // attachToParent is false because the fragment manager adds the returned root to
                // the container itself.
                mBinding = (T) method.invoke(null, inflater, container, false);
            } catch (ClassCastException | NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                LogUtils.e(e.getMessage());
            }
            try {
                if (null == mBinding) {
                    // Reached only when reflection produced no binding; such subclasses override
                    // getLayoutId, since the default 0 is not a layout id.
                    mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
                }
            } catch (Resources.NotFoundException e) {
                LogUtils.e(e.getMessage());
            }
        } else {
            // A retained root may still be attached to the previous container, and Android refuses
            // to add a view that already has a parent, so it is detached before being returned
            // again.
            ViewGroup parent = (ViewGroup) mBinding.getRoot().getParent();
            if (parent != null) {
                parent.removeView(mBinding.getRoot());
            }
        }
        initViewBinding();
        initDialogObserver();
        initView();
        return mBinding.getRoot();
    }

    protected void initDialogObserver() {
        // The fragment itself is the lifecycle owner, so these observers are removed when the
        // fragment is destroyed.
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

    public void showDialog(String message) {
        if (mDialog == null) {
            mDialog = new LoadingDialog(mContext);
        }
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void initViewBinding() {
        mViewModel = initViewModel();
        if (mViewModel == null) {
            Class clazz;
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                clazz = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1];
            } else {
                clazz = BaseViewModel.class;
            }
            // Passing the host activity rather than the fragment scopes the view model to the
            // activity.
            mViewModel = (VM) createViewModel(mContext, clazz);
        }
    }

    public VM createViewModel(AppCompatActivity activity, Class<VM> cls) {
        return ViewModelProviders.of(activity).get(cls);
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
        // The binding is cleared only here and not in onDestroyView, which is what lets
        // onCreateView reuse it while the fragment lives.
        mBinding = null;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initArgs() {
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
