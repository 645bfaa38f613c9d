/*
 * Shows farming records as list rows. Each row has a type icon chosen from the farming type, the
 * record's inputs and brands paired into tags on a FlowTagLayout, remarks, a creation date and up
 * to three images. Tapping an image opens ImageBigDialog at that image. Tapping the row opens a
 * delete popup, which asks for confirmation in one shared AlarmDialog, calls
 * MyNoHttp.deleteFarming and then has the activity refresh. A row of another view type shows a
 * video thumbnail that opens RecorderActivity, and VideoFrameTask grabs a video frame in the
 * background for an ImageView.
 */
package com.app.farmwork.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.adds.MyLog;
import com.app.farmwork.Beans.FarmingBean;
import com.app.farmwork.Beans.ImageUrlBean;
import com.app.farmwork.Beans.WorkUseBean;
import com.app.farmwork.activity.RecorderActivity;
import com.app.farmwork.dialog.ImageBigDialog;
import com.app.farmwork.dialog.ItemDelSingleDialog;
import com.app.farmwork.utils.GlideUtil;
import com.app.farmwork.utils.VideoThumbnail;
import com.app.farmwork.views.FlowView.FlowTagLayout;
import com.app.garbelia.BaseActivity;
import com.app.linkdotter.dialog.AlarmDialog;
import com.app.linkdotter.dialog.AlarmSimpleCallBack;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class BatchDetailsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Typed as BaseActivity so a successful delete can call showToast and refreshData.
     */
    private BaseActivity activity;
    private List<FarmingBean> mData;
    /**
     * Formats creation times as year-month-day.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private ImageBigDialog imageBigDialog;
    private ItemDelSingleDialog itemDelDialog;
    /**
     * Created on the first delete confirmation and reused afterwards. The record id is carried in
     * its object1.
     */
    private AlarmDialog alarmDialog;
    /**
     * Supplies the video path for thumbnail rows, so it must be set before such a row is bound.
     */
    private VideoThumbnail videoThumbnail;

    public BatchDetailsAdapter(BaseActivity activity, List<FarmingBean> mData) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.mData = mData;
        imageBigDialog = new ImageBigDialog(activity);
        itemDelDialog = new ItemDelSingleDialog(activity, R.style.ItemdelDialog);
    }

    public void setVideoThumbnail(VideoThumbnail videoThumbnail) {
        this.videoThumbnail = videoThumbnail;

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int currentPosition) {
        // Returns null because getView reads rows straight from mData.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //得到该item的类型
        int type = getItemViewType(position);

        if (type == 0) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.farmwork_details_list_item, null);
                // The three image views are kept in slot order so the binding loop can address
                // them by index.
                viewHolder.imageViewList = new ArrayList<>();
                viewHolder.imageViewList.add((ImageView) convertView.findViewById(R.id.imageView1));
                viewHolder.imageViewList.add((ImageView) convertView.findViewById(R.id.imageView2));
                viewHolder.imageViewList.add((ImageView) convertView.findViewById(R.id.imageView3));
                viewHolder.workIconIV = (ImageView) convertView.findViewById(R.id.workIconIV);
                viewHolder.workTitleTV = (TextView) convertView.findViewById(R.id.workTitleTV);
                viewHolder.workTypeTV = (TextView) convertView.findViewById(R.id.workTypeTV);
                viewHolder.workerTV = (TextView) convertView.findViewById(R.id.workerTV);
                viewHolder.remarksTV = (TextView) convertView.findViewById(R.id.remarksTV);
                viewHolder.imageGL = (GridLayout) convertView.findViewById(R.id.imageGL);
                viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                viewHolder.flowTagLayout = (FlowTagLayout) convertView.findViewById(R.id.gl);
                viewHolder.itemRL = (RelativeLayout) convertView.findViewById(R.id.itemRL);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final FarmingBean itemBean = mData.get(position);
            List<ImageUrlBean> imageUrlBeanList = itemBean.getImageList();
            // Picks an icon per farming type: sowing, irrigation, pest control, water and
            // fertiliser, and harvesting each have their own. Any other type, or a null type, gets
            // work_2.
            if (itemBean.getFarmingType() != null) {
                switch (itemBean.getFarmingType()) {
                    case "播种操作":
                        viewHolder.workIconIV.setImageResource(R.drawable.work_6);
                        viewHolder.workTypeTV.setText(itemBean.getFarmingType());
                        break;
                    case "灌溉管理":
                        viewHolder.workIconIV.setImageResource(R.drawable.work_3);
                        viewHolder.workTypeTV.setText(itemBean.getFarmingType());
                        break;
                    case "病虫防治":
                        viewHolder.workIconIV.setImageResource(R.drawable.work_4);
                        viewHolder.workTypeTV.setText(itemBean.getFarmingType());
                        break;
                    case "水肥管理":
                        viewHolder.workIconIV.setImageResource(R.drawable.work_5);
                        viewHolder.workTypeTV.setText(itemBean.getFarmingType());
                        break;
                    case "采收操作":
                        viewHolder.workIconIV.setImageResource(R.drawable.work_7);
                        viewHolder.workTypeTV.setText(itemBean.getFarmingType());
                        break;
                    default:
                        viewHolder.workIconIV.setImageResource(R.drawable.work_2);
                        viewHolder.workTypeTV.setText(itemBean.getFarmingType());
                        break;
                }
            } else {
                viewHolder.workIconIV.setImageResource(R.drawable.work_2);
                viewHolder.workTypeTV.setText(itemBean.getFarmingType());
            }
            viewHolder.workTitleTV.setText(itemBean.getFarmingName());
            viewHolder.workerTV.setText(itemBean.getCreateName());

            String inputStr = itemBean.getAgriculturalInputs();
            String brandtStr = itemBean.getAgriculturalBrand();
            List<WorkUseBean> useBeanList = new ArrayList<>();
            // Inputs and brands are parallel comma-separated lists, paired by index. Example:
            // "urea,potash" with "A,B" gives urea/A and potash/B, but "urea" with "A,B" differ in
            // length and give no tags. String.split drops trailing empty pieces, so "urea," counts
            // as one.
            if (inputStr!=null&&brandtStr!=null){
                //使用,隔开
                String[] interval1 = inputStr.split(",");
                String[] interval2= brandtStr.split(",");
                if (interval1.length==interval2.length){
                    for (int i = 0; i < interval1.length ; i++) {
                        WorkUseBean useBean = new WorkUseBean();
                        useBean.setInputs(interval1[i]);
                        useBean.setBrand(interval2[i]);
                        useBeanList.add(useBean);
                    }
                }
            }



            // A new WorkUseAdapter is built on each bind, so a reused row never shows the previous
            // record's tags.
            WorkUseAdapter useAdapter = new WorkUseAdapter(activity,useBeanList);
            viewHolder.flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
            viewHolder.flowTagLayout.setAdapter(useAdapter);
            useAdapter.notifyDataSetChanged();
            viewHolder.remarksTV.setText(itemBean.getRemarks() == null ? "" : itemBean.getRemarks());
            // Date reads the getCreateDt value as epoch milliseconds.
            Date date = new Date(itemBean.getCreateDt());
            viewHolder.timeTV.setText(sdf.format(date));
            // Each slot with a matching image shows that image, the remaining slots are hidden,
            // and images past the third are not shown. Example: two images fill slots 0 and 1 and
            // hide slot 2. imageUrlBeanList must not be null here, since its size is read.
            for (int i = 0; i < viewHolder.imageViewList.size(); i++) {
                if (i < imageUrlBeanList.size()) {
                    initImageView(viewHolder.imageViewList.get(i), true, imageUrlBeanList, i);
                } else {
                    initImageView(viewHolder.imageViewList.get(i), false, null, i);
                }
            }
            viewHolder.itemRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemDelDialog.show(v);
                    itemDelDialog.setDialogOnclick(new ItemDelSingleDialog.ItemDelOnclickInterface() {
                        @Override
                        public void itemDelOnclick() {
                            itemDelDialog.dismiss();
                            // The AlarmDialog is built only once, so its callback cannot capture
                            // this row's bean. Instead it reads the id from object1, which
                            // setObject1 below sets for whichever row was confirmed last.
                            if (alarmDialog == null) {
                                alarmDialog = new AlarmDialog(activity, new AlarmSimpleCallBack() {

                                    @Override
                                    public boolean rightClick(int id) {
                                        // On success it shows "deleted successfully", and
                                        // refreshData(1) asks the activity to reload.
                                        MyNoHttp.deleteFarming(activity, alarmDialog.getObject1().toString(), new MySimpleResult<String>(activity) {
                                            @Override
                                            public void onSucceed(int what, String s) {
                                                super.onSucceed(what, s);
                                                activity.showToast("删除成功");
                                                activity.refreshData(1);
                                            }
                                        });
                                        return true;
                                    }
                                });
                            }
                            // The message reads "confirm deleting farming task:" followed by the
                            // record name.
                            alarmDialog.typeWithAlarmTowButton().setMessage("确认删除农事：" + itemBean.getFarmingName()).setObject1(itemBean.getId()).show();
                        }
                    });
                }
            });

            return convertView;

        } else {
            ViewHolder2 viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder2();

                convertView = mInflater.inflate(R.layout.test_lay, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                viewHolder.videoView = (VideoView) convertView.findViewById(R.id.videoView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }


            // A path longer than one character loads a thumbnail through GlideUtil; otherwise the
            // view is painted black.
            String path = videoThumbnail.getPath("");
            if (path != null && path.length() > 1) {
                GlideUtil.loadVideoThum(activity, path, viewHolder.imageView);
            } else {
                viewHolder.imageView.setBackgroundColor(Color.BLACK);
            }

            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, RecorderActivity.class);
                    activity.startActivity(intent);
                }
            });

            return convertView;
        }

    }

    /**
     * The click listener is set on each bind so a reused view opens the current row's images. A
     * hidden slot is GONE, so its click listener cannot fire.
     */
    private void initImageView(ImageView imageView, boolean visible, final List<ImageUrlBean> imageUrlBeanList, final int i) {
        if (visible) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBigImage(imageUrlBeanList, i);
                }
            });
            GlideUtil.loadImg(activity, imageUrlBeanList.get(i).getImageUrl(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * Passes the whole list with the index so the dialog opens at the tapped image and can page
     * through the rest.
     */
    private void showBigImage(List<ImageUrlBean> imageUrlBeanList, int i) {
        imageBigDialog.setValue(imageUrlBeanList, i);
        imageBigDialog.show();
    }

    public final class ViewHolder2 {
        public ImageView imageView;
        public VideoView videoView;
    }

    public final class ViewHolder {
        public List<ImageView> imageViewList;
        public TextView workTypeTV;
        public TextView workTitleTV;
        public ImageView workIconIV;
        public TextView workerTV;
        public FlowTagLayout flowTagLayout;
        public TextView remarksTV;
        public GridLayout imageGL;
        public TextView timeTV;
        public RelativeLayout itemRL;
    }


    /**
     * Extracts one frame of the video at path off the UI thread and puts it into imgView.
     */
    class VideoFrameTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imgView;
        private String path;

        public VideoFrameTask(ImageView imgView, String path) {
            super();
            this.imgView = imgView;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            MyLog.err(getClass(), "start--");
            FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
            Bitmap bitmap = null;
            try {
                mmr.setDataSource(path);
                // Asks for the sync frame closest to 1 * 1000 microseconds, that is one
                // millisecond in. If setDataSource throws IllegalArgumentException, the bitmap
                // stays null. The retriever is released in every case.
                bitmap = mmr.getFrameAtTime(1 * 1000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                mmr.release();
            }
            MyLog.err(getClass(), "finish--");
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The result is applied only if the view's tag still equals path, so a view reused for
            // another video ignores a late frame. The view must carry a non-null tag.
            if (imgView.getTag().equals(path)) {
                imgView.setImageBitmap(bitmap);
            }
        }
    }


}
