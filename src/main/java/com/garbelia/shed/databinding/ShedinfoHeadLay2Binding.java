/*
 * Keeps the views of the shedinfo_head_lay2 layout in step with three bound variables: a
 * Smartgate, a WeatherBean and a CommonAdapter. Setters and observable change callbacks only set
 * bits in one shared dirty mask under the object's lock and ask for a rebind. executeBindings
 * later takes that mask, rebuilds only the texts whose bits are set, and writes them into the
 * matching views. Each view is found once, in the constructor, from a 44-slot array built by
 * mapBindings. The static inflate and bind methods are the entry points, so every instance starts
 * fully invalidated.
 */
package com.garbelia.shed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adds.StringUtil;
import com.app.commons.Smartgate;
import com.app.commons.WeatherBean;
import com.app.farmwork.views.FlowView.FlowTagLayout;
import com.app.garbelia.adapters.CommonAdapter;
import com.garbelia.shed.R;

/**
 * Exposes every view that has an id as a public final field. Indices 0–22 are views whose content
 * the variables drive; indices 23–43 are views listed in sViewsWithIds, which have ids but no
 * binding expression.
 */
public class ShedinfoHeadLay2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.itemL, 23);
        sViewsWithIds.put(R.id.emptyV, 24);
        sViewsWithIds.put(R.id.textView25, 25);
        sViewsWithIds.put(R.id.sn_name, 26);
        sViewsWithIds.put(R.id.weatherL, 27);
        sViewsWithIds.put(R.id.todayIV, 28);
        sViewsWithIds.put(R.id.tomIV, 29);
        sViewsWithIds.put(R.id.htIV, 30);
        sViewsWithIds.put(R.id.reportCV, 31);
        sViewsWithIds.put(R.id.reportLin, 32);
        sViewsWithIds.put(R.id.unreadTV, 33);
        sViewsWithIds.put(R.id.moreCamCV, 34);
        sViewsWithIds.put(R.id.moreCamLin, 35);
        sViewsWithIds.put(R.id.imageView4, 36);
        sViewsWithIds.put(R.id.textView15, 37);
        sViewsWithIds.put(R.id.imageButton, 38);
        sViewsWithIds.put(R.id.camCV, 39);
        sViewsWithIds.put(R.id.camera_lay, 40);
        sViewsWithIds.put(R.id.img_tx, 41);
        sViewsWithIds.put(R.id.tv_title, 42);
        sViewsWithIds.put(R.id.img_action, 43);
    }

    @NonNull
    public final TextView addTV;
    @NonNull
    public final TextView aliasTV;
    @NonNull
    public final CardView camCV;
    @NonNull
    public final RelativeLayout cameraLay;
    @NonNull
    public final TextView cityTV;
    @NonNull
    public final FlowTagLayout cropFL;
    @NonNull
    public final TextView emptyV;
    @NonNull
    public final TextView harvestArea;
    @NonNull
    public final LinearLayout headL;
    @NonNull
    public final TextView htAqiTV;
    @NonNull
    public final ImageView htIV;
    @NonNull
    public final TextView htWeatherTV;
    @NonNull
    public final TextView htWenduTV;
    @NonNull
    public final TextView htWindTV;
    @NonNull
    public final ImageView imageButton;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imgAction;
    @NonNull
    public final ImageView imgTx;
    @NonNull
    public final LinearLayout itemL;
    @NonNull
    public final CardView moreCamCV;
    @NonNull
    public final LinearLayout moreCamLin;
    @NonNull
    public final TextView plantLocation;
    @NonNull
    public final TextView qualityTV;
    @NonNull
    public final CardView reportCV;
    @NonNull
    public final LinearLayout reportLin;
    @NonNull
    public final TextView sn;
    @NonNull
    public final TextView snName;
    @NonNull
    public final TextView textView15;
    @NonNull
    public final TextView textView25;
    @NonNull
    public final TextView todayAqiTV;
    @NonNull
    public final ImageView todayIV;
    @NonNull
    public final TextView todayWeatherTV;
    @NonNull
    public final TextView todayWenduTV;
    @NonNull
    public final TextView todayWindTV;
    @NonNull
    public final TextView tomAqiTV;
    @NonNull
    public final ImageView tomIV;
    @NonNull
    public final TextView tomWeatherTV;
    @NonNull
    public final TextView tomWenduTV;
    @NonNull
    public final TextView tomWindTV;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView unreadTV;
    @NonNull
    public final TextView vTV;
    @NonNull
    public final LinearLayout weatherL;
    @NonNull
    public final TextView wenduTV;

    /**
     * Bits 0–2 mark a whole variable replaced (sg, weather, adapter), bits 3–9 single sg
     * properties, and bits 10–27 single weather properties. Bit 28 (0x10000000) means rebind
     * everything; every mask tested in executeBindings includes it. The -1 start value is
     * overwritten by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /**
     * Observed through registration slot 0, so its property changes reach onChangeSg.
     */
    @Nullable
    private Smartgate mSg;
    /**
     * Observed through registration slot 1, so its property changes reach onChangeWeather.
     */
    @Nullable
    private WeatherBean mWeather;
    /**
     * Not registered for observation, so only a call to setAdapter makes the flow layout take it
     * again.
     */
    @Nullable
    private CommonAdapter mAdapter;

    /**
     * Takes an already inflated root, pulls each view out of the mapped array by a fixed index,
     * and casts it to its field type. If the layout's view types or order no longer match these
     * indices, a cast fails here.
     */
    public ShedinfoHeadLay2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves the two observable slots that setSg and setWeather use as local field ids
        // 0 and 1.
        super(bindingComponent, root, 2);
        // The array holds 44 slots, one for each index from 0 to 43. Bound views are found by
        // their tags, and views that have only an id are found through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds);
        this.addTV = (TextView) bindings[5];
        // Clears the tag that mapBindings used to find this bound view, so the tag is free for
        // other uses. Views that have only an id keep their tags.
        this.addTV.setTag(null);
        this.aliasTV = (TextView) bindings[1];
        this.aliasTV.setTag(null);
        this.camCV = (CardView) bindings[39];
        this.cameraLay = (RelativeLayout) bindings[40];
        this.cityTV = (TextView) bindings[10];
        this.cityTV.setTag(null);
        this.cropFL = (FlowTagLayout) bindings[3];
        this.cropFL.setTag(null);
        this.emptyV = (TextView) bindings[24];
        this.harvestArea = (TextView) bindings[4];
        this.harvestArea.setTag(null);
        this.headL = (LinearLayout) bindings[0];
        this.headL.setTag(null);
        this.htAqiTV = (TextView) bindings[22];
        this.htAqiTV.setTag(null);
        this.htIV = (ImageView) bindings[30];
        this.htWeatherTV = (TextView) bindings[19];
        this.htWeatherTV.setTag(null);
        this.htWenduTV = (TextView) bindings[20];
        this.htWenduTV.setTag(null);
        this.htWindTV = (TextView) bindings[21];
        this.htWindTV.setTag(null);
        this.imageButton = (ImageView) bindings[38];
        this.imageView4 = (ImageView) bindings[36];
        this.imgAction = (ImageView) bindings[43];
        this.imgTx = (ImageView) bindings[41];
        this.itemL = (LinearLayout) bindings[23];
        this.moreCamCV = (CardView) bindings[34];
        this.moreCamLin = (LinearLayout) bindings[35];
        this.plantLocation = (TextView) bindings[7];
        this.plantLocation.setTag(null);
        this.qualityTV = (TextView) bindings[9];
        this.qualityTV.setTag(null);
        this.reportCV = (CardView) bindings[31];
        this.reportLin = (LinearLayout) bindings[32];
        this.sn = (TextView) bindings[6];
        this.sn.setTag(null);
        this.snName = (TextView) bindings[26];
        this.textView15 = (TextView) bindings[37];
        this.textView25 = (TextView) bindings[25];
        this.todayAqiTV = (TextView) bindings[14];
        this.todayAqiTV.setTag(null);
        this.todayIV = (ImageView) bindings[28];
        this.todayWeatherTV = (TextView) bindings[11];
        this.todayWeatherTV.setTag(null);
        this.todayWenduTV = (TextView) bindings[12];
        this.todayWenduTV.setTag(null);
        this.todayWindTV = (TextView) bindings[13];
        this.todayWindTV.setTag(null);
        this.tomAqiTV = (TextView) bindings[18];
        this.tomAqiTV.setTag(null);
        this.tomIV = (ImageView) bindings[29];
        this.tomWeatherTV = (TextView) bindings[15];
        this.tomWeatherTV.setTag(null);
        this.tomWenduTV = (TextView) bindings[16];
        this.tomWenduTV.setTag(null);
        this.tomWindTV = (TextView) bindings[17];
        this.tomWindTV.setTag(null);
        this.tvTitle = (TextView) bindings[42];
        this.unreadTV = (TextView) bindings[33];
        this.vTV = (TextView) bindings[2];
        this.vTV.setTag(null);
        this.weatherL = (LinearLayout) bindings[27];
        this.wenduTV = (TextView) bindings[8];
        this.wenduTV.setTag(null);
        // Marks the root so later lookups from this view can find the binding.
        setRootTag(root);
        // Sets the rebind-all bit, so the first executeBindings fills every view even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assignment rather than OR: bit 28 alone already matches every mask, so the
                // earlier bits are not needed.
                mDirtyFlags = 0x10000000L;
        }
        requestRebind();
    }

    /**
     * There are no child bindings, so any nonzero dirty bit is the only pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the library's variable ids. An id this layout does not use returns false and
     * leaves the state unchanged. A value of the wrong type for a known id throws
     * ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16: sg, 29: weather, 1: adapter
        if (16 == variableId) {
            setSg((Smartgate) variable);
        }
        else if (29 == variableId) {
            setWeather((WeatherBean) variable);
        }
        else if (1 == variableId) {
            setAdapter((CommonAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the Smartgate, notifies listeners under id 16 and schedules a rebind. Passing null
     * clears the registration, and every sg-based text then gets null as its value.
     */
    public void setSg(@Nullable Smartgate Sg) {
        // Moves observation in slot 0 from the old object to the new one, so later property
        // changes arrive at onFieldChange with localFieldId 0.
        updateRegistration(0, Sg);
        this.mSg = Sg;
        // Bit 0x1 is part of every sg mask, so all six sg-derived texts are rebuilt on the next
        // pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Nullable
    public Smartgate getSg() {
        return mSg;
    }

    /**
     * Same pattern as setSg, using slot 1, dirty bit 0x2 and notification id 29. Bit 0x2 is part
     * of every weather mask, so all weather texts are rebuilt.
     */
    public void setWeather(@Nullable WeatherBean Weather) {
        updateRegistration(1, Weather);
        this.mWeather = Weather;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Nullable
    public WeatherBean getWeather() {
        return mWeather;
    }

    /**
     * Sets bit 0x4, which only the cropFL mask (0x10000004) tests, so only the flow layout's
     * adapter is reassigned.
     */
    public void setAdapter(@Nullable CommonAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public CommonAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Routes a property change by registration slot. Returning true tells the base class that a
     * bit was set and a rebind is needed. An unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSg((Smartgate) object, fieldId);
            case 1 :
                return onChangeWeather((WeatherBean) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a Smartgate property id into the one dirty bit whose mask reads it. For example, id 17
     * sets 0x100, which only the sn mask 0x10000101 tests, so only the sn view is rewritten. Ids
     * 13 and 3 set 0x40 and 0x80, which both feed the single addTV text. Any other id returns
     * false and schedules nothing.
     */
    private boolean onChangeSg(Smartgate Sg, int fieldId) {
        // Id 0 means that any property may have changed, so it sets the same bit as replacing the
        // whole object.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Turns a WeatherBean property id into its dirty bit, with id 0 again meaning the whole
     * object. Each wind text depends on two ids: 20 and 19 set 0x8000 and 0x10000, and both fall
     * in the todayWindTV mask 0x10018002. Ids 25 and 24 feed tomWindTV in the same way, and ids 10
     * and 9 feed htWindTV.
     */
    private boolean onChangeWeather(WeatherBean Weather, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First it computes every text whose mask matches the snapshot, then it
     * writes each one under the identical mask. A local that was skipped stays null and is never
     * written, because its setText is skipped too.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and the mask is cleared under the lock. A change that arrives
        // during this pass sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are copied into locals once, so a setter that runs during the pass cannot
        // mix old and new objects within one rebuild.
        Smartgate sg = mSg;
        WeatherBean weather = mWeather;
        CommonAdapter adapter = mAdapter;
        java.lang.String snText = null;
        java.lang.String areaText = null;
        java.lang.String locationText = null;
        java.lang.String addText = null;
        java.lang.String aliasText = null;
        java.lang.String versionText = null;
        java.lang.String weatherHtType = null;
        java.lang.String weatherTodayAqi = null;
        java.lang.String todayWindText = null;
        java.lang.String weatherCity = null;
        java.lang.String htWindText = null;
        java.lang.String weatherQuality = null;
        java.lang.String weatherHtAqi = null;
        java.lang.String weatherTodayType = null;
        java.lang.String tomWindText = null;
        java.lang.String weatherTodayWendu = null;
        java.lang.String weatherWendu = null;
        java.lang.String weatherHtWendu = null;
        java.lang.String weatherTomWendu = null;
        java.lang.String weatherTomType = null;
        java.lang.String weatherTomAqi = null;

        if ((dirtyFlags & 0x10000101L) != 0) {
                // read StringUtil.isEmpty(sg.sn, unknown)
                snText = StringUtil.isEmpty(sg != null ? sg.getSn() : null, sn.getResources().getString(R.string.unknown));
        }
        if ((dirtyFlags & 0x10000021L) != 0) {
                // read StringUtil.formatArea(sg.area)
                areaText = StringUtil.formatArea(sg != null ? sg.getArea() : null);
        }
        if ((dirtyFlags & 0x10000201L) != 0) {
                // read StringUtil.isEmpty(sg.dev_location, unknown)
                locationText = StringUtil.isEmpty(sg != null ? sg.getDev_location() : null, plantLocation.getResources().getString(R.string.unknown));
        }
        // The mask includes 0x40 and 0x80, the bits for sg property ids 13 and 3, because this one
        // label reads two properties.
        if ((dirtyFlags & 0x100000c1L) != 0) {
                java.lang.String sgPanid = null;
                java.lang.String sgChannel = null;
                if (sg != null) {
                    // read sg.panid
                    sgPanid = sg.getPanid();
                    // read sg.channel
                    sgChannel = sg.getChannel();
                }
                java.lang.String panidText = StringUtil.isEmpty(sgPanid, addTV.getResources().getString(R.string.unknown));
                java.lang.String channelText = StringUtil.isEmpty(sgChannel, addTV.getResources().getString(R.string.unknown));
                // Joins both parts into one label. For example, a panid of 1A2B and a channel of
                // 15 become "PANID:1A2B CHANNEL:15".
                addText = "PANID:" + panidText + " CHANNEL:" + channelText;
        }
        if ((dirtyFlags & 0x10000009L) != 0) {
                // read StringUtil.isEmpty(sg.dev_alias, unknown_alias)
                aliasText = StringUtil.isEmpty(sg != null ? sg.getDev_alias() : null, aliasTV.getResources().getString(R.string.unknown_alias));
        }
        if ((dirtyFlags & 0x10000011L) != 0) {
                // read version_s + StringUtil.isEmpty(sg.version, unknown)
                java.lang.String sgVersionText = StringUtil.isEmpty(sg != null ? sg.getVersion() : null, vTV.getResources().getString(R.string.unknown));
                // Prefixes the version_s resource string to the text computed from sg's version.
                versionText = vTV.getResources().getString(R.string.version_s) + sgVersionText;
        }
        if ((dirtyFlags & 0x10800002L) != 0) {
                // A null weather leaves the text null, and the setText call below then writes null
                // into the view.
                if (weather != null) {
                    // read weather.htType
                    weatherHtType = weather.getHtType();
                }
        }
        if ((dirtyFlags & 0x10020002L) != 0) {
                if (weather != null) {
                    // read weather.todayAqi
                    weatherTodayAqi = weather.getTodayAqi();
                }
        }
        if ((dirtyFlags & 0x10018002L) != 0) {
                java.lang.String weatherTodayFX = null;
                java.lang.String weatherTodayFL = null;
                if (weather != null) {
                    // read weather.todayFX
                    weatherTodayFX = weather.getTodayFX();
                    // read weather.todayFL
                    weatherTodayFL = weather.getTodayFL();
                }
                // read weather.todayFX + weather.todayFL
                todayWindText = (weatherTodayFX != null ? weatherTodayFX : "") + (weatherTodayFL != null ? weatherTodayFL : "");
        }
        if ((dirtyFlags & 0x10001002L) != 0) {
                if (weather != null) {
                    // read weather.city
                    weatherCity = weather.getCity();
                }
        }
        // The mask 0x16000002 includes 0x2000000 and 0x4000000 (weather ids 10 and 9), so a change
        // to either htFL or htFX rebuilds this text.
        if ((dirtyFlags & 0x16000002L) != 0) {
                java.lang.String weatherHtFL = null;
                java.lang.String weatherHtFX = null;
                if (weather != null) {
                    // read weather.htFL
                    weatherHtFL = weather.getHtFL();
                    // read weather.htFX
                    weatherHtFX = weather.getHtFX();
                }
                // read weather.htFX + weather.htFL
                htWindText = (weatherHtFX != null ? weatherHtFX : "") + (weatherHtFL != null ? weatherHtFL : "");
        }
        if ((dirtyFlags & 0x10000802L) != 0) {
                if (weather != null) {
                    // read weather.quality
                    weatherQuality = weather.getQuality();
                }
        }
        if ((dirtyFlags & 0x18000002L) != 0) {
                if (weather != null) {
                    // read weather.htAqi
                    weatherHtAqi = weather.getHtAqi();
                }
        }
        if ((dirtyFlags & 0x10002002L) != 0) {
                if (weather != null) {
                    // read weather.todayType
                    weatherTodayType = weather.getTodayType();
                }
        }
        if ((dirtyFlags & 0x10300002L) != 0) {
                java.lang.String weatherTomFL = null;
                java.lang.String weatherTomFX = null;
                if (weather != null) {
                    // read weather.tomFL
                    weatherTomFL = weather.getTomFL();
                    // read weather.tomFX
                    weatherTomFX = weather.getTomFX();
                }
                // read weather.tomFX + weather.tomFL
                tomWindText = (weatherTomFX != null ? weatherTomFX : "") + (weatherTomFL != null ? weatherTomFL : "");
        }
        if ((dirtyFlags & 0x10004002L) != 0) {
                if (weather != null) {
                    // read weather.todayWendu
                    weatherTodayWendu = weather.getTodayWendu();
                }
        }
        if ((dirtyFlags & 0x10000402L) != 0) {
                if (weather != null) {
                    // read weather.wendu
                    weatherWendu = weather.getWendu();
                }
        }
        if ((dirtyFlags & 0x11000002L) != 0) {
                if (weather != null) {
                    // read weather.htWendu
                    weatherHtWendu = weather.getHtWendu();
                }
        }
        if ((dirtyFlags & 0x10080002L) != 0) {
                if (weather != null) {
                    // read weather.tomWendu
                    weatherTomWendu = weather.getTomWendu();
                }
        }
        if ((dirtyFlags & 0x10040002L) != 0) {
                if (weather != null) {
                    // read weather.tomType
                    weatherTomType = weather.getTomType();
                }
        }
        if ((dirtyFlags & 0x10400002L) != 0) {
                if (weather != null) {
                    // read weather.tomAqi
                    weatherTomAqi = weather.getTomAqi();
                }
        }
        // From here on each write uses exactly the mask of the block that computed its value, so a
        // view is only touched when its own input may have changed.
        if ((dirtyFlags & 0x100000c1L) != 0) {
            TextViewBindingAdapter.setText(this.addTV, addText);
        }
        if ((dirtyFlags & 0x10000009L) != 0) {
            TextViewBindingAdapter.setText(this.aliasTV, aliasText);
        }
        if ((dirtyFlags & 0x10001002L) != 0) {
            TextViewBindingAdapter.setText(this.cityTV, weatherCity);
        }
        // Runs only on setAdapter or a full rebind. A null adapter is handed to the flow layout as
        // is.
        if ((dirtyFlags & 0x10000004L) != 0) {
            // A plain setter call rather than a text adapter. Any change inside the adapter is
            // left to the adapter itself.
            this.cropFL.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x10000021L) != 0) {
            TextViewBindingAdapter.setText(this.harvestArea, areaText);
        }
        if ((dirtyFlags & 0x18000002L) != 0) {
            TextViewBindingAdapter.setText(this.htAqiTV, weatherHtAqi);
        }
        if ((dirtyFlags & 0x10800002L) != 0) {
            TextViewBindingAdapter.setText(this.htWeatherTV, weatherHtType);
        }
        if ((dirtyFlags & 0x11000002L) != 0) {
            TextViewBindingAdapter.setText(this.htWenduTV, weatherHtWendu);
        }
        if ((dirtyFlags & 0x16000002L) != 0) {
            TextViewBindingAdapter.setText(this.htWindTV, htWindText);
        }
        if ((dirtyFlags & 0x10000201L) != 0) {
            TextViewBindingAdapter.setText(this.plantLocation, locationText);
        }
        if ((dirtyFlags & 0x10000802L) != 0) {
            TextViewBindingAdapter.setText(this.qualityTV, weatherQuality);
        }
        if ((dirtyFlags & 0x10000101L) != 0) {
            TextViewBindingAdapter.setText(this.sn, snText);
        }
        if ((dirtyFlags & 0x10020002L) != 0) {
            TextViewBindingAdapter.setText(this.todayAqiTV, weatherTodayAqi);
        }
        if ((dirtyFlags & 0x10002002L) != 0) {
            TextViewBindingAdapter.setText(this.todayWeatherTV, weatherTodayType);
        }
        if ((dirtyFlags & 0x10004002L) != 0) {
            TextViewBindingAdapter.setText(this.todayWenduTV, weatherTodayWendu);
        }
        if ((dirtyFlags & 0x10018002L) != 0) {
            TextViewBindingAdapter.setText(this.todayWindTV, todayWindText);
        }
        if ((dirtyFlags & 0x10400002L) != 0) {
            TextViewBindingAdapter.setText(this.tomAqiTV, weatherTomAqi);
        }
        if ((dirtyFlags & 0x10040002L) != 0) {
            TextViewBindingAdapter.setText(this.tomWeatherTV, weatherTomType);
        }
        if ((dirtyFlags & 0x10080002L) != 0) {
            TextViewBindingAdapter.setText(this.tomWenduTV, weatherTomWendu);
        }
        if ((dirtyFlags & 0x10300002L) != 0) {
            TextViewBindingAdapter.setText(this.tomWindTV, tomWindText);
        }
        if ((dirtyFlags & 0x10000011L) != 0) {
            TextViewBindingAdapter.setText(this.vTV, versionText);
        }
        if ((dirtyFlags & 0x10000402L) != 0) {
            TextViewBindingAdapter.setText(this.wenduTV, weatherWendu);
        }
    }
    /**
     * Uses the default binding component and goes through DataBindingUtil, which inflates under
     * the given parent and attaches the view only when attachToRoot is true.
     */
    @NonNull
    public static ShedinfoHeadLay2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ShedinfoHeadLay2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil returns the binding for this layout, and the cast relies on
        // shedinfo_head_lay2 mapping to this class.
        return (ShedinfoHeadLay2Binding)android.databinding.DataBindingUtil.<ShedinfoHeadLay2Binding>inflate(inflater, R.layout.shedinfo_head_lay2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ShedinfoHeadLay2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, so the root's layout params that depend on a
     * parent are not applied. The view is then bound through the tag check in bind.
     */
    @NonNull
    public static ShedinfoHeadLay2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.shedinfo_head_lay2, null, false), bindingComponent);
    }
    @NonNull
    public static ShedinfoHeadLay2Binding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Wraps a view that is already inflated. It fails fast if the view is not the root of this
     * layout.
     */
    @NonNull
    public static ShedinfoHeadLay2Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout carries the tag "layout/shedinfo_head_lay2_0". Any other tag,
        // including null, throws a RuntimeException before any cast in the constructor.
        if (!"layout/shedinfo_head_lay2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShedinfoHeadLay2Binding(bindingComponent, view);
    }

}
