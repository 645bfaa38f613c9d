/*
 * Binds the crop_activity layout, exposing its header views and a pull-to-refresh list, and
 * carries one variable, a CommonAdapter, that it sets on that list. The adapter arrives through
 * setAdapter or through setVariable with id 1; either way the setter stores it, raises bit 1 in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags under the
 * lock and hands the adapter to the list whenever bit 1 or 2 was set.
 */
package com.garbelia.shed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.garbelia.adapters.CommonAdapter;
import com.app.garbelia.views.PullToRefreshListView;
import com.garbelia.shed.R;

public class CropActivityBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @Nullable
    private CommonAdapter mAdapter;
    /**
     * Bit 1 (value 1) records an adapter change and bit 2 (value 2) a full invalidation; -1 makes
     * hasPendingBindings true before the first pass.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout btnBack;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final PullToRefreshListView pullRefreshListview;
    @NonNull
    public final Button rightB;
    @NonNull
    public final TextView titleTxt;

    static {
        // Slots 0 (root) and 1 (list) are not in this map; the constructor reads both and clears
        // their tags.
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.title_txt, 3);
        sViewsWithIds.put(R.id.rightB, 4);
    }

    public CropActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root, the list, and the three ids listed above.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnBack = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pullRefreshListview = (PullToRefreshListView) bindings[1];
        // Clears the list's tag, as is done for the root, after it has been read from its slot.
        this.pullRefreshListview.setTag(null);
        this.rightB = (Button) bindings[4];
        this.titleTxt = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Value 2 falls inside the mask 3 that executeBindings tests, so a full invalidation
            // reapplies the adapter.
            this.mDirtyFlags = 2;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is adapter in BR; any other id is refused by returning false, and the variable is
        // ignored.
        if (1 == variableId) {
            this.setAdapter((CommonAdapter)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Stores the adapter first, then marks it dirty under the lock, tells property listeners that
     * id 1 changed, and schedules executeBindings, which reads the stored value.
     */
    public void setAdapter(@Nullable CommonAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            this.mDirtyFlags |= 1;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public CommonAdapter getAdapter() {
        return this.mAdapter;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Read after the lock is released, so the value used is whatever the latest setAdapter
        // stored.
        CommonAdapter adapter = this.mAdapter;
        // Example: after the constructor the flags are 2 and 2 & 3 is 2, so the adapter is set
        // even while still null; after setAdapter they hold 1 and 1 & 3 is 1; only when both bits
        // are clear is the list left alone.
        if ((dirtyFlags & 3L) != 0L) {
            this.pullRefreshListview.setAdapter(adapter);
        }

    }

    @NonNull
    public static CropActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CropActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CropActivityBinding) DataBindingUtil.inflate(inflater, R.layout.crop_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CropActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CropActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.crop_activity, null, false), bindingComponent);
    }

    @NonNull
    public static CropActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CropActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker exactly; a null or different tag throws
        // with the tag that was found.
        if (!"layout/crop_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CropActivityBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
