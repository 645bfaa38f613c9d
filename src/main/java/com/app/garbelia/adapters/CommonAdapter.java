/*
 * Adapts a list to an AdapterView with one data-binding row per item. getView reuses a recycled
 * row's binding or inflates a new one, puts the item into the layout variable and lets the
 * optional callback adjust the binding. It then flushes pending bindings before returning the row.
 * The list is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.app.garbelia.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.garbelia.BaseActivity;

import java.util.List;

/**
 * List adapter whose rows are data-binding layouts: each row's binding gets its item under variableId,
 * then the callback fills in what the layout does not bind.
 */
public class CommonAdapter<T> extends BaseAdapter {
    private BaseActivity activity;
    private List<T> list;
    private int layoutId;
    private int variableId;
    /**
     * Optional; when it is null, rows show only what the layout binds itself.
     */
    private CallBack<T> callBack;

    public interface CallBack<T> {
        void diy(ViewDataBinding mDataBinding, T bean);
    }

    public CommonAdapter(BaseActivity activity, List<T> list, int layoutId, int variableId) {
        this.activity = activity;
        this.list = list;
        this.layoutId = layoutId;
        this.variableId = variableId;
    }

    public void setCallBack(CallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getBinding finds a binding only on a view inflated through data binding, and every row
        // this method returns is one.
        ViewDataBinding binding = convertView == null
                ? DataBindingUtil.inflate(LayoutInflater.from(activity), layoutId, parent, false)
                : DataBindingUtil.getBinding(convertView);
        T bean = list.get(position);
        binding.setVariable(variableId, bean);
        if (callBack != null)
            callBack.diy(binding, bean);
        // Running the bindings now applies the new item before the row is drawn, so a reused row
        // does not show its previous item for a frame.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
