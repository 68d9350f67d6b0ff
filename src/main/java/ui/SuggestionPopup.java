/*
 * Shows a modal dropdown list of cursor-backed suggestions and copies the chosen suggestion's text
 * into a TextView. setAdapter supplies the cursor adapter. setAnchorView wires the TextView: it
 * tints the view's end drawable, hides the view, and opens the popup on click with a height for at
 * most six rows. Choosing a row, by click or through selectItem, dismisses the popup, reads that
 * cursor row into a SuggestionItem and shows its display text. A hidden view is faded in where
 * animation is supported. An optional item-selected listener is told after the text is applied.
 */
package ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import resources.DimenIds;
import resources.LayoutIds;
import entity.SuggestionItem;
import util.VersionUtils;

/**
 * setAdapter and setAnchorView must both be called before any row is applied or the anchor view is
 * clicked.
 */
public class SuggestionPopup {
    public ListPopupWindow popup;
    public CursorAdapter suggestionAdapter;
    public TextView anchorView;
    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public SuggestionPopup(Context context) {
        // Sizes below are dp scaled by density; at density 2.0 the width is 432px, the horizontal
        // offset is 32px, and the vertical offset is -96px, which shifts the list upward.
        popup = new ListPopupWindow(context, null, LayoutIds.popupStyle);
        popup.setModal(true);
        float density = context.getResources().getDisplayMetrics().density;
        popup.setContentWidth((int) (216F * density));
        popup.setHorizontalOffset((int) (16F * density));
        popup.setVerticalOffset((int) (density * -48F));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The text is applied first, so the listener sees the anchor view already updated.
                applySuggestion(adapterView.getContext(), position);
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(adapterView, view, position, id);
                }
            }
        });
    }

    /**
     * set selected item
     */
    public final void applySuggestion(final Context context, int position) {
        // Dismissed before the cursor is read, so the popup is closed even if reading fails.
        popup.dismiss();
        Cursor cursor = suggestionAdapter.getCursor();
        // Moves the adapter's shared cursor to the chosen row; SuggestionItem reads from that row.
        cursor.moveToPosition(position);
        String suggestionText = SuggestionItem.fromCursor(cursor).getDisplayText(context);

        // An already visible view just gets new text, with no animation.
        if (anchorView.getVisibility() == View.VISIBLE) {
            anchorView.setText(suggestionText);
        } else if (VersionUtils.supportsAnimation()) {
            // Starts fully transparent and visible, then animates to opaque over the platform's
            // long animation time.
            anchorView.setAlpha(0F);
            anchorView.setVisibility(View.VISIBLE);
            anchorView.setText(suggestionText);
            anchorView.animate()
                      .alpha(1F)
                      .setDuration(context.getResources().getInteger(android.R.integer.config_longAnimTime))
                      .start();
        } else {
            // Without animation support, the view simply appears with the text.
            anchorView.setVisibility(View.VISIBLE);
            anchorView.setText(suggestionText);
        }
    }

    /***
     * set suggestion data adapter.
     */
    public void setAdapter(CursorAdapter cursorAdapter) {
        popup.setAdapter(cursorAdapter);
        // The popup and the click handlers use the same adapter, so the row positions match the
        // cursor rows.
        suggestionAdapter = cursorAdapter;
    }

    /**
     * set the display TextView, hidden until a suggestion is selected.
     */
    public void setAnchorView(TextView anchorView) {
        this.anchorView = anchorView;
        // Index 2 of the compound drawables is the end drawable, so the anchor view must have one
        // set.
        Drawable close_btn = anchorView.getCompoundDrawables()[2];
        TypedArray attrsArray = this.anchorView.getContext().getTheme().obtainStyledAttributes(new int[]{LayoutIds.dropdownTint});
        // The theme's dropdownTint color, or 0 (fully transparent) if the theme does not define
        // it.
        int defaultColor = attrsArray.getColor(0, 0);
        attrsArray.recycle();
        close_btn.setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
        // Hidden until a suggestion is applied, as applySuggestion shows it.
        this.anchorView.setVisibility(View.GONE);
        this.anchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popup height is the row height times the row count, capped at six rows.
                int suggestion_item_max_height = v.getResources().getDimensionPixelSize(DimenIds.suggestionItemHeight);
                int expect_measured_height;
                // show at most 6 rows
                if (suggestionAdapter.getCount() > 6) {
                    // Example: a 48px row height with 10 suggestions gives 288px, and the list
                    // scrolls for the rest.
                    expect_measured_height = suggestion_item_max_height * 6;
                } else {
                    // With 0 suggestions the height is 0.
                    expect_measured_height = suggestion_item_max_height * suggestionAdapter.getCount();
                }

                popup.setHeight(expect_measured_height);
                popup.show();
            }
        });

        // Lets a drag that starts on the anchor view open the popup and select a row in one
        // gesture.
        this.anchorView.setOnTouchListener(popup.createDragToOpenListener(this.anchorView));

    }

    /**
     * select a suggestion and show it in the anchor view.
     */
    public void selectItem(Context context, int position) {
        // Marks the row in the list, then applies it the same way a click does, but without
        // calling the item-selected listener.
        popup.setSelection(position);
        applySuggestion(context, position);
    }

    /**
     * set the user item click callback.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * set PopupWindow align view
     */
    public void setPopupAnchor(View view) {
        popup.setAnchorView(view);
    }

}
