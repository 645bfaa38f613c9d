/*
 * Full-screen, swipeable, read-only viewer for a list of images given by URL. The constructor
 * builds the views, so setValue can be called right after it with the list and the start page. The
 * pager adapter builds one zoomable page per entry from that list, and the page listener keeps the
 * "n/total" counter in step with swipes. Tapping any image closes the dialog.
 */
package com.app.farmwork.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adds.MyLog;
import com.app.farmwork.Beans.ImageUrlBean;
import com.app.farmwork.utils.GlideUtil;
import com.app.farmwork.utils.ImageUtil;
import com.app.farmwork.views.JazzyViewPager.JazzyViewPager;
import com.app.farmwork.views.ZoomImageView;
import com.garbelia.shed.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageBigDialog extends Dialog{
    private MyPagerAdapter pagerAdapter;
    private ArrayList<ImageView> imageViews;

    private List<ImageUrlBean> urlList;
    private Context context;
    private TextView topTV;
    private ClickListenerInterface clickListenerInterface;
    private JazzyViewPager mViewPager;



    /**
     * Views are created here, not in onCreate, so setValue can be called before show.
     */
    public ImageBigDialog(Context context) {
        super(context, R.style.ImageBigDialog);
        this.context = context;
        init();

    }

    /**
     * urlList must be non-null and nowPos a valid index, since both feed the counter and the pager
     * at once. Example: nowPos 2 of five images shows 3/5 and opens on the third page.
     */
    public void setValue(List<ImageUrlBean> urlList , int nowPos) {
        this.urlList = urlList;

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

        // Lookup through the dialog works here because setContentView has already run.
        mViewPager = (JazzyViewPager) findViewById(R.id.viewpager);

        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rewrites the counter on each swipe, for example moving to position 3 of 5 shows
                // 4/5. It depends on urlList having been set by setValue.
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
            // Drops a page view the pager no longer keeps around.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new zoomable view sized by the pager's layout params.
            ZoomImageView imageView = new ZoomImageView(context);
            imageView.setLayoutParams(new JazzyViewPager.LayoutParams());

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            //加载网络图片
            GlideUtil.loadBigImg(context,urlList.get(position).getImageUrl(),imageView);
            container.addView(imageView);

            // Records this page's view in the pager under its position.
            mViewPager.setObjectForPosition(imageView, position);

            // This listener is the one the view keeps, since a view holds only the last click
            // listener set. A tap logs and then closes the dialog.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyLog.err(getClass(),"click");
                    ImageBigDialog.this.dismiss();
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
