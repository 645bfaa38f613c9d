package android.databinding;

import android.view.View;

/**
 * The mapper DataBindingUtil creates. It hands every call on to one DataBinderMapperImpl, made on
 * first use; the impl overrides all four methods, so it never calls back in here.
 */
public class DataBinderMapper {
    /** Read by ViewDataBinding: 14 or higher makes it keep the binding in a view tag id. */
    static final int TARGET_MIN_SDK = 19;

    private DataBinderMapper mImpl;

    public DataBinderMapper() {
    }

    private DataBinderMapper impl() {
        if (mImpl == null) {
            mImpl = new DataBinderMapperImpl();
        }
        return mImpl;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return impl().getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return impl().getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return impl().getLayoutId(tag);
    }

    public String convertBrIdToString(int localId) {
        return impl().convertBrIdToString(localId);
    }
}
