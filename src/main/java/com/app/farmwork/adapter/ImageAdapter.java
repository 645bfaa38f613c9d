/*
 * Backs a grid of picked photos that ends with an "add" tile while fewer than three photos are
 * shown. Each cell either loads a photo path through GlideUtil or shows the add icon. Tapping a
 * photo opens the one shared enlarge-and-delete dialog on the same list. Tapping the add tile
 * posts empty message 6 to the caller's handler, which decides what happens next.
 */
package com.app.farmwork.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.farmwork.dialog.ImageBigDeleteDialog;
import com.app.farmwork.utils.GlideUtil;
import com.jph.takephoto.model.TImage;
import com.garbelia.shed.R;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private List<TImage> imageList;
	private LayoutInflater mInflater;
	private Context mContext;
	private Handler handler;
	private ImageBigDeleteDialog imageBigDialog;

	public ImageAdapter(Context context, List<TImage> list, Handler handler) {
		mContext = context;
		imageList = list;
		mInflater = LayoutInflater.from(context);
		this.handler = handler;
		// One dialog instance is built here and reused for every tap, so each click must call
		// setValue before show to point it at the current list and position.
		imageBigDialog = new ImageBigDeleteDialog(mContext, handler, 7);
	}

	@Override
	public int getCount() {
		// With 0–2 images an extra slot is appended for the add tile, e.g. 2 images give 3 cells
		// where position 2 is the add tile; at 3 or more images the slot is gone.
		if (imageList.size() < 3) {
			return imageList.size() + 1;
		}
		return imageList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.farmwork_addimage_item, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (position < imageList.size()) {
			TImage tImage = imageList.get(position);
			GlideUtil.loadImg(mContext, tImage.getPath(),viewHolder.imageView);
		} else {
			viewHolder.imageView.setImageResource(R.drawable.add_some);

		}

		// The listener is reattached on every bind because a recycled cell would otherwise keep
		// the previous position captured in its old closure.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (position < imageList.size()) {
					imageBigDialog.setValue(imageList, position);
					imageBigDialog.show();

				} else {
					handler.sendEmptyMessage(6);
				}
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public ImageView imageView;
	}

}
