/*
 * Holds direct references to the views of the camera_info_activity layout so callers can reach
 * them without looking up ids, and carries no bound variables. The static factories inflate or
 * take an existing view, check its layout marker tag, and run the constructor, which maps the view
 * tree into a slot array and casts each slot into a field. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under the object's lock; since nothing is bound,
 * executeBindings only clears the flags.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbelia.shed.R;

public class CameraInfoActivityBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings reports true from the start; the
     * constructor then narrows it to 1 through invalidateAll.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout btnBack;
    @NonNull
    public final TextView editPwdHintTV;
    @NonNull
    public final RelativeLayout editPwdRL;
    @NonNull
    public final TextView editPwdTV;
    /**
     * The layout's root sits in slot 0, which sViewsWithIds does not list; it is private because
     * no id exposes it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView mirrorHintTV;
    @NonNull
    public final RelativeLayout mirrorRL;
    @NonNull
    public final TextView mirrorTV;
    @NonNull
    public final TextView nameHintTV;
    @NonNull
    public final RelativeLayout nameRL;
    @NonNull
    public final TextView nameTV;
    @NonNull
    public final TextView pwdHintTV;
    @NonNull
    public final RelativeLayout pwdRL;
    @NonNull
    public final TextView pwdTV;
    @NonNull
    public final Button rightB;
    @NonNull
    public final TextView snHintTV;
    @NonNull
    public final RelativeLayout snRL;
    @NonNull
    public final TextView snTV;
    @NonNull
    public final TextView statusHintTV;
    @NonNull
    public final RelativeLayout statusRL;
    @NonNull
    public final TextView statusTV;
    @NonNull
    public final TextView titleTxt;
    @NonNull
    public final TextView typeHintTV;
    @NonNull
    public final RelativeLayout typeRL;
    @NonNull
    public final TextView typeTV;
    @NonNull
    public final TextView upgradeHintTV;
    @NonNull
    public final RelativeLayout upgradeRL;
    @NonNull
    public final TextView upgradeTV;
    @NonNull
    public final TextView versionHintTV;
    @NonNull
    public final RelativeLayout versionRL;
    @NonNull
    public final TextView versionTV;

    static {
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.title_txt, 2);
        sViewsWithIds.put(R.id.rightB, 3);
        sViewsWithIds.put(R.id.nameRL, 4);
        sViewsWithIds.put(R.id.nameHintTV, 5);
        sViewsWithIds.put(R.id.nameTV, 6);
        sViewsWithIds.put(R.id.snRL, 7);
        sViewsWithIds.put(R.id.snHintTV, 8);
        sViewsWithIds.put(R.id.snTV, 9);
        sViewsWithIds.put(R.id.typeRL, 10);
        sViewsWithIds.put(R.id.typeHintTV, 11);
        sViewsWithIds.put(R.id.typeTV, 12);
        sViewsWithIds.put(R.id.statusRL, 13);
        sViewsWithIds.put(R.id.statusHintTV, 14);
        sViewsWithIds.put(R.id.statusTV, 15);
        sViewsWithIds.put(R.id.mirrorRL, 16);
        sViewsWithIds.put(R.id.mirrorHintTV, 17);
        sViewsWithIds.put(R.id.mirrorTV, 18);
        sViewsWithIds.put(R.id.pwdRL, 19);
        sViewsWithIds.put(R.id.pwdHintTV, 20);
        sViewsWithIds.put(R.id.pwdTV, 21);
        sViewsWithIds.put(R.id.editPwdRL, 22);
        sViewsWithIds.put(R.id.editPwdHintTV, 23);
        sViewsWithIds.put(R.id.editPwdTV, 24);
        sViewsWithIds.put(R.id.versionRL, 25);
        sViewsWithIds.put(R.id.versionHintTV, 26);
        sViewsWithIds.put(R.id.versionTV, 27);
        sViewsWithIds.put(R.id.upgradeRL, 28);
        sViewsWithIds.put(R.id.upgradeHintTV, 29);
        sViewsWithIds.put(R.id.upgradeTV, 30);
    }

    public CameraInfoActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 0 declares no observable local fields, so onFieldChange is never asked about
        // any.
        super(bindingComponent, root, 0);
        // Walks the view tree and places each view in the slot given by its id; for example
        // R.id.nameTV maps to 6, so bindings[6] becomes nameTV below, and a view of another type
        // in the layout would fail the cast here.
        Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.btnBack = (LinearLayout) bindings[1];
        this.editPwdHintTV = (TextView) bindings[23];
        this.editPwdRL = (RelativeLayout) bindings[22];
        this.editPwdTV = (TextView) bindings[24];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag, which held the layout marker string that bind compares against.
        this.mboundView0.setTag(null);
        this.mirrorHintTV = (TextView) bindings[17];
        this.mirrorRL = (RelativeLayout) bindings[16];
        this.mirrorTV = (TextView) bindings[18];
        this.nameHintTV = (TextView) bindings[5];
        this.nameRL = (RelativeLayout) bindings[4];
        this.nameTV = (TextView) bindings[6];
        this.pwdHintTV = (TextView) bindings[20];
        this.pwdRL = (RelativeLayout) bindings[19];
        this.pwdTV = (TextView) bindings[21];
        this.rightB = (Button) bindings[3];
        this.snHintTV = (TextView) bindings[8];
        this.snRL = (RelativeLayout) bindings[7];
        this.snTV = (TextView) bindings[9];
        this.statusHintTV = (TextView) bindings[14];
        this.statusRL = (RelativeLayout) bindings[13];
        this.statusTV = (TextView) bindings[15];
        this.titleTxt = (TextView) bindings[2];
        this.typeHintTV = (TextView) bindings[11];
        this.typeRL = (RelativeLayout) bindings[10];
        this.typeTV = (TextView) bindings[12];
        this.upgradeHintTV = (TextView) bindings[29];
        this.upgradeRL = (RelativeLayout) bindings[28];
        this.upgradeTV = (TextView) bindings[30];
        this.versionHintTV = (TextView) bindings[26];
        this.versionRL = (RelativeLayout) bindings[25];
        this.versionTV = (TextView) bindings[27];
        // Links the root view to this binding so it can be found from the view later.
        setRootTag(root);
        // Schedules the first binding pass once every field is assigned.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag this class uses, since it has no variables.
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a change is recorded that executeBindings has not yet consumed.
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Has no views to update, so it only resets the flags, which makes hasPendingBindings return
     * false afterwards.
     */
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static CameraInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CameraInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout into the optional parent and pick the binding
        // class for it, which is why the cast holds.
        return (CameraInfoActivityBinding) DataBindingUtil.inflate(inflater, R.layout.camera_info_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CameraInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CameraInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the layout marker check still runs.
        return bind(inflater.inflate(R.layout.camera_info_activity, null, false), bindingComponent);
    }

    @NonNull
    public static CameraInfoActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CameraInfoActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal the layout marker exactly; a different or null tag throws, and
        // the message shows the tag that was found.
        if (!"layout/camera_info_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CameraInfoActivityBinding(bindingComponent, view);
        }
    }

    /**
     * No observed fields are registered, so no change is ever handled.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
