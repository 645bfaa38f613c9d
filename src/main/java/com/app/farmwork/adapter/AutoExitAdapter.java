/*
 * Backs an AutoCompleteTextView with a stored search history. HistoryHelper supplies and persists
 * the entries, getHistory copies them into mData, and ArrayFilter narrows mData to entries
 * containing the typed text. Tapping an empty field shows the whole history, and a row's image
 * deletes that entry. The field's hint view, read by reflection, wipes the history. After
 * getHistory, mOriginalValues and mData are the same list, but a non-empty filter replaces mData
 * with a new list, so a removal must update both lists and then write the full one back. mLock
 * guards these list swaps because filtering runs on a worker thread.
 */
package com.app.farmwork.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.farmwork.utils.HistoryHelper;
import com.app.farmwork.utils.ReflectionUtils;
import com.garbelia.shed.R;

import java.util.ArrayList;
import java.util.List;

public class AutoExitAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;

    /**
     * Rows currently shown. This is either the same list as mOriginalValues or a filtered list
     * produced by ArrayFilter.
     */
    private List<String> mData;
    private HistoryHelper historyHelper;
    private Context mContext;
    private AutoCompleteTextView autoCompleteTextView;
    private ArrayFilter mFilter;
    /**
     * The full history. getHistory makes it the same list as mData, and every non-empty filter
     * pass copies from it.
     */
    private ArrayList<String> mOriginalValues;
    private final Object mLock = new Object();
    /**
     * Set when an empty filter forces the drop-down open, and cleared when the popup is dismissed.
     */
    private boolean isNeedShow = false;

    /**
     * Loads the history from the "mySP" store under spKey before wiring the text view, so the list
     * is already filled when the first drop-down opens.
     */
    public AutoExitAdapter(Context context, AutoCompleteTextView autoCompleteTextView, String spKey) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();

        historyHelper = new HistoryHelper(context, "mySP", spKey);
        initHistory();

        initAutoCompleteTextView(autoCompleteTextView);
    }

    /**
     * The given list becomes mData, and getHistory clears and refills it. getHistory also casts it
     * to ArrayList, so callers must pass an ArrayList.
     */
    public AutoExitAdapter(Context context, List<String> mData, AutoCompleteTextView autoCompleteTextView, HistoryHelper historyHelper) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = mData;

        this.historyHelper = historyHelper;
        initHistory();

        initAutoCompleteTextView(autoCompleteTextView);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int currentPosition) {
        return mData.get(currentPosition);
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

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.autocomplete_item_lay, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // get keyword
        String keyword = autoCompleteTextView.getText().toString();

        // Only the first occurrence is highlighted, and indexOf is case-sensitive while the filter
        // ignores case. So a row kept for "To" shows no highlight if it contains only "to".
        String contentStr = mData.get(position);
        int keywordIndex = contentStr.indexOf(keyword);

        // The length check matters because indexOf finds an empty keyword at 0; without it, empty
        // markup would be wrapped around nothing.
        if (keywordIndex >= 0 && keyword.length() >= 1) {
            String prefix = contentStr.substring(0, keywordIndex);
            String suffix = contentStr.substring(keywordIndex + keyword.length());
            // Each piece is HTML-encoded before the tags are joined around it, so a character such
            // as < in history text shows literally instead of being read as markup. Example:
            // content "tomato seed" with keyword "to" gives prefix "" and suffix "mato seed", so
            // the leading "to" is drawn red and underlined.
            viewHolder.textView.setText(Html.fromHtml(TextUtils.htmlEncode(prefix)
                    + "<u><font color= 'red' type='bold'>" + TextUtils.htmlEncode(keyword)
                    + "</font></u>" + TextUtils.htmlEncode(suffix)));
        } else {
            viewHolder.textView.setText(contentStr);
        }

        // delete one history
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound. Removing the row also removes it
                // from the full history, which is stored.
                removeAndSave(position);
                // The rows below the removed position shift up by one, so the list must rebind.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public final class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private void initAutoCompleteTextView(AutoCompleteTextView autoCompleteTextView) {
        this.autoCompleteTextView = autoCompleteTextView;
        // A threshold of 1 makes filtering start from the first typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoCompleteTextView auto = (AutoCompleteTextView) v;
                // An empty field skips the filter and opens the full history directly.
                if (auto.getText().length() < 1) {
                    // show all history
                    getHistory();
                    auto.showDropDown();
                } else {
                    // filter by input text
                    getFilter().filter(auto.getText());
                }
            }
        });

        autoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) v;
                // Index 2 of getCompoundDrawables is the right-hand drawable. With none set, the
                // touch is passed on untouched.
                if (autoCompleteTextView.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // touch on the right drawable clears the text
                if (event.getX() > (autoCompleteTextView.getWidth()
                        - autoCompleteTextView.getPaddingRight()) * 9 / 10) {
                    autoCompleteTextView.setText("");
                }
                return false;
            }
        });

        // set delete all history button
        TextView hintView = (TextView) ReflectionUtils.getFieldValue(autoCompleteTextView, "mHintView");
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllHistory();
            }
        });

        // drop down list dismiss monitor
        ListPopupWindow listPopupWindow = (ListPopupWindow) ReflectionUtils.getFieldValue(autoCompleteTextView, "mPopup");
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isNeedShow) {
                    isNeedShow = false;
                }
            }
        });
    }

    private void initHistory() {
        getHistory();
        notifyDataSetChanged();
    }

    /**
     * Replaces mData's contents in place with the stored history, leaving it empty when the helper
     * returns null. It then points mOriginalValues at that same list, which ends any filtered
     * view.
     */
    public void getHistory() {
        String[] historyArray = historyHelper.getHistoryArray();
        synchronized (mLock) {
            mData.clear();
            if (historyArray != null) {
                for (String string : historyArray) {
                    mData.add(string);
                }
            }
            mOriginalValues = (ArrayList<String>) mData;
        }
    }

    /**
     * Persists the item, reloads the full list and closes the drop-down.
     */
    public void addHistory(String item) {
        historyHelper.addHistory(item);
        getHistory();
        notifyDataSetChanged();
        autoCompleteTextView.dismissDropDown();
    }

    /**
     * removeAndSave already persists the change. The reload afterwards swaps a filtered view back
     * to the full stored history.
     */
    public void deleteHistory(int position) {
        removeAndSave(position);
        getHistory();
        notifyDataSetChanged();
    }

    /**
     * Removes the row by position from the visible list. If the visible list is a filtered copy,
     * the same string is also removed from the full list; if both are the same list, the first
     * removal is enough. The full list is then written back, so deleting from a filtered view
     * still drops the entry from storage. With duplicates, List.remove(Object) drops only the
     * first equal entry from the full list.
     */
    private void removeAndSave(int position) {
        synchronized (mLock) {
            String item = mData.remove(position);
            if (mOriginalValues != mData) {
                mOriginalValues.remove(item);
            }
        }
        historyHelper.resetHistory(mOriginalValues);
    }

    public void deleteAllHistory() {
        historyHelper.deleteAllHistory();
        mData.clear();
        notifyDataSetChanged();
    }

    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<String>(mData);
                }
            }

            // For empty input the values are null and the count is 1. publishResults treats null
            // values as the signal to show the whole history.
            if (prefix == null || prefix.length() == 0) {
                results.values = null;
                results.count = 1;
            } else {
                // Matching ignores case by lowercasing with the default locale. Example: typing
                // "To" keeps "tomato" and "potato".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<String> values;
                synchronized (mLock) {
                    // Takes a snapshot under the lock so the loop never reads a list that
                    // getHistory is clearing on the UI thread.
                    values = new ArrayList<String>(mOriginalValues);
                }

                int count = values.size();
                ArrayList<String> newValues = new ArrayList<String>();

                for (int i = 0; i < count; i++) {
                    String value = values.get(i);
                    String valueText = value.toString().toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        String[] words = valueText.split(" ");
                        int wordCount = words.length;

                        // Start at index 0, in case valueText starts with
                        // space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].contains(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix,
                                      FilterResults results) {
            if (results.values == null) {
                // For empty input, the drop-down is opened and the full history reloaded, which
                // makes mData and mOriginalValues the same list again.
                isNeedShow = true;
                autoCompleteTextView.showDropDown();
                getHistory();
                notifyDataSetChanged();
            } else {
                // mData becomes the filter's new list while mOriginalValues keeps the full
                // history. An empty result invalidates the data set instead of just refreshing it.
                mData = (List<String>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

}
