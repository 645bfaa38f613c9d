/*
 * Binds the crop_head_lay layout, exposing three item rows with their text views and two card
 * views, and holds two variables: a Smartgate (BR id 16) and a CommonAdapter (BR id 1).
 * setVariable routes each id to its setter, and those setters only store the value: they neither
 * mark flags nor request a rebind. The constructor declares one observable field slot, and
 * onFieldChange maps slot 0 to onChangeSg, which raises bit 1 in mDirtyFlags when a change comes
 * in under field id 0. executeBindings updates no views and only clears the flags.
 */
package com.garbelia.shed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commons.Smartgate;
import com.app.garbelia.adapters.CommonAdapter;
import com.garbelia.shed.R;

public class CropHeadLayBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @Nullable
    private CommonAdapter mAdapter;
    /**
     * Bit 1 (value 1) marks a change to sg and bit 4 (value 4) a full invalidation; -1 makes
     * hasPendingBindings true before the first pass.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Smartgate mSg;
    @NonNull
    public final CardView camCV;
    @NonNull
    public final TextView crop1TV;
    @NonNull
    public final TextView crop2TV;
    @NonNull
    public final TextView crop3TV;
    @NonNull
    public final LinearLayout headL;
    @NonNull
    public final LinearLayout item1L;
    @NonNull
    public final LinearLayout item2L;
    @NonNull
    public final LinearLayout item3L;
    @NonNull
    public final CardView moreCamCV;

    static {
        sViewsWithIds.put(R.id.item1L, 1);
        sViewsWithIds.put(R.id.crop1TV, 2);
        sViewsWithIds.put(R.id.moreCamCV, 3);
        sViewsWithIds.put(R.id.item2L, 4);
        sViewsWithIds.put(R.id.crop2TV, 5);
        sViewsWithIds.put(R.id.camCV, 6);
        sViewsWithIds.put(R.id.item3L, 7);
        sViewsWithIds.put(R.id.crop3TV, 8);
    }

    public CropHeadLayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 1 gives the binding one observable field slot; index 0 is the one onFieldChange
        // hands to onChangeSg.
        super(bindingComponent, root, 1);
        // Nine slots: the root headL in slot 0 and the eight ids from sViewsWithIds in slots 1 to
        // 8, so crop2TV for example comes from slot 5.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.camCV = (CardView) bindings[6];
        this.crop1TV = (TextView) bindings[2];
        this.crop2TV = (TextView) bindings[5];
        this.crop3TV = (TextView) bindings[8];
        this.headL = (LinearLayout) bindings[0];
        // Clears the root's tag, which held the layout marker string that bind checks.
        this.headL.setTag(null);
        this.item1L = (LinearLayout) bindings[1];
        this.item2L = (LinearLayout) bindings[4];
        this.item3L = (LinearLayout) bindings[7];
        this.moreCamCV = (CardView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets only the invalidate bit, so a change flagged for sg before this is replaced
            // rather than kept.
            this.mDirtyFlags = 4;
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
        // Checks 16 (sg in BR) before 1 (adapter); any other id returns false and the value is
        // dropped.
        if (16 == variableId) {
            this.setSg((Smartgate)variable);
        } else if (1 == variableId) {
            this.setAdapter((CommonAdapter)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Only stores the reference: no flag is raised and no rebind is requested here.
     */
    public void setSg(@Nullable Smartgate Sg) {
        this.mSg = Sg;
    }

    @Nullable
    public Smartgate getSg() {
        return this.mSg;
    }

    public void setAdapter(@Nullable CommonAdapter Adapter) {
        this.mAdapter = Adapter;
    }

    @Nullable
    public CommonAdapter getAdapter() {
        return this.mAdapter;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the sg slot; any other index reports no change.
        switch (localFieldId) {
            case 0:
                return this.onChangeSg((Smartgate)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeSg(Smartgate object, int fieldId) {
        // Field id 0 is _all in BR, meaning the whole object changed; that case sets bit 1 and
        // returns true, while a change to any single property returns false.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds no views, so it only resets the flags, after which hasPendingBindings returns false.
     */
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static CropHeadLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CropHeadLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate crop_head_lay into the optional parent and pick the binding
        // class for it, which is why the cast holds.
        return (CropHeadLayBinding) DataBindingUtil.inflate(inflater, R.layout.crop_head_lay, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CropHeadLayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CropHeadLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the layout marker check still runs.
        return bind(inflater.inflate(R.layout.crop_head_lay, null, false), bindingComponent);
    }

    @NonNull
    public static CropHeadLayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CropHeadLayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker exactly; a null or different tag throws
        // with the tag that was found.
        if (!"layout/crop_head_lay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CropHeadLayBinding(bindingComponent, view);
        }
    }
}
