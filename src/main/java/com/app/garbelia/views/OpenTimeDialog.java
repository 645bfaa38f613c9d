/*
 * Edits one device's open and close times, shown as HH:mm, through a child time picker. show(map,
 * sn) resets the fields, takes the OCTime stored for sn or makes a new one, and fills the labels
 * and hour/minute fields from its stored times. The picker callback writes a chosen time into that
 * OCTime and its label. Clear wipes both times, and the confirm button passes the OCTime and the
 * four hour/minute values to the registered ClickListener. Changes go straight into the OCTime
 * taken from the map, so even Cancel does not undo them.
 */
package com.app.garbelia.views;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.adds.OCTime;
import com.garbelia.shed.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class OpenTimeDialog extends Dialog implements View.OnClickListener {
    private TextView openTimeTV,closeTimeTV;
    private ImageButton addOpenIV,addCloseIV;
    /**
     * The record for the current show() call; it is replaced on every call and is never null once
     * the dialog is showing.
     */
    private OCTime ocTime;
    private Button leftB,rightB,clearB;
    /**
     * Used both to parse picker input and to format stored times, so labels always show two-digit
     * hours and minutes.
     */
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    /**
     * Kept in step with the labels; they stay 0 when a time is not set.
     */
    private int openHour,closeHour,openMin,closeMin;
    ClickListener clickListener;
    TimePickerDialog timePickerDialog;

    public OpenTimeDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.time_open_close_lay);
        openTimeTV=(TextView)findViewById(R.id.openTimeTV);
        closeTimeTV=(TextView)findViewById(R.id.closeTimeTV);
        addOpenIV=(ImageButton) findViewById(R.id.addOpenIV);
        addOpenIV.setOnClickListener(this);
        addCloseIV=(ImageButton) findViewById(R.id.addCloseIV);
        addCloseIV.setOnClickListener(this);
        leftB=(Button)findViewById(R.id.leftB);
        leftB.setOnClickListener(this);
        rightB=(Button)findViewById(R.id.rightB);
        rightB.setOnClickListener(this);
        clearB=(Button)findViewById(R.id.clearB);
        clearB.setOnClickListener(this);
        // Type 0 from the picker means the close time and any other type means the open time,
        // matching the show(0)/show(1) calls in onClick.
        timePickerDialog=new TimePickerDialog(context);
        timePickerDialog.setClicklistener(new TimePickerDialog.ClickListener() {
            @Override
            public void doSure(int type, int hour, int min) {
                // Example: hour 9 and minute 5 give "9:5", which parses to 09:05 on the
                // formatter's base day; the label then reads "09:05". If parsing fails, date stays
                // null and nothing changes.
                String t=hour+":"+min;
                Date date = null;
                try {
                    date=format.parse(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(type==0){
                    if(date!=null) {
                        ocTime.setCloseTime(date.getTime());
                        closeTimeTV.setText(format.format(date.getTime()));
                        closeHour=hour;
                        closeMin=min;
                        ocTime.setClose(true);
                    }
                }else {
                    if(date!=null) {
                        ocTime.setOpenTime(date.getTime());
                        openTimeTV.setText(format.format(date.getTime()));
                        openHour=hour;
                        openMin=min;
                        ocTime.setOpen(true);
                    }
                }
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public void setClicklistener(ClickListener listener){
        this.clickListener=listener;
    }

    /**
     * Clears any state left by the last show before loading the record for sn, so values from
     * another device never carry over.
     */
    public void show(Map<String,OCTime> ocTimeMap,String sn){
        ocTime=null;
        openHour=openMin=closeHour=closeMin=0;
        openTimeTV.setText("");
        closeTimeTV.setText("");
        if(ocTimeMap.containsKey(sn)){
            ocTime=ocTimeMap.get(sn);
        }
        if(ocTime!=null) {
            Log.e("keke",ocTime.isOpen()+"--"+ocTime.getOpenTime());
            if (ocTime.isOpen()) {
                String str = format.format(ocTime.getOpenTime());
                openTimeTV.setText(str);
                // Example: a stored open time formatted as "07:30" splits into openHour 7 and
                // openMin 30.
                String[] tts = str.split(":");
                if(tts!=null&&tts.length>1) {
                    openHour = Integer.parseInt(tts[0]);
                    openMin = Integer.parseInt(tts[1]);
                }
            }
            if (ocTime.isClose()) {
                String str = format.format(ocTime.getCloseTime());
                closeTimeTV.setText(str);
                String[] tts = str.split(":");
                if(tts!=null&&tts.length>1) {
                    closeHour = Integer.parseInt(tts[0]);
                    closeMin = Integer.parseInt(tts[1]);
                }
            }
        }else {
            // A new record is only held by this dialog and is not added to ocTimeMap; the caller
            // receives it through doSure.
            ocTime=new OCTime();
        }
        ocTime.setSn(sn);
        super.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftB:
                dismiss();
                break;
            case R.id.rightB:
                // Without a listener, Confirm returns early and the dialog stays open.
                if(clickListener==null)
                    return;
                clickListener.doSure(ocTime,openHour,openMin,closeHour,closeMin);
                dismiss();
                break;
            case R.id.addCloseIV:
                timePickerDialog.show(0);
                break;
            case R.id.addOpenIV:
                timePickerDialog.show(1);
                break;
            // Sets both flags to false and both times to 0 on the current record, and resets the
            // fields and labels to match; the dialog stays open.
            case R.id.clearB:
                ocTime.setClose(false);
                ocTime.setOpen(false);
                ocTime.setCloseTime(0);
                ocTime.setOpenTime(0);
                openHour=openMin=closeHour=closeMin=0;
                openTimeTV.setText("");
                closeTimeTV.setText("");
                break;
        }
    }

    /**
     * Receives the edited record and the open and close hours and minutes; unset times arrive as
     * 0.
     */
    public interface ClickListener{
        void doSure(OCTime ocTime,int openH,int openM,int closeH,int closeM);
    }
}
