/*
 * Lays out views from a BaseAdapter as tags that flow left to right, starting a new row when the
 * next child plus its margins would pass the width. setAdapter only registers an observer and
 * clears the children; the tags are built by reloadData, which runs when the adapter calls
 * notifyDataSetChanged. reloadData creates one child per adapter position, resets the selection
 * flags in mCheckedTagArray and attaches the click handlers. Each tap then acts according to
 * mTagCheckMode and reports the selection to OnTagSelectListener. Because the handlers use
 * getChildAt with adapter positions, child index and adapter position must stay equal.
 */
package com.app.farmwork.views.FlowView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlowTagLayout extends ViewGroup {

	
	private static final String TAG = "FlowTagLayout";

	public static final int FLOW_TAG_CHECKED_NONE = 0;// 不可选模式

	public static final int FLOW_TAG_CHECKED_SINGLE = 1;// 单选模式

	public static final int FLOW_TAG_CHECKED_MULTI = 2;// 多选模式

	/**
	 * Read at reload time to seed the initial selection and again on every tap, so set it before
	 * the adapter first notifies if default selections should apply.
	 */
	private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;

	/**
	 * Zero or below means no cap; it is only checked when a tag is being added in multi mode.
	 */
	private int maxSelect = -1;// 可选择的最大数量

	BaseAdapter mAdapter;

	AdapterDataSetObserver mDataSetObserver;

	OnTagSelectListener mOnTagSelectListener;

	OnTagClickListener mOnTagClickListener;
	
	OnTagLongClickListenter mOnTagLongClickListener;

	/**
	 * Keyed by adapter position; reloadData sets each position below the adapter count to false
	 * before applying defaults.
	 */
	private SparseBooleanArray mCheckedTagArray = new SparseBooleanArray();

	/**
	 * onChanged rebuilds every child; onInvalidated does nothing beyond the base class.
	 */
	class AdapterDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			super.onChanged();
			reloadData();

		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}

	}

	public FlowTagLayout(Context context) {
		super(context);
	}

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 遍历每个子元素，并且计算出它们的宽和高，这样就决定了自定义 viewGroup 的宽和高。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sets a default size first, which stays in place if there are no children, because the
		// loop below is then skipped.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;
		int height = 0;

		int lineWidth = 0;
		int lineHeight = 0;

		int cCount = getChildCount();

		// Example: width spec 300 and children 120, 120 and 100 wide including margins. The first
		// two fit (240), the third would make 340 and wraps, giving width 240 and height row1 plus
		// row2.
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);

			// 测量每一个子视图的宽和高
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			// 子视图占据的宽度
			int childWidth = child.getMeasuredWidth();
			// 子视图占据的高度
			int childHeight = child.getMeasuredHeight();
			// 子视图左右外边距之和
			int lp_width = ((MarginLayoutParams) child.getLayoutParams()).leftMargin
					+ ((MarginLayoutParams) child.getLayoutParams()).rightMargin;
			// 子视图上下外边距之和
			int lp_height = ((MarginLayoutParams) child.getLayoutParams()).topMargin
					+ ((MarginLayoutParams) child.getLayoutParams()).bottomMargin;

			childWidth += lp_width;
			childHeight += lp_height;

			// 这种情况是未超过了最大宽度，需要继续添加
			if (lineWidth + childWidth <= widthSpecSize) {
				lineWidth += childWidth;
				// 已经取得一行子视图中最高的高度
				lineHeight = Math.max(lineHeight, childHeight);

				// Row totals are only added when a row closes, so the final open row must be
				// folded in here or its height would be lost.
				if (i == cCount - 1) {
					// 取最大的宽度
					width = Math.max(lineWidth, width);

					// 增加总的高度
					height += lineHeight;
				}

			} else {// 超出最大宽度,需要换行

				// 取之前的最大宽度与上一行宽度中的较大值
				width = Math.max(width, lineWidth);

				// 按上一行的最大高度增加总的高度
				height += lineHeight;

				// 换行后的宽度高度值，默认为每一个子视图占据的宽度高度
				lineWidth = childWidth;
				lineHeight = childHeight;

				// 处理最后一个
				if (i == cCount - 1) {
					// 取最大的宽度
					width = Math.max(lineWidth, width);

					// 增加总的高度
					height += lineHeight;
				}
			}

			// Runs on every iteration, so the size computed at the last child is the one kept.
			// EXACTLY uses the spec size, any other mode uses the computed extent.
			setMeasuredDimension(
					widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : width,
					heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize
							: height);

		}

	}

	/**
	 * 设置容器内每个元素的具体位置
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The wrap test uses the laid-out width rather than the measure spec, and positions start
		// at 0 with no padding.
		int w = getWidth();
		int cCount = getChildCount();
		int lineWidth = 0;
		int lineHeight = 0;

		// 已经换行的总高度
		int total = 0;

		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int childW = child.getMeasuredWidth();
			int childH = child.getMeasuredHeight();

			MarginLayoutParams lp = (MarginLayoutParams) child
					.getLayoutParams();

			// A child wider than the whole view still gets placed, alone on a new row, because
			// lineWidth is 0 at that point.
			if (lineWidth + lp.leftMargin + childW + lp.rightMargin > w) { // 需要换行
				// 按上一行的最大高度更新总高度
				total += lineHeight;

				// 新一行从头开始
				lineWidth = 0;
				lineHeight = 0;

			}

			// The left margin offsets the child from the current row start, and the top margin
			// offsets it from the row top.
			int cl = lineWidth + lp.leftMargin;
			int ct = total + lp.topMargin;
			int cr = cl + childW;
			int cb = ct + childH;

			View cChild = child;
			cChild.layout(cl, ct, cr, cb);

			lineWidth += lp.leftMargin + childW + lp.rightMargin;
			// The row height includes vertical margins, so the next row starts below the tallest
			// child's bottom margin.
			lineHeight = Math.max(lineHeight, lp.topMargin + childH + lp.bottomMargin);
		}

	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Returning MarginLayoutParams lets children inflated from XML survive the casts in
		// onMeasure and onLayout.
		return new MarginLayoutParams(getContext(), attrs);
	}

	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	private void reloadData() {
		// Needs a non-null mAdapter; it is only reached through the observer, which setAdapter
		// registers only for a non-null adapter.
		removeAllViews();

		// 如果adapter实现了OnInitSelectedPosition，用它初始化默认选中项
		boolean isSelected = false;// 为单选做的标记,避免多次选择

		for (int position = 0; position < mAdapter.getCount(); position++) {

			// 初始化为全为未选中状态，数量与每个item对应
			mCheckedTagArray.put(position, false);

			final int itemPosition = position;// 标记当前遍历的view位置
			// convertView is always null, so every child is newly created and none is recycled.
			final View childView = mAdapter.getView(position, null, this);
			final ViewGroup.MarginLayoutParams params = new MarginLayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			addView(childView, params);

			if (mAdapter instanceof OnInitSelectedPosition) {
				boolean isChecked = ((OnInitSelectedPosition) mAdapter)
						.isSelectedPosition(itemPosition);

				if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
					if (isChecked && !isSelected) {
						isSelected = true;
						mCheckedTagArray.put(itemPosition, true);
						childView.setSelected(true);

					}
				} else if (mTagCheckMode == FLOW_TAG_CHECKED_MULTI) {
					if (isChecked) {
						mCheckedTagArray.put(itemPosition, true);
						childView.setSelected(true);
					}
				}
			}

			childView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// The long press is consumed only when a listener is set; otherwise false lets
					// the default handling continue.
					if (mOnTagLongClickListener != null) {
						mOnTagLongClickListener.onItemLongClick(FlowTagLayout.this, childView, itemPosition);
						return true;
					}
					return false;
				}
			});
			
			childView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// No-selection mode only forwards the tap; the selection flags are left alone.
					if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
						if (mOnTagClickListener != null) {
							mOnTagClickListener.onItemClick(FlowTagLayout.this, childView, itemPosition);
						}
					} else if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
						// Tapping the selected tag clears it and reports an empty list.
						if (mCheckedTagArray.get(itemPosition)) {
							mCheckedTagArray.put(itemPosition, false);
							childView.setSelected(false);
							if (mOnTagSelectListener != null) {
								mOnTagSelectListener.onItemSelect(FlowTagLayout.this, new ArrayList<Integer>());
							}
						} else {
							// 单选，如果当前view未选中也就意味着，其他view未选中,将所有view的选中状态都置为false
							for (int i = 0; i < mAdapter.getCount(); i++) {
								mCheckedTagArray.put(i, false);
								FlowTagLayout.this.getChildAt(i).setSelected(false);
							}
							mCheckedTagArray.put(itemPosition, true);
							childView.setSelected(true);
							if (mOnTagSelectListener != null) {
								// A single-element fixed-size list.
								List<Integer> selectList = Arrays.asList(itemPosition);
								mOnTagSelectListener.onItemSelect(FlowTagLayout.this, selectList);
							}

						}
					} else if (mTagCheckMode == FLOW_TAG_CHECKED_MULTI) {
						// The current selection is rebuilt from the flags, then adjusted below, so
						// the reported list reflects the state after this tap.
						List<Integer> selectedList = new ArrayList<Integer>();
						for (int i = 0; i < mAdapter.getCount(); i++) {
							if (mCheckedTagArray.get(i))
								selectedList.add(i);
						}
						if (mCheckedTagArray.get(itemPosition)) {
							mCheckedTagArray.put(itemPosition, false);
							childView.setSelected(false);
							// The cast picks remove(Object), which drops the value; without it
							// remove(int) would drop by index.
							selectedList.remove((Integer)itemPosition);
						} else {
							// Example: with maxSelect 3 and three tags selected, the tap is
							// refused and a toast is shown. The listener still receives the
							// unchanged three-item list.
							if(maxSelect>0){
								if(selectedList.size() == maxSelect) {
									mCheckedTagArray.put(itemPosition, false);
									childView.setSelected(false);
									Toast.makeText(getContext(), "已经够多了，不能再选择了", Toast.LENGTH_SHORT).show();
								}else {
									mCheckedTagArray.put(itemPosition, true);
									childView.setSelected(true);
									selectedList.add(itemPosition);
								}
							}else {
								mCheckedTagArray.put(itemPosition, true);
								childView.setSelected(true);
								selectedList.add(itemPosition);
							}
						}

						// Called on every multi-mode tap, including refused ones.
						if (mOnTagSelectListener != null) {
							mOnTagSelectListener.onItemSelect(FlowTagLayout.this, selectedList);
						}
					}

				}
			});
		}
	}

	public int getMaxSelect() {
		return maxSelect;
	}

	public void setMaxSelect(int maxSelect) {
		this.maxSelect = maxSelect;
	}
	
	public void clearAllOption() {
		// Clears the selection without notifying the select listener; it needs a non-null adapter
		// and children that match the positions.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if(mCheckedTagArray.get(i)){
				mCheckedTagArray.put(i, false);
				FlowTagLayout.this.getChildAt(i).setSelected(false);
			}
			
		}
	};

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.mOnTagClickListener = listener;
	}
	
	public void setOnTagLongClickListener(OnTagLongClickListenter listener) {
		this.mOnTagLongClickListener = listener;
	}

	public void setOnTagSelectListener(OnTagSelectListener listener) {
		this.mOnTagSelectListener = listener;
	}

	public void setAdapter(BaseAdapter adapter) {
		// The old adapter is detached so its changes no longer rebuild this view. No tags appear
		// until the new adapter notifies a change.
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		removeAllViews();
		this.mAdapter = adapter;
		if (mAdapter != null) {
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
	}

	public int getmTagCheckMode() {
		return mTagCheckMode;
	}

	/**
	 * No validation; any value other than the three constants makes taps do nothing.
	 */
	public void setTagCheckedMode(int tagCheckedMode) {
		this.mTagCheckMode = tagCheckedMode;
	}

}
