/*
 * One entry of a page or category list. pageSubList nests entries of the same type, so a list can
 * form a tree of any depth. As a Serializable, every nested entry and the list that holds them
 * must also be serializable at runtime. Plain getters and setters, with no checks.
 */
package com.obvomex.baselibrary.custompages;

import java.io.Serializable;
import java.util.List;

/**
 * A page or category of a list, with its sub-pages. Stored with Gson by its field names.
 */
public class AMSPageListValue implements Serializable {
    /**
     * The paging adapter's diff compares this value to decide whether two entries are the same
     * row.
     */
    private String itemId;
    private String itemTitle;
    private String parentId;
    /**
     * Null or empty hides the sub-list arrow in PageRow.
     */
    private List<AMSPageListValue> pageSubList;
    /**
     * Kept as text and shown exactly as stored. Null shows no count.
     */
    private String count;
    private String link;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<AMSPageListValue> getPageSubList() {
        return pageSubList;
    }

    public void setPageSubList(List<AMSPageListValue> pageSubList) {
        this.pageSubList = pageSubList;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
