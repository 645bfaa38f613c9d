/*
 * Builds a three-level address picker view (province, city, county) whose list rows are fetched
 * level by level from the server. Its tabs let the user step back to an earlier level. An item
 * click records the chosen position, clears deeper levels and starts the next fetch. Each network
 * reply is posted to the handler, which refills the shared list behind the single adapter and then
 * refreshes tabs, progress bar and the sliding indicator. A county pick, or a child fetch that
 * comes back empty, reports the chosen beans to the registered listener. Construct it on a thread
 * with a Looper, since the handler binds to it.
 */
package com.app.farmwork.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.CategoryBean;

import com.app.garbelia.BaseActivity;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector implements AdapterView.OnItemClickListener {

    /**
     * Message codes for the handler, one per level of fetched data.
     */
    private static final int WHAT_PROVINCES_PROVIDED = 0;
    private static final int WHAT_CITIES_PROVIDED = 1;
    private static final int WHAT_COUNTIES_PROVIDED = 2;
    /**
     * Values of tabIndex; they also decide which stored position the adapter check-marks.
     */
    private static final int INDEX_TAB_PROVINCE = 0;
    private static final int INDEX_TAB_CITY = 1;
    private static final int INDEX_TAB_COUNTY = 2;
    /**
     * Marks a level with no chosen row; callbackInternal reports null for such a level.
     */
    private static final int INDEX_INVALID = -1;

    private View view;
    private ProgressBar progressBar;
    private ListView listView;
    private View indicator;
    private TextView textViewProvince;
    private TextView textViewCity;
    private TextView textViewCounty;
    private TextView textViewStreet;

    /**
     * Lists last delivered per level (the handler fills A with provinces, B with cities, C with
     * counties). Null means not fetched yet or cleared by a pick at a higher level, and tab
     * visibility follows these lists.
     */
    private List<CategoryBean> categoryListA;
    private List<CategoryBean> categoryListB;
    private List<CategoryBean> categoryListC;

    /**
     * The one list the adapter reads; it is cleared and refilled in place with whichever level is
     * shown, so the adapter never needs a new list reference.
     */
    private List<CategoryBean> categoryList;
    private CategoryAdapter categoryAdapter;

    private OnAddressSelectedListener listener;

    /**
     * Positions chosen in each level's list, used to pick beans in callbackInternal and to
     * check-mark rows.
     */
    private int provinceIndex = INDEX_INVALID;
    private int cityIndex = INDEX_INVALID;
    private int countyIndex = INDEX_INVALID;
    private int streetIndex = INDEX_INVALID;

    /**
     * Level the list currently shows; it only advances to city or county once that level's data
     * arrives non-empty.
     */
    private int tabIndex = INDEX_TAB_PROVINCE;
    /**
     * Sequence number for county fetches. Each fetch takes the next value, and a reply whose
     * number no longer matches is dropped, so a late county reply cannot replace the list after
     * the user picked another city or province.
     */
    private int countyRequest;
    private BaseActivity activity;

    /**
     * Runs on the constructing thread's looper, so all list and view changes caused by network
     * callbacks happen there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PROVINCES_PROVIDED:
                    categoryListA = (List<CategoryBean>) msg.obj;

                    categoryList.clear();
                    categoryList.addAll(categoryListA);
                    categoryAdapter.notifyDataSetChanged();
                    break;

                case WHAT_CITIES_PROVIDED:
                    categoryListB = (List<CategoryBean>) msg.obj;
                    // A null or empty city list means the province has no children: stop at this
                    // level and report the province alone.
                    if (categoryListB == null || categoryListB.size() <= 0) {
                        progressBar.setVisibility(View.GONE);
                        callbackInternal();
                        break;
                    }
                    tabIndex = INDEX_TAB_CITY;

                    categoryList.clear();
                    categoryList.addAll(categoryListB);
                    categoryAdapter.notifyDataSetChanged();
                    break;

                case WHAT_COUNTIES_PROVIDED:
                    // Stale reply from an earlier county fetch; returning here also skips the tab,
                    // spinner and indicator refresh below.
                    if (msg.arg1 != countyRequest) return true;
                    categoryListC = (List<CategoryBean>) msg.obj;
                    // No counties: report province and city, with county null because countyIndex
                    // is still invalid.
                    if (categoryListC == null || categoryListC.size() <= 0) {
                        callbackInternal();
                        progressBar.setVisibility(View.GONE);
                        break;
                    }
                    tabIndex = INDEX_TAB_COUNTY;

                    categoryList.clear();
                    categoryList.addAll(categoryListC);
                    categoryAdapter.notifyDataSetChanged();
                    break;

            }

            // Runs after every accepted message so tabs, spinner and indicator match the new
            // tabIndex and lists.
            updateTabsVisibility();
            updateProgressVisibility();
            updateIndicator();

            return true;
        }
    });

    /**
     * Must run after initViews because it binds to listView; the adapter keeps the same
     * categoryList reference for its whole life.
     */
    private void initAdapters() {
        categoryList = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(categoryList);
        listView.setAdapter(categoryAdapter);
    }

    private void initViews() {
        // Inflated with no parent; callers place the result of getView() into their own layout.
        view = LayoutInflater.from(activity).inflate(R.layout.address_selector, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        listView = (ListView) view.findViewById(R.id.listView);
        indicator = view.findViewById(R.id.indicator);
        textViewProvince = (TextView) view.findViewById(R.id.textViewProvince);
        textViewCity = (TextView) view.findViewById(R.id.textViewCity);
        textViewCounty = (TextView) view.findViewById(R.id.textViewCounty);
        textViewStreet = (TextView)view.findViewById(R.id.textViewStreet);
        textViewProvince.setOnClickListener(new OnProvinceTabClickListener());
        textViewCity.setOnClickListener(new OnCityTabClickListener());
        textViewCounty.setOnClickListener(new OnCountyTabClickListener());
        listView.setOnItemClickListener(this);
        // Posted, so it runs after the first layout, when tab positions and widths are known.
        updateIndicator();
    }

    public View getView() {
        return view;
    }

    private void updateIndicator() {
        // Posting defers the animation until the view has laid out; before that, getX and
        // getMeasuredWidth of a newly shown tab can still be zero.
        view.post(new Runnable() {
            @Override
            public void run() {
                switch (tabIndex) {
                    case INDEX_TAB_PROVINCE:
                        buildIndicatorAnimatorTowards(textViewProvince).start();
                        break;

                    case INDEX_TAB_CITY:
                        buildIndicatorAnimatorTowards(textViewCity).start();
                        break;

                    case INDEX_TAB_COUNTY:
                        buildIndicatorAnimatorTowards(textViewCounty).start();
                        break;
                }
            }
        });
    }

    /**
     * Slides the indicator to the target tab's X and changes its layout width to the tab's
     * measured width at the same time, both starting from current values. For example, an
     * indicator at x=0 and width 120 moving to a tab at x=120 and width 96 ends at x=120 and width
     * 96.
     */
    private AnimatorSet buildIndicatorAnimatorTowards(TextView next) {
        ObjectAnimator tx = ObjectAnimator.ofFloat(indicator, "X", indicator.getX(), next.getX());
        final ViewGroup.LayoutParams params = indicator.getLayoutParams();
        ValueAnimator w = ValueAnimator.ofInt(params.width, next.getMeasuredWidth());
        w.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The new width only takes effect through setLayoutParams, which requests a new
                // layout.
                params.width = (Integer) animation.getAnimatedValue();
                indicator.setLayoutParams(params);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(tx, w);
        return animatorSet;
    }

    private void updateTabsVisibility() {
        // A tab shows only once its level has non-empty data, which also keeps the tab click
        // handlers from copying a null list.
        textViewProvince.setVisibility(categoryListA != null && !categoryListA.isEmpty() ? View.VISIBLE : View.GONE);
        textViewCity.setVisibility(categoryListB != null && !categoryListB.isEmpty() ? View.VISIBLE : View.GONE);
        textViewCounty.setVisibility(categoryListC != null && !categoryListC.isEmpty() ? View.VISIBLE : View.GONE);
        // The current tab is disabled, so it can be styled as selected and its click does nothing;
        // the other tabs stay clickable for going back.
        textViewProvince.setEnabled(tabIndex != INDEX_TAB_PROVINCE);
        textViewCity.setEnabled(tabIndex != INDEX_TAB_CITY);
        textViewCounty.setEnabled(tabIndex != INDEX_TAB_COUNTY);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch stores the picked position, resets deeper levels' labels to the prompt and
        // their data to null, then fetches the next level or reports the result.
        switch (tabIndex) {
            case INDEX_TAB_PROVINCE:
                CategoryBean p = categoryAdapter.getItem(position);
                textViewProvince.setText(p.getName());
                textViewCity.setText("请选择");
                textViewCounty.setText("请选择");
                textViewStreet.setText("请选择");
                categoryListB = null;
                categoryListC = null;
                provinceIndex = position;
                cityIndex = INDEX_INVALID;
                countyIndex = INDEX_INVALID;
                // Bumped so a county fetch still in flight for the previous province is ignored
                // when it returns.
                countyRequest++;
                categoryAdapter.notifyDataSetChanged();
                // tabIndex stays on province until the city reply arrives, so the list keeps
                // showing provinces meanwhile.
                retrieveCitiesWith(p.getId());
                break;

            case INDEX_TAB_CITY:
                CategoryBean c = categoryAdapter.getItem(position);
                textViewCity.setText(c.getName());
                textViewCounty.setText("请选择");
                textViewStreet.setText("请选择");
                categoryListC = null;
                cityIndex = position;
                countyIndex = INDEX_INVALID;
                streetIndex = INDEX_INVALID;
                categoryAdapter.notifyDataSetChanged();
                // The county fetch bumps countyRequest itself, so earlier county replies are
                // discarded.
                retrieveCountiesWith(c.getId());
                break;

            case INDEX_TAB_COUNTY:
                CategoryBean d = categoryAdapter.getItem(position);
                textViewCounty.setText(d.getName());
                textViewStreet.setText("请选择");
                countyIndex = position;
                streetIndex = INDEX_INVALID;
                categoryAdapter.notifyDataSetChanged();
                // County is the deepest level, so the pick is reported at once without another
                // fetch.
                callbackInternal();
                break;
        }

        updateTabsVisibility();
        updateIndicator();
    }

    /**
     * Resolves each level's bean from its stored list and position, passing null for a level not
     * loaded or not chosen; does nothing while no listener is set.
     */
    private void callbackInternal() {
        if (listener != null) {
            CategoryBean a = categoryListA == null || provinceIndex == INDEX_INVALID ? null : categoryListA.get(provinceIndex);
            CategoryBean b = categoryListB == null || cityIndex == INDEX_INVALID ? null : categoryListB.get(cityIndex);
            CategoryBean c = categoryListC == null || countyIndex == INDEX_INVALID ? null : categoryListC.get(countyIndex);
            listener.onAddressSelected(a, b, c);
        }
    }

    /**
     * Order matters: views first, then the adapter bound to listView, then the province fetch
     * whose reply needs both.
     */
    public AddressSelector(BaseActivity activity) {
        this.activity = activity;
        initViews();
        initAdapters();
        retrieveProvinces();
    }

    private void updateProgressVisibility() {
        // After each reply the spinner is hidden whenever the adapter has rows, and stays visible
        // only while the list is still empty.
        int count = listView.getAdapter().getCount();
        progressBar.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    private void retrieveProvinces() {
        progressBar.setVisibility(View.VISIBLE);
        MyNoHttp.getTopCategory(activity, new MySimpleResult<List<CategoryBean>>(activity) {
            @Override
            public void onSucceed(int what, List<CategoryBean> o) {
                super.onSucceed(what, o);
                // A null result becomes an empty list so the handler never receives null.
                handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, o == null ? new ArrayList<CategoryBean>() : o));
            }
        });
    }

    private void retrieveCitiesWith(String pid) {
        progressBar.setVisibility(View.VISIBLE);
        MyNoHttp.getChildCategory(activity, pid, new MySimpleResult<List<CategoryBean>>(activity) {
            @Override
            public void onSucceed(int what, List<CategoryBean> o) {
                super.onSucceed(what, o);
                // Same null guard; an empty city list then takes the stop-and-report path in the
                // handler.
                handler.sendMessage(Message.obtain(handler, WHAT_CITIES_PROVIDED, o == null ? new ArrayList<CategoryBean>() : o));
            }
        });
    }

    private void retrieveCountiesWith(String cityId) {
        progressBar.setVisibility(View.VISIBLE);
        // Captured per call so the reply carries, in arg1, the number it was issued with.
        final int request = ++countyRequest;
        MyNoHttp.getChildCategory(activity, cityId, new MySimpleResult<List<CategoryBean>>(activity) {
            @Override
            public void onSucceed(int what, List<CategoryBean> o) {
                super.onSucceed(what, o);
                handler.sendMessage(Message.obtain(handler, WHAT_COUNTIES_PROVIDED, request, 0, o == null ? new ArrayList<CategoryBean>() : o));
            }
        });
    }

    public OnAddressSelectedListener getOnAddressSelectedListener() {
        return listener;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns to the province list and scrolls to the chosen province; city and county data are
     * kept until a new province is picked.
     */
    private class OnProvinceTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_PROVINCE;
            categoryList.clear();
            categoryList.addAll(categoryListA);
            if (provinceIndex != INDEX_INVALID) listView.setSelection(provinceIndex);
            categoryAdapter.notifyDataSetChanged();
            updateTabsVisibility();
            updateIndicator();
        }
    }

    private class OnCityTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_CITY;
            categoryList.clear();
            // Reached only while the city tab is visible, which updateTabsVisibility allows only
            // for a non-empty categoryListB.
            categoryList.addAll(categoryListB);
            if (cityIndex != INDEX_INVALID) listView.setSelection(cityIndex);
            categoryAdapter.notifyDataSetChanged();
            updateTabsVisibility();
            updateIndicator();
        }
    }

    private class OnCountyTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_COUNTY;
            categoryList.clear();
            categoryList.addAll(categoryListC);
            if (countyIndex != INDEX_INVALID) listView.setSelection(countyIndex);
            categoryAdapter.notifyDataSetChanged();
            updateTabsVisibility();
            updateIndicator();
        }
    }

    /**
     * Renders the shared list; each row holds a name and a check mark shown only on the row chosen
     * for the level in tabIndex.
     */
    private class CategoryAdapter extends BaseAdapter {

        private List<CategoryBean> categorys;

        public CategoryAdapter(List<CategoryBean> categorys) {
            this.categorys = categorys;
        }

        @Override
        public int getCount() {
            return categorys == null ? 0 : categorys.size();
        }

        @Override
        public CategoryBean getItem(int position) {
            return categorys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // New rows are inflated once and their child views cached in the tag; recycled rows
            // reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
                holder = new Holder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.imageViewCheckMark = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            CategoryBean data = getItem(position);

            holder.textView.setText(data.getName());

            boolean active;
            switch (tabIndex) {
                case INDEX_TAB_PROVINCE:
                    active = provinceIndex != INDEX_INVALID && provinceIndex == position;
                    break;

                case INDEX_TAB_CITY:
                    active = cityIndex != INDEX_INVALID && cityIndex == position;
                    break;

                case INDEX_TAB_COUNTY:
                    active = countyIndex != INDEX_INVALID && countyIndex == position;
                    break;

                default:
                    active = false;
                    break;
            }

            // The chosen row's text is disabled so it can be styled apart from the rest.
            holder.textView.setEnabled(!active);
            holder.imageViewCheckMark.setVisibility(active ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class Holder {
            TextView textView;
            ImageView imageViewCheckMark;
        }
    }

}
