/*
 * Full-screen, swipeable viewer for local images that also lets the user delete the image on
 * screen. The constructor builds the views, so setValue can be called right after it to hand in
 * the list and the start page. The pager adapter reads that same list, and the page listener keeps
 * nowPos on the visible image. A delete removes the entry from the list object the caller passed
 * in, rebuilds the adapter, and reports the new position through the supplied Handler under the
 * supplied message code, so the caller can mirror the change.
 */
package com.app.farmwork.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adds.MyLog;
import com.app.farmwork.utils.GlideUtil;
import com.app.farmwork.utils.ImageUtil;
import com.app.farmwork.views.JazzyViewPager.JazzyViewPager;
import com.app.farmwork.views.ZoomImageView;
import com.jph.takephoto.model.TImage;
import com.garbelia.shed.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageBigDeleteDialog extends Dialog{
    private MyPagerAdapter pagerAdapter;
    private ArrayList<ImageView> imageViews;

    private List<TImage> urlList;
    private Context context;
    private TextView topTV;
    private ClickListenerInterface clickListenerInterface;
    private JazzyViewPager mViewPager;
    private ImageButton dropIB;
    /**
     * Receives one message per deletion; what is the code the caller chose for those messages.
     */
    private Handler handler;
    private int what;
    public ImageBigDeleteDialog(Context context, Handler handler, int what) {
        super(context, R.style.ImageBigDialog);
        this.context = context;
        this.handler = handler;
        this.what = what;
        init();

    }
    /**
     * Index of the page on screen; a delete removes this entry, so it must follow every swipe.
     */
    private int nowPos;

    /**
     * urlList must be non-null and nowPos a valid index, because both go straight into the counter
     * text and the pager. Example: nowPos 0 with three images shows 1/3.
     */
    public void setValue(List<TImage> urlList , int nowPos) {
        this.urlList = urlList;
        this.nowPos = nowPos;

        topTV.setText((nowPos+1)+"/"+urlList.size());
        pagerAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(nowPos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化界面
     */
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.image_big_dialog, null);
        setContentView(view);
        topTV = (TextView)view.findViewById(R.id.topTV);
        dropIB = (ImageButton)view.findViewById(R.id.dropIV);
        dropIB.setVisibility(View.VISIBLE);
        // The listener reads urlList, nowPos and mViewPager only when tapped, so it relies on
        // setValue having run. It also does not matter that mViewPager is assigned after this
        // point.
        dropIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlList.remove(nowPos);

                if (urlList.size()<1){
                    dismiss();
                }else {
                    // Steps back one page unless it is already on the first. Example: with three
                    // images, deleting index 2 leaves two and moves to index 1 (2/2). Deleting
                    // index 0 stays on 0, which now holds the former second image (1/2).
                    nowPos = nowPos>0?(nowPos-1):nowPos;
                    topTV.setText((nowPos+1)+"/"+urlList.size());

                    // A fresh adapter rebuilds every page, so the removed image disappears and the
                    // indices match the shortened list.
                    pagerAdapter = new MyPagerAdapter();
                    mViewPager.setAdapter(pagerAdapter);
                    mViewPager.setCurrentItem(nowPos);

                }
                // This is sent even after the list emptied and the dialog closed. obj carries
                // nowPos, boxed as an Integer, after any step back.
                handler.sendMessage(Message.obtain(handler,what,nowPos));
            }
        });
        mViewPager = (JazzyViewPager) findViewById(R.id.viewpager);

        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps nowPos equal to the visible page so that delete removes the right image.
                nowPos = position;
                topTV.setText((position+1)+"/"+urlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //获取当前Activity所在的窗体
        Window dialogWindow = getWindow();
        // Clearing the decor padding, together with MATCH_PARENT width and height, lets the pager
        // cover the whole screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;;// 显示dialog的高度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    class ImgCompressAsynctack extends AsyncTask<String, Void, Bitmap> {
        private Bitmap bitmap;
        private ImageView imageView;
        public ImgCompressAsynctack(Bitmap bitmap, ImageView imageView) {
            this.bitmap = bitmap;
            this.imageView = imageView;

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + "VideoCache/img/";
            File localFile = new File(filePath);
            if (!localFile.exists()) {
                localFile.mkdirs();
            }

            return ImageUtil.drawTextToRightBottom(context, bitmap, "耘管家", (15*bitmap.getWidth()/720), 0xaaffffff, 10, 10);
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);
        }
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports zero pages until setValue supplies a list.
            if (urlList == null)
                return 0;
            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is keyed by its own view, so an identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new zoomable view, loaded from the image's local file path.
            ZoomImageView imageView = new ZoomImageView(context);
            imageView.setLayoutParams(new JazzyViewPager.LayoutParams());

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            GlideUtil.loadBigImg(context,urlList.get(position).getPath(),imageView);
            container.addView(imageView);

            // Records this page's view in the pager under its position.
            mViewPager.setObjectForPosition(imageView, position);

            // This listener is the one the view keeps, since a view holds only the last click
            // listener set. A tap logs and then closes the dialog.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyLog.err(getClass(),"click");
                    ImageBigDeleteDialog.this.dismiss();
                }
            });



            imageView.setLongClickable(true);
            // Returning true consumes the long press, so releasing it does not also fire the click
            // that closes the dialog.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MyLog.err(getClass(),"long click");
                    return true;
                }
            });

            return imageView;
        }


    }

    /**
     * 点击监听器接口
     *
     */
    public interface ClickListenerInterface {

        public void doSure();

        public void doCancel();
    }

    /**
     * 按键监听器
     *
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {

                case R.id.leftBut:
                    clickListenerInterface.doCancel();
                    break;
                case R.id.rightB:
                    clickListenerInterface.doSure();
                    break;
                default:
                    break;
            }

        }
    }
}
