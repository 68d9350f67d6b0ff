/*
 * Pager adapter whose pages are the AjxNode items of a host tree. The host's scroll handler builds
 * each page view, and that view is also the page's key object. That is why isViewFromObject
 * compares identity and destroyItem casts the object back to a View. None of the list mutators
 * call notifyDataSetChanged, so callers must do that after changing items.
 */
package ui.pager;

import android.view.View;
import android.view.ViewGroup;

import app.ajx.node.AjxDomTree;
import app.ajx.node.AjxNode;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class ItemPagerAdapter extends PagerAdapter {
    public final AjxDomTree host;
    public List items = new ArrayList();

    public ItemPagerAdapter(AjxDomTree host) {
        this.host = host;
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object object) {
        container.removeView((View) object);
        // The node at the same position releases its view after the view leaves the container. An
        // out-of-range position gives null and is skipped.
        AjxNode node = getItem(i);
        if (node != null) {
            node.releaseView();
        }
    }

    public void addItem(int index, AjxNode item) {
        // -1 appends. Any other index inserts and shifts later items, and an index outside 0..size
        // throws.
        if (index == -1) {
            items.add(item);
        } else {
            items.add(index, item);
        }
    }

    public AjxNode getItem(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return (AjxNode) items.get(index);
    }

    public void setItems(List list) {
        items.clear();
        // A null or empty list leaves the adapter empty. Each node gets the host's context before
        // it is stored.
        if (list != null && list.size() > 0) {
            for (AjxNode node : (List<AjxNode>) list) {
                node.setContext(host.getContext());
                items.add(node);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        return host.getScrollHandler().createView(container, (AjxNode) items.get(i));
    }

    @Override
    public boolean isViewFromObject(View view, Object out) {
        return view == out;
    }

    public List getItems() {
        return items;
    }

    public void removeItem(int index) {
        // Unlike getItem, a bad index throws here.
        items.remove(index);
    }
}
