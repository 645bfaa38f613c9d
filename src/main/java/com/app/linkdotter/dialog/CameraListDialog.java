/*
 * Lists CameraBeanOfAll entries for picking and reports the tapped entry to an ItemClickListenter.
 * setDataList refills the list the adapter was built on, sorts it and refreshes the adapter, so a
 * tapped position indexes the same list that is displayed. Only a back button is shown, and
 * touching outside closes the dialog.
 */
package com.app.linkdotter.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.adds.CameraBeanOfAll;
import com.app.adds.SortList;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.adapters.SelCameraAdapter;
import com.app.garbelia.dialog.MyBaseDialog;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

public class CameraListDialog extends MyBaseDialog implements View.OnClickListener {
    private ListView listView;
    private ItemClickListenter itemClickListenter;
    private BaseActivity activity;
    private List<CameraBeanOfAll> list;
    private SelCameraAdapter adapter;
    private SortList<CameraBeanOfAll> sortList;

    public CameraListDialog(final BaseActivity context, ItemClickListenter itemClickListenter) {
        super(context);
        activity = context;
        this.itemClickListenter = itemClickListenter;
        addView(R.layout.smartgate_list_lay);
        listView = (ListView) findView(R.id.listView);

        // setDataList refills this same instance, which is the one given to the adapter and read
        // on item clicks.
        list = new ArrayList<>();
        adapter = new SelCameraAdapter(context, list);
        listView.setAdapter(adapter);
        // The field initializer for dividerHeight runs before this body, so the value read here is
        // the one kept.
        dividerHeight = listView.getDividerHeight();

        setLeftButton("返回");
        setMiddleButtonVisibility(View.GONE);
        setRightLineVisibility(View.GONE);
        setRightButtonVisibility(View.GONE);
        setLeftLineVisibility(View.GONE);

        sortList = new SortList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes list directly; nothing happens when no listener is set.
                if (CameraListDialog.this.itemClickListenter != null)
                    CameraListDialog.this.itemClickListenter.ItemClick(list.get(i));
            }
        });
        setCanceledOnTouchOutside(true);
    }

    int dividerHeight = 0;

    /**
     * Clears first so no old entries remain, then sorts by getId and afterwards by getOwner, the
     * owner pass applied last. returnList must not be null, or addAll throws.
     */
    public CameraListDialog setDataList(List<CameraBeanOfAll> returnList) {
        list.clear();
        list.addAll(returnList);
        sortList.Sort(list, "getId", null);
        sortList.Sort(list, "getOwner", null);
        adapter.notifyDataSetChanged();
        return this;
    }

    public interface ItemClickListenter {
        void ItemClick(CameraBeanOfAll checkVersionBean);
    }

    @Override
    protected void onClickLeft(int tag) {
        super.onClickLeft(tag);
        dismiss();
    }

    /**
     * Returns this so the call can chain.
     */
    public CameraListDialog setTitle(String titleName) {
        setDialogTitle(titleName);
        return this;
    }
}
