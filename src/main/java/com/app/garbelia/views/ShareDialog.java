/*
 * Bottom-sheet dialog offering four share targets and holding the content to share. A caller loads
 * a video via shareVideo or an image via shareImage, which also retitles the sheet; a tile tap is
 * routed by view id to the matching ClickListenerInterface method, which can read getShareType and
 * the getters to perform the share. Dismissing resets the type to -1.
 */
package com.app.garbelia.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelia.shed.R;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

public class ShareDialog extends Dialog {
    private Context context;
    private TextView titTV;
    
    /**
     * -1 means nothing loaded, 1 an image, 2 a video; getShareType tells the listener which getter
     * holds current content.
     */
    private int type = -1;
    private UMImage umImage;
    private UMVideo umVideo;
    private String text;
    private String title;
    
    public ShareDialog(Context context){
        super(context, R.style.MyDialog);
        this.context = context;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

	/**
	 * Runs from the constructor, so the title view and tiles exist before shareVideo or shareImage
	 * can call setText.
	 */
	public void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.share_lay,null);
        setContentView(view);

        titTV = (TextView) findViewById(R.id.shareTit);
        LinearLayout qqLin = (LinearLayout) findViewById(R.id.qqLin);
        LinearLayout qqZoneLin = (LinearLayout) findViewById(R.id.qqZoneLin);
        LinearLayout wxLin = (LinearLayout) findViewById(R.id.wxLin);
        LinearLayout wxZoneLin = (LinearLayout) findViewById(R.id.wxZoneLin);
        
        // Each tile gets its own listener instance; all dispatch by view id, so one shared
        // instance would behave the same.
        qqLin.setOnClickListener(new clickListener());
        qqZoneLin.setOnClickListener(new clickListener());
        wxLin.setOnClickListener(new clickListener());
        wxZoneLin.setOnClickListener(new clickListener());

        // Full-width sheet anchored to the bottom of the screen
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
    }
	/**
	 * Stores the caption in text; getTitle keeps whatever an earlier image share set.
	 */
	public void shareVideo(UMVideo video,String txt){
		type = 2;
		text = txt;
		umVideo = video;
		titTV.setText("分享直播到");
	}
	
	/**
	 * Stores the caption in title, not text, so getText still returns any earlier video caption.
	 */
	public void shareImage(UMImage image,String txt){
		type = 1;
		title = txt;
		umImage = image;
		titTV.setText("分享图片到");
	}
	public int getShareType(){
		return type;
	}
	public UMImage getUmImage(){
		return umImage;
	}
	public UMVideo getUmVideo(){
		return umVideo;
	}
	public String getText(){
		return text;
	}
	public String getTitle(){
		return title;
	}
	
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
    	public void qqClick();
    	public void qqZoneClick();
    	public void wxClick();
    	public void wxZoneClick();
    }
    
    private class clickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id){
                case R.id.qqLin:
                    clickListenerInterface.qqClick();
                    break;
                case R.id.qqZoneLin:
                	clickListenerInterface.qqZoneClick();
                    break;
                case R.id.wxLin:
                	clickListenerInterface.wxClick();
                    break;
                case R.id.wxZoneLin:
                	clickListenerInterface.wxZoneClick();
                    break;
            }

        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface){
        this.clickListenerInterface = clickListenerInterface;
    }
    
    /**
     * Clears only the type; media and captions from the last share remain until overwritten.
     */
    @Override
    public void dismiss() {
    	type = -1;
    	super.dismiss();
    }
}
