/*
 * Adapts a MenuBuilder's items to a list. On every call it reads either the visible items or the
 * non-action items, as chosen once by useVisibleItems. The menu's expanded item, if it is listed,
 * is left out: syncHiddenIndex records its index at construction and on each notifyDataSetChanged,
 * getCount drops one, and getItem shifts positions past it. getView inflates a row or reuses one,
 * enables a group divider when the item's group differs from the row above, and binds the item to
 * the row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    public final boolean useVisibleItems;
    public final MenuBuilder menu;
    /**
     * -1 means nothing is hidden. Otherwise this is the index in the adapter's item list of the expanded
     * item, which the list leaves out.
     */
    public int hiddenIndex=-1;
    public final LayoutInflater inflater;
    public boolean forceShowIcon;
    public final int itemLayoutResId;

    public MenuItemAdapter(MenuBuilder menu,LayoutInflater inflater,boolean useVisibleItems,int itemLayoutResId){
        this.useVisibleItems=useVisibleItems;
        this.inflater=inflater;
        this.menu=menu;
        this.itemLayoutResId=itemLayoutResId;
        syncHiddenIndex();
    }

    public final int getCount(){
        ArrayList itemList;
        if(useVisibleItems){
            itemList=menu.getVisibleItems();
        }else{
            itemList=menu.getNonActionItems();
        }
        // Only one item can be hidden, so the count drops by at most one.
        return hiddenIndex<0?itemList.size():itemList.size()-1;
    }

    public final long getItemId(int position){
        return position;
    }

    public final MenuItemImpl getItem(int position){
        ArrayList itemList;
        if(useVisibleItems){
            itemList=menu.getVisibleItems();
        }else{
            itemList=menu.getNonActionItems();
        }
        // Skip over the hidden (expanded) item
        int hiddenIdx=hiddenIndex;
        // With hiddenIndex 2, positions 0 and 1 read items 0 and 1, and position 2 reads item 3,
        // so the expanded item is never returned.
        if(hiddenIdx>=0&&position>=hiddenIdx){
            position++;
        }
        return(MenuItemImpl)itemList.get(position);
    }

    public final void notifyDataSetChanged(){
        // The index is resynced before observers are notified, so their calls to getCount and
        // getItem already see the new hidden item.
        syncHiddenIndex();
        super.notifyDataSetChanged();
    }

    /**
     * Stays -1 when nothing is expanded or the expanded item is not among the listed items.
     */
    public final void syncHiddenIndex(){
        MenuBuilder menuBuilder=menu;
        MenuItemImpl expandedItem=menuBuilder.getExpandedItem();
        if(expandedItem!=null){
            ArrayList visibleItems=useVisibleItems?menuBuilder.getVisibleItems():menuBuilder.getNonActionItems();
            int size=visibleItems.size();
            for(int index=0;index<size;++index){
                MenuItemImpl item=(MenuItemImpl)visibleItems.get(index);
                if(item==expandedItem){
                    hiddenIndex=index;
                    return;
                }
            }
        }
        hiddenIndex=-1;
    }

    public final View getView(int position,View convertView,ViewGroup parent){
        View view=convertView==null?inflater.inflate(itemLayoutResId,parent,false):convertView;
        MenuItemImpl item=getItem(position);
        int currentGroupId=item.getGroupId();
        // Row 0 compares against its own group, so the first row never gets a divider.
        int previousGroupId=position-1>=0?getItem(position-1).getGroupId():currentGroupId;
        // The inflated or recycled view must be a ListMenuItemView that is also a
        // MenuView.ItemView, or these casts throw ClassCastException.
        ListMenuItemView itemView=(ListMenuItemView)view;
        itemView.setGroupDividerEnabled(menu.isGroupDividerEnabled()&&currentGroupId!=previousGroupId);
        MenuView.ItemView menuItemView=(MenuView.ItemView)view;
        if(forceShowIcon){
            itemView.setForceShowIcon(true);
        }
        menuItemView.initialize(getItem(position), 0);
        return view;
    }
}
