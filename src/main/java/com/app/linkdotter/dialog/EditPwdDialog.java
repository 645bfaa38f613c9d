/*
 * Two-field dialog for changing a password. The first field holds the old password and the second
 * the new one. Confirm passes both to CallBack once each is non-empty, and cancel dismisses.
 * Setters return this for chaining.
 */
package com.app.linkdotter.dialog;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.garbelia.BaseActivity;
import com.garbelia.shed.R;
import com.app.garbelia.dialog.MyBaseDialog;

public class EditPwdDialog extends MyBaseDialog implements View.OnClickListener{

	private int resultID = 1002;
	private BaseActivity activity;
	private EditText editText,editText2;
	private TextView hintTV;
	private CallBack callBack;
	
	public interface CallBack{
		public void right(String oldPwd,String newPwd);
	}
	
	public EditPwdDialog(BaseActivity activity){
		super(activity);
		this.activity = activity;
		addView(R.layout.edit_pwd_dialog);
		// onClickRight reads midET as the old password and midET2 as the new one.
		editText = (EditText) findView(R.id.midET);
		editText2 = (EditText) findView(R.id.midET2);
		hintTV = (TextView) findView(R.id.hintTV);
		
		setMiddleButtonVisibility(View.GONE);
		setLeftButton("取消");
		setRightButton("确定");
		setRightLineVisibility(View.GONE);
		setCanceledOnTouchOutside(false);
	}
	
	public EditPwdDialog(BaseActivity activity, CallBack callBack){
		this(activity);
		this.callBack = callBack;
	}
	
	public EditPwdDialog setCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}
	
	public EditPwdDialog setZxing(final int resultID){
		zxingIV.setVisibility(View.VISIBLE);
		zxingIV.setOnClickListener(this);
		this.resultID = resultID;
		return this;
	}
	
	/**
	 * The same length limit replaces the filters on both fields.
	 */
	public EditPwdDialog setMaxLength(int size){
		editText.setFilters(new InputFilter[]{
			new InputFilter.LengthFilter(size)
		}); 
		editText2.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(size)
		}); 
		return this;
	}
	
	/**
	 * Fills only the old-password field and moves its cursor to the end.
	 */
	public EditPwdDialog setName(CharSequence name){
		if (name != null) {
			editText.setText(name);
		}
		editText.setSelection(editText.getText().length());
		return this;
	}
	
	public EditPwdDialog setHint(CharSequence hint){
		hintTV.setText(hint);
		return this;
	}
	
	public EditPwdDialog setEditHint(CharSequence hint){
		editText.setHint(hint);
		editText2.setHint(hint);
		return this;
	}
	
	public EditPwdDialog setTit(CharSequence title){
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
		String old = editText.getText().toString();
		String _new = editText2.getText().toString();
		// Checks run in field order, so an empty old password is reported before the new one is
		// looked at. The two values are never compared.
		if (old.equals("")) {
			activity.showToast("请输入旧密码");
			return;
		}
		if (_new.equals("")) {
			activity.showToast("请输入新密码");
			return;
		}
		// Confirm does not dismiss the dialog, so closing it is left to the callback's owner.
		if (callBack != null) {
			callBack.right(old,_new);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
