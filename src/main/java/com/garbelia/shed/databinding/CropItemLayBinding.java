/*
 * Binds one Crop to a list row: the constructor finds the row's two views and marks everything
 * dirty, and setCrop stores the crop, sets its dirty bit and asks for a rebind. executeBindings
 * then takes and clears the dirty bits under the object's lock, and if either bit was set it
 * writes the crop's plant name, or no text for a null crop, into the name view. The static inflate
 * and bind methods create the binding, and bind accepts only a view carrying this layout's tag.
 */
package com.garbelia.shed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.garbelia.beans.Crop;
import com.garbelia.shed.R;

/**
 * Holds the views of crop_item_lay, one row of the crop list, and one variable, crop, whose
 * plant name is shown in the row.
 */
public class CropItemLayBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private Crop mCrop;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout item;
    @NonNull
    private final TextView mboundView1;

    public CropItemLayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that this binding observes no fields.
        super(bindingComponent, root, 0);
        // Slot 0 is the root item and slot 1 the name view, found by its binding tag.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.item = (LinearLayout) bindings[0];
        // Clearing the binding tags leaves the views with no tag once they are mapped.
        this.item.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 means everything is dirty. Bit 0 is set by setCrop.
            this.mDirtyFlags = 2;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any invalidateAll or setCrop until the next executeBindings clears
            // the bits.
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 is BR.crop. Any other id returns false and is ignored.
        if (5 == variableId) {
            // A value that isn't a Crop throws ClassCastException here; null is allowed and clears
            // the name.
            this.setCrop((Crop)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * The crop is not observed: only a new call to this setter refreshes the row.
     */
    public void setCrop(@Nullable Crop Crop) {
        this.mCrop = Crop;
        synchronized(this) {
            // OR keeps bit 1 if invalidateAll has set it, so a pending full refresh isn't lost.
            this.mDirtyFlags |= 1;
        }

        // Tells property-change callbacks that the crop (id 5) changed, before the rebind is
        // requested.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public Crop getCrop() {
        return this.mCrop;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // Zeroing the bits inside the lock means a setCrop arriving during this pass sets
            // fresh bits for the next pass instead of being lost.
            this.mDirtyFlags = 0L;
        }

        Crop crop = this.mCrop;
        String cropPlantName = null;
        // Mask 3 covers both bits: 2 after invalidateAll, 1 after setCrop, 3 after both; each case
        // rewrites the text.
        if ((dirtyFlags & 3L) != 0L) {
            // read crop.plant_name; a null crop shows no text.
            if (crop != null) {
                cropPlantName = crop.getPlant_name();
            }
            TextViewBindingAdapter.setText(this.mboundView1, cropPlantName);
        }

    }

    @NonNull
    public static CropItemLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CropItemLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CropItemLayBinding) DataBindingUtil.inflate(inflater, R.layout.crop_item_lay, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CropItemLayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CropItemLayBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.crop_item_lay, null, false), bindingComponent);
    }

    @NonNull
    public static CropItemLayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CropItemLayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag isn't exactly this string, including a view with no tag, throws
        // instead of being bound.
        if (!"layout/crop_item_lay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CropItemLayBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no field change ever asks for a rebind.
        return false;
    }
}
