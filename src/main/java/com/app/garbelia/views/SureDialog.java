/*
 * Confirmation dialog with a title, message and two buttons whose texts come from setValue.
 * Nothing is inflated until setValue runs init, so it must be called before show; the left button
 * maps to doCancel and the right to doSure on the listener given to setClicklistener. Neither
 * button dismisses the dialog itself.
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
import android.widget.Button;
import android.widget.TextView;

import com.garbelia.shed.R;

public class SureDialog extends Dialog {
    private Context context;
    private TextView midTV;
    public String re;

    public SureDialog(Context context){
        super(context, R.style.MyDialog);
        this.context = context;
        
    }
    /**
     * Each call re-inflates the layout through init, replacing earlier views and listeners.
     */
    public void setValue(String title,String mid,String left,String right){
    	this.title = title;
    	this.mid = mid;
    	this.left = left;
    	this.right = right;
    	init();
    }

	/**
	 * Defaults seen only if init is called directly without setValue.
	 */
	private String title="-"; 
    private String mid = "-"; 
    private String left = "-"; 
    private String right = "-";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

	public void init(){

        View view = LayoutInflater.from(context).inflate(R.layout.suredialog,null);
        setContentView(view);

        TextView titTV = (TextView) view.findViewById(R.id.titTV);
        midTV = (TextView) view.findViewById(R.id.con);
        
        Button leftBut = (Button) view.findViewById(R.id.leftBut);
        Button rightBut = (Button) view.findViewById(R.id.rightB);
        titTV.setText(title);
        midTV.setText(mid);
        leftBut.setText(left);
        rightBut.setText(right);
        leftBut.setOnClickListener(new clickListener());
        rightBut.setOnClickListener(new clickListener());
        Window dialogWindow = this.getWindow();
        // 35-pixel side padding on the decor view keeps the full-width window off the screen
        // edges.
        dialogWindow.getDecorView().setPadding(35, 0, 35, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        public void doSure();        
        public void doCancel();
    }
    
    private class clickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id){
                case R.id.leftBut:
                    clickListenerInterface.doCancel();
                    break;
                case R.id.rightB:
                	clickListenerInterface.doSure();
                    break;
            }
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface){
        this.clickListenerInterface = clickListenerInterface;
    }

}
