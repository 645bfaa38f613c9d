/*
 * Single-line input dialog whose confirm button passes the entered text to an EditNameCallBack, as
 * long as it is not empty. setZxing(...) shows a scan icon that opens ZxingCodeActivity through
 * startActivityForResult, so the result returns to the hosting activity under resultID. The
 * setters return this so calls can be chained.
 */
package com.app.linkdotter.dialog;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.app.linkdotter.activity.ZxingCodeActivity;
import com.garbelia.shed.R;
import com.app.garbelia.dialog.MyBaseDialog;

public class EditNameDialog extends MyBaseDialog implements View.OnClickListener{

	/**
	 * Request code for the scan activity: 1002 unless setZxing(...) supplies another.
	 */
	private int resultID = 1002;
	private BaseActivity activity;
	private EditText editText;
	private TextView hintTV;
	private EditNameCallBack editNameCallBack;
	
	public interface EditNameCallBack{
		public void right(String name);
	}
	
	public EditNameDialog(BaseActivity activity){
		super(activity);
		this.activity = activity;
		addView(R.layout.editname_lay);
		editText = (EditText) findView(R.id.midET);
		hintTV = (TextView) findView(R.id.hintTV);
		
		setMiddleButtonVisibility(View.GONE);
		setLeftButton("取消");
		setRightButton("确定");
		setRightLineVisibility(View.GONE);
		setCanceledOnTouchOutside(false);
	}
	
	public EditNameDialog(BaseActivity activity, EditNameCallBack editNameCallBack){
		super(activity);
		this.activity = activity;
		this.editNameCallBack = editNameCallBack;
		addView(R.layout.editname_lay);
		editText = (EditText) findView(R.id.midET);
		hintTV = (TextView) findView(R.id.hintTV);
		
		setMiddleButtonVisibility(View.GONE);
		setLeftButton("取消");
		setRightButton("确定");
		setRightLineVisibility(View.GONE);
		setCanceledOnTouchOutside(false);
	}
	
	public EditNameDialog setEditNameCallBack(EditNameCallBack editNameCallBack){
		this.editNameCallBack = editNameCallBack;
		return this;
	}
	
	public EditNameDialog setZxing(final int resultID){
		zxingIV.setVisibility(View.VISIBLE);
		zxingIV.setOnClickListener(this);
		this.resultID = resultID;
		return this;
	}
	
	/**
	 * setFilters replaces any filters already on the field with a single length limit.
	 */
	public EditNameDialog setMaxLength(int size){
		editText.setFilters(new InputFilter[]{
			new InputFilter.LengthFilter(size)
		}); 
		return this;
	}
	
	public EditNameDialog setName(CharSequence name){
		if (name != null) {
			editText.setText(name);
		}
		// The cursor moves to the end even when name is null, and any current text stays.
		editText.setSelection(editText.getText().length());
		return this;
	}
	
	public EditNameDialog setHint(CharSequence hint){
		hintTV.setText(hint);
		return this;
	}
	
	public EditNameDialog setEditHint(CharSequence hint){
		editText.setHint(hint);
		return this;
	}
	
	public EditNameDialog setTit(CharSequence title){
		setDialogTitle(title);
		return this;
	}
	
	@Override
	protected void onClickLeft(int id) {
		super.onClickLeft(id);
		dismiss();
	}
	@Override
	protected void onClickRight(int id) {
		super.onClickRight(id);
		String name = editText.getText().toString();
		// Only a fully empty string is rejected, so text made only of spaces passes.
		if (name.equals("")) {
			activity.showToast("没有输入任何东西");
			return;
		}
		// The dialog is not dismissed here, so closing it after a confirmed name is up to the
		// callback's owner.
		if (editNameCallBack != null) {
			editNameCallBack.right(name);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.zxingIV:
			Intent intent = new Intent(activity, ZxingCodeActivity.class);
			activity.startActivityForResult(intent, resultID);
			break;
		}
	}
}
