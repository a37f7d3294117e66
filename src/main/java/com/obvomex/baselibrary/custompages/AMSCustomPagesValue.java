/*
 * A plain mutable holder for one section of a detail screen. Callers fill it through setters and
 * read it back through getters, and no method checks or converts a value. Any field can stay
 * unset: the strings and the enum start as null, and the two flags start as false. Both lists
 * start as empty ArrayLists, so they are non-null until a setter replaces them. A getter hands
 * back the stored list object itself, so changes made through it show up in this value.
 */
package com.obvomex.baselibrary.custompages;

import com.obvomex.baselibrary.posts.AMSFilterModel;
import java.util.ArrayList;

/**
 * One section of a page or post detail screen: its kind and the content it shows.
 */
public class AMSCustomPagesValue {
    /** Kind of section. */
    public enum CustomPagesType {
        /**
         * There are five kinds, and itemType holds one of them or null when no kind has been set.
         */
        POST_HEADING, IMAGE, WEBVIEW, TAG_LIST, TITLE
    }

    private CustomPagesType itemType;
    private String textValue;
    private String createdDate;
    private String author;
    /**
     * The list starts empty rather than null, so a caller can add to it straight away.
     * setCategoryList can still store null.
     */
    private ArrayList<AMSFilterModel> categoryList = new ArrayList<>();
    private ArrayList<AMSFilterModel> tagsList = new ArrayList<>();
    /**
     * Nothing else sets this flag, so a section that never calls setFeatured reads false.
     */
    private boolean featured;
    private String imageLink;
    private String image;
    private String imageShape;
    private String aspectRatio;
    private boolean centerCrop;
    private String date;
    private String slug;

    public CustomPagesType getItemType() {
        return itemType;
    }

    public void setItemType(CustomPagesType itemType) {
        this.itemType = itemType;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ArrayList<AMSFilterModel> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<AMSFilterModel> categoryList) {
        this.categoryList = categoryList;
    }

    public ArrayList<AMSFilterModel> getTagsList() {
        return tagsList;
    }

    public void setTagsList(ArrayList<AMSFilterModel> tagsList) {
        this.tagsList = tagsList;
    }

    /**
     * The getter is named get rather than is, so bean-style callers see the property as
     * "featured".
     */
    public boolean getFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageShape() {
        return imageShape;
    }

    public void setImageShape(String imageShape) {
        this.imageShape = imageShape;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * This returns the stored flag unchanged and is false unless setCenterCrop(true) was called.
     */
    public boolean getCenterCrop() {
        return centerCrop;
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
