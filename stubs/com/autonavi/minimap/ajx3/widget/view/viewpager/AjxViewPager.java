package com.autonavi.minimap.ajx3.widget.view.viewpager;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.autonavi.minimap.ajx3.widget.view.AjxWidgetView;

import java.util.List;

import ajxcontext.IAjxContext;
import app.ajx.node.AjxNode;
import ui.pager.ItemPagerAdapter;

/**
 * Stand-in for the AJX3 engine's pager view (written from this repo's callers): a plain ViewPager
 * that a DOM node drives through its property. Its pages are nodes, shown through the app's
 * ItemPagerAdapter; after a change of pages the pager lays them out anew from the first.
 */
public class AjxViewPager extends ViewPager implements AjxWidgetView {
    private final WidgetProperty property;
    private final ItemPagerAdapter pages;

    public AjxViewPager(IAjxContext context) {
        super(context.getNativeContext());
        property = new WidgetProperty(this, context);
        pages = new ItemPagerAdapter(context.getDomTree());
        setAdapter(pages);
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewPager.LayoutParams();
    }

    public void setPages(List pages) {
        this.pages.setItems(pages);
        setAdapter(this.pages);
    }

    public void addPage(int index, AjxNode page) {
        pages.addItem(index, page);
        setAdapter(pages);
    }

    public void removePage(int index) {
        pages.removeItem(index);
        setAdapter(pages);
    }
}
