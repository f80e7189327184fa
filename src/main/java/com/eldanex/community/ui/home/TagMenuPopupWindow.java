/*
 * A full-screen popup with a four-column grid of tag names. setDate fills the grid from the tags
 * in their given order, so a grid position is the tag's index. onItemClick passes that index to
 * the grid listener and then dismisses the popup. Every dismissal, by a tap or otherwise, goes
 * through onDismiss to the dismiss listener, so that listener is the one place to undo whatever
 * opening the menu did. setBg lays a bitmap under the grid as its background.
 */
package com.eldanex.community.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.eldanex.community.bean.HomeTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The live home's tag menu: every tab's tag in a grid over the blurred screen; a tap picks that
 * tab and closes the menu.
 */
public class TagMenuPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    public interface OnGridItemClickListener {
        void onGridItemClick(int itemPosition);
    }

    public interface PopwindowDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final GridView grid;
    private OnGridItemClickListener gridItemClickListener;
    private PopwindowDismissListener dismissListener;

    public TagMenuPopupWindow(Context context) {
        // MATCH_PARENT in both directions, so the menu covers the whole screen.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setOnItemClickListener(this);
        setContentView(grid);
        // Being focusable lets the popup take key input such as back.
        setFocusable(true);
        // The popup is its own dismiss listener and forwards each dismissal to dismissListener.
        setOnDismissListener(this);
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        gridItemClickListener = listener;
    }

    public void setPopwindowDismiss(PopwindowDismissListener listener) {
        dismissListener = listener;
    }

    public void setDate(List<HomeTagInfo.NavTagBean> tags) {
        List<String> names = new ArrayList<String>();
        for (HomeTagInfo.NavTagBean tag : tags) {
            // Only the tag text is shown; the position, not the bean, goes back to the listener.
            names.add(tag.getTag());
        }
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
    }

    public void setBg(Bitmap bitmap) {
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gridItemClickListener != null) {
            // The listener runs before dismiss, so it sees the choice before the dismiss callback
            // fires.
            gridItemClickListener.onGridItemClick(position);
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
