// Stand-in for the androidx.databinding runtime's ViewDataBinding: base of the generated *Binding classes; maps the
// inflated views by their tags and ids and runs the generated executeBindings when a rebind is requested.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    private static final Map<View, WeakReference<ViewDataBinding>> ROOTS =
            Collections.synchronizedMap(new WeakHashMap<View, WeakReference<ViewDataBinding>>());

    private final View mRoot;
    /**
     * This stub posts rebinds as main-looper messages, where the library uses the next
     * Choreographer frame.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // This runs whether or not the root is attached. The library's rebind, when it finds
            // the root detached, waits for the root to be reattached.
            executePendingBindings();
        }
    };
    // Held by the root view, so the binding lives as long as its views; runs bindings left pending while detached.
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            executePendingBindings();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };
    private final LifecycleEventObserver mOnStart = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                executePendingBindings();
            }
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // This stub drops the component and localFieldCount and does not check the thread. The
        // library keeps both and throws IllegalStateException on a thread with no looper.
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** No property-change callbacks are registered by any caller, so there is no one to notify. */
    public void notifyPropertyChanged(int fieldId) {
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStart);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(mOnStart);
        }
    }

    /** Cancels a scheduled rebind; the binding holds no observable registrations. */
    public void unbind() {
        mHandler.removeCallbacks(mRebindRunnable);
        synchronized (this) {
            mPendingRebind = false;
        }
    }

    protected void setRootTag(View view) {
        // This stub keeps the binding in a static weak map and adds the attach listener at once.
        // The library stores the binding as a view tag and adds a reattach listener only when a
        // rebind finds the root detached.
        ROOTS.put(view, new WeakReference<ViewDataBinding>(this));
        view.addOnAttachStateChangeListener(mAttachListener);
    }

    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) {
            binding.mContainingBinding = this;
        }
    }

    /** Schedules executeBindings on the main looper (an included binding asks the binding that contains it). */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        if (mLifecycleOwner != null
                && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return; // runs on ON_START
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mHandler.post(mRebindRunnable);
    }

    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    static ViewDataBinding getBinding(View view) {
        WeakReference<ViewDataBinding> ref = view == null ? null : ROOTS.get(view);
        return ref == null ? null : ref.get();
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /**
     * Fills slot i with the view tagged "binding_i" (or the root, tagged "layout/<name>_i"), or the view whose id
     * viewsWithIds maps to i; an included layout's root inside slot j is bound to its own binding, stored in the
     * slot that includes.setIncludes(j, ...) gives it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent component, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object tag = view.getTag();
        String tagString = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && tagString != null && tagString.startsWith("layout")) {
            index = parseTagInt(tagString, tagString.lastIndexOf('_') + 1);
        } else if (tagString != null && tagString.startsWith("binding_")) {
            index = parseTagInt(tagString, "binding_".length());
        }
        boolean isBound = index >= 0;
        if (isBound) {
            if (bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() > 0) {
            int idIndex = viewsWithIds.get(view.getId(), -1);
            if (idIndex >= 0 && bindings[idIndex] == null) {
                bindings[idIndex] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        int indexInIncludes = isBound && includes != null ? index : -1;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (indexInIncludes >= 0 && bindInclude(component, child, bindings, includes, indexInIncludes)) {
                continue;
            }
            mapBindings(component, child, bindings, includes, viewsWithIds, false);
        }
    }

    private static boolean bindInclude(DataBindingComponent component, View child, Object[] bindings,
            IncludedLayouts includes, int parentIndex) {
        Object tag = child.getTag();
        String[] names = includes.layouts[parentIndex];
        if (!(tag instanceof String) || names == null) {
            return false;
        }
        String childTag = (String) tag;
        int slash = childTag.indexOf('/');
        int underscore = childTag.lastIndexOf('_');
        if (!childTag.startsWith("layout") || !childTag.endsWith("_0") || slash < 0 || underscore <= slash) {
            return false;
        }
        String name = childTag.substring(slash + 1, underscore);
        boolean known = false;
        // the same layout may be included several times: each include takes the next free slot of that name
        for (int j = 0; j < names.length; j++) {
            if (name.equals(names[j])) {
                known = true;
                int slot = includes.indexes[parentIndex][j];
                if (bindings[slot] == null) {
                    // One child is bound per include here, while the library binds the consecutive
                    // roots of an included merge layout together.
                    bindings[slot] = DataBindingUtil.bind(component, child, includes.layoutIds[parentIndex][j]);
                    return true;
                }
            }
        }
        // When a known name has every slot filled, this skips the child. The library instead finds
        // no include and maps into the child as an ordinary view.
        return known;
    }

    private static int parseTagInt(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /** The layouts included under each slot: their names, the slots their bindings take and their layout ids. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
