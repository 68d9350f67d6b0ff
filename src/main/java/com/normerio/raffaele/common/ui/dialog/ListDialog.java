/*
 * A plain Dialog whose whole content is a ListView of the given strings, each in the platform's
 * one-line list item; the caller learns the choice through setOnItemClickListener as a position
 * into items.
 */
package com.normerio.raffaele.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog that lists lines of text to pick one from.
 */
public class ListDialog extends Dialog {

    private final ListView mListView;

    public ListDialog(Activity activity, List<String> items) {
        super(activity);
        setOwnerActivity(activity);
        mListView = new ListView(activity);
        mListView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        setContentView(mListView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }
}
