/*
 * Text view that shows the chosen entry of a string array and, when tapped, opens a modal
 * ListPopupWindow anchored beneath itself that lists every entry. A tap on a row stores that
 * index, updates the text and passes the item to the item listener. A dismissal without such a tap
 * goes to the nothing-selected listener instead. The picked flag is reset each time the popup
 * opens, and it is what tells these two outcomes apart.
 */
package com.telvalin.lease.yck.widget.spinner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

/**
 * Drop-down choice: shows the selected item; a tap opens the list of items below it.
 */
public class MaterialSpinner extends AppCompatTextView {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    public interface OnNothingSelectedListener {
        void onNothingSelected(MaterialSpinner spinner);
    }

    private final ListPopupWindow popupWindow;
    /**
     * Starts as an empty array rather than null, so setSelectedIndex before setItems rejects every
     * index instead of throwing.
     */
    private String[] items = new String[0];
    private int selectedIndex;
    /**
     * A row tap sets this to true so the dismiss listener stays silent. Each click that opens the
     * popup clears it again.
     */
    private boolean picked;
    private OnItemSelectedListener<String> onItemSelectedListener;
    private OnNothingSelectedListener onNothingSelectedListener;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupWindow = new ListPopupWindow(context);
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before dismiss() so that the dismiss listener sees the pick and skips the
                // nothing-selected callback.
                picked = true;
                setSelectedIndex(position);
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(MaterialSpinner.this, position, id, items[position]);
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!picked && onNothingSelectedListener != null) {
                    onNothingSelectedListener.onNothingSelected(MaterialSpinner.this);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                picked = false;
                popupWindow.show();
            }
        });
    }

    public void setItems(String[] items) {
        this.items = items;
        popupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        // Resets the shown choice to the first entry. With an empty array the range check fails,
        // so the old text and index stay.
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int position) {
        // Out-of-range positions are ignored silently and leave the text and selectedIndex
        // unchanged. Every position is out of range while items is empty.
        if (position >= 0 && position < items.length) {
            selectedIndex = position;
            setText(items[position]);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<String> listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnNothingSelectedListener(OnNothingSelectedListener listener) {
        this.onNothingSelectedListener = listener;
    }
}
