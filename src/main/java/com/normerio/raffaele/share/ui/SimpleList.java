/*
 * A LinearLayout that renders a BaseListAdapter's rows as plain child views, optionally separated
 * by dividers, with styled attributes giving the divider color, the divider width and an item
 * layout. The adapter's DataSetObserver drives it: onChanged rebuilds every child from scratch,
 * and onInvalidated removes them all. For two or three rows it adds fixed horizontal margins to
 * spread the items.
 */
package com.normerio.raffaele.share.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import sharebundle.ShareStyleable;
import app.util.DensityUtil;
import ui.share.BaseListAdapter;

public class SimpleList extends LinearLayout {

  public final DataSetObserver dataObserver;
  public final int dividerColor;
  public final int itemLayoutId;
  public final LayoutInflater inflater;
  public final float dividerWidth;
  public BaseListAdapter adapter;

  public SimpleList(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.inflater = LayoutInflater.from(context);
    TypedArray ta = context.obtainStyledAttributes(attrs, ShareStyleable.simpleList);
    // Integer.MAX_VALUE marks an unset color; addDivider then leaves the divider background
    // untouched.
    this.dividerColor = ta.getColor(ShareStyleable.simpleListDividerColor, Integer.MAX_VALUE);
    this.dividerWidth = ta.getDimension(ShareStyleable.simpleListDividerWidth, 0F);
    // -1 means no item layout; any id above 0 makes addDivider inflate this layout instead of
    // building a plain View.
    this.itemLayoutId = ta.getResourceId(ShareStyleable.simpleListItemLayout, -1);
    ta.recycle();
    this.dataObserver = new DataSetObserver() {
      @Override
      public void onChanged() {
        SimpleList.onDataChanged(SimpleList.this);
      }

      @Override
      public void onInvalidated() {
        SimpleList.this.clearViews();
      }
    };
  }

  public final void addDivider(int index) {
    // Index 0 adds nothing, so dividers sit only between rows and never before the first.
    if (index <= 0) {
      return;
    }
    View divider;
    if (itemLayoutId > 0) {
      divider = inflater.inflate(itemLayoutId, null);
    } else {
      divider = new View(getContext());
      if (getOrientation() == LinearLayout.VERTICAL) {
        // The rounded width becomes the height in a vertical list and the width in a horizontal
        // one; for example, a 1.5px dimension gives a 2px line.
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(dividerWidth)));
      } else {
        divider.setLayoutParams(new LayoutParams(Math.round(dividerWidth), LayoutParams.MATCH_PARENT));
      }

      // 如果颜色有效，则设置颜色
      if (dividerColor != Integer.MAX_VALUE) {
        divider.setBackgroundColor(dividerColor);
      }
    }

    addView(divider);
  }

  public final void rebuildViews() {
    View view;
    int i;

    clearViews();

    // Dividers and rows are appended in turn, so three rows with a divider width above 0 give five
    // children: row, divider, row, divider, row.
    if (adapter != null && adapter.getCount() > 0) {
      int count = adapter.getCount();
      for (i = 0; i < count; i++) {
        if (dividerWidth > 0 || itemLayoutId > 0) {
          addDivider(i);
        }

        view = adapter.getView(i, null, this);

        // Each view is assumed to already carry LinearLayout.LayoutParams. With three rows, the
        // first gets a 17dp right margin, the middle one 17dp on both sides and the last one 17dp
        // on the left. With two rows they get 38dp right and 38dp left. That leaves 34dp or 76dp
        // between items, plus any divider; other counts keep the adapter's margins.
        if (i == 0) {
          if (count == 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 17.0F);
            view.setLayoutParams(layoutParams);
          } else if (count == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 38.0F);
            view.setLayoutParams(layoutParams);
          }
        } else if (i == 1) {
          if (count == 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 17.0F);
            layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 17.0F);
            view.setLayoutParams(layoutParams);
          } else if (count == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 38.0F);
            view.setLayoutParams(layoutParams);
          }
        } else if (i == 2) {
          if (count == 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 17.0F);
            view.setLayoutParams(layoutParams);
          }
        }

        addView(view);

      }
    }

  }

  public final void clearViews() {
    removeAllViewsInLayout();
    invalidate();
  }

  /**
   * Drops the old adapter's observer and children first. This method builds no views, so the new
   * adapter's rows appear only on its next onChanged.
   */
  public void setAdapter(BaseListAdapter adapter) {
    if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(dataObserver);
      clearViews();
    }
    this.adapter = adapter;
    if (this.adapter != null) {
      this.adapter.registerDataSetObserver(dataObserver);
    }
    requestLayout();
  }

  public static void onDataChanged(SimpleList parent) {
    parent.rebuildViews();
  }

}
