package com.obvomex.baselibrary.posts;

import java.io.Serializable;
import java.util.List;

/**
 * A filter group (a category, tag or attribute) with its values, or one value with its selection.
 */
public class AMSFilterModel implements Serializable {
    private String itemId;
    private String itemName;
    private List<AMSFilterModel> itemList;
    private boolean selected;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public List<AMSFilterModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<AMSFilterModel> itemList) {
        this.itemList = itemList;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Number of values of the group. */
    public int getSize() {
        return itemList == null ? 0 : itemList.size();
    }
}
