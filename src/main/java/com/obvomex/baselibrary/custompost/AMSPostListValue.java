package com.obvomex.baselibrary.custompost;

import com.obvomex.baselibrary.posts.AMSFilterModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post or product as the lists and detail screens show it: its texts and pictures, what the
 * row shows, and for products their prices, stock and cart state.
 */
public class AMSPostListValue implements Serializable {
    private String itemId;
    private String itemTitle;
    private String itemDesc;
    private String itemDate;
    private String dateString;
    private String authorName;
    private String content;
    private String contentForDetailsPage;
    private String webLink;
    private String type;
    private String productType = "";
    private String urlExternal = "";
    private String itemImageUrl;
    private List<String> images = new ArrayList<>();
    private String imageRatio;
    private String imageShape;
    private boolean centerCrop;
    private boolean showCenterCropImages;
    private Boolean featured = false;
    private boolean bookMarkStatus;
    private boolean showBookMark;
    private boolean showDate;
    private boolean showAuthor;
    private boolean showAuthorImage;
    private boolean showExcerpt;
    private boolean showWishList;
    private int showOutOfStock;
    private int showDiscountPercentage;
    private boolean enableAddToCart;
    private boolean enableDiscount;
    private boolean enableRating;
    private boolean enableReviews;
    private boolean renderAsWebView;
    private Boolean onSale = false;
    private String price;
    private String priceNum;
    private String salePrice;
    private String salePriceNum;
    private String currencySymbol;
    private String discountPercentage;
    private String discountBadgeColor;
    private String discountTextColor;
    private int ratingCount;
    private String reviews;
    private Integer stockQuantity = 0;
    private Integer stockValue = 0;
    private boolean stockStatus;
    private String stockString;
    private List<?> variations;
    private int cartQuantity;
    private ArrayList<AMSFilterModel> categoriesList;
    private ArrayList<AMSFilterModel> tagsList = new ArrayList<>();
    private boolean addedToCart;
    private boolean wishListed;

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

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemDate() {
        return itemDate;
    }

    public void setItemDate(String itemDate) {
        this.itemDate = itemDate;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentForDetailsPage() {
        return contentForDetailsPage;
    }

    public void setContentForDetailsPage(String contentForDetailsPage) {
        this.contentForDetailsPage = contentForDetailsPage;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getUrlExternal() {
        return urlExternal;
    }

    public void setUrlExternal(String urlExternal) {
        this.urlExternal = urlExternal;
    }

    public String getItemImageUrl() {
        return itemImageUrl;
    }

    public void setItemImageUrl(String itemImageUrl) {
        this.itemImageUrl = itemImageUrl;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getImageRatio() {
        return imageRatio;
    }

    public void setImageRatio(String imageRatio) {
        this.imageRatio = imageRatio;
    }

    public String getImageShape() {
        return imageShape;
    }

    public void setImageShape(String imageShape) {
        this.imageShape = imageShape;
    }

    public boolean getCenterCrop() {
        return centerCrop;
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    public boolean getShowCenterCropImages() {
        return showCenterCropImages;
    }

    public void setShowCenterCropImages(boolean showCenterCropImages) {
        this.showCenterCropImages = showCenterCropImages;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public boolean getBookMarkStatus() {
        return bookMarkStatus;
    }

    public void setBookMarkStatus(boolean bookMarkStatus) {
        this.bookMarkStatus = bookMarkStatus;
    }

    public boolean getShowBookMark() {
        return showBookMark;
    }

    public void setShowBookMark(boolean showBookMark) {
        this.showBookMark = showBookMark;
    }

    public boolean getShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public boolean getShowAuthor() {
        return showAuthor;
    }

    public void setShowAuthor(boolean showAuthor) {
        this.showAuthor = showAuthor;
    }

    public boolean getShowAuthorImage() {
        return showAuthorImage;
    }

    public void setShowAuthorImage(boolean showAuthorImage) {
        this.showAuthorImage = showAuthorImage;
    }

    public boolean getShowExcerpt() {
        return showExcerpt;
    }

    public void setShowExcerpt(boolean showExcerpt) {
        this.showExcerpt = showExcerpt;
    }

    public boolean getShowWishList() {
        return showWishList;
    }

    public void setShowWishList(boolean showWishList) {
        this.showWishList = showWishList;
    }

    public int getShowOutOfStock() {
        return showOutOfStock;
    }

    public void setShowOutOfStock(int showOutOfStock) {
        this.showOutOfStock = showOutOfStock;
    }

    public int getShowDiscountPercentage() {
        return showDiscountPercentage;
    }

    public void setShowDiscountPercentage(int showDiscountPercentage) {
        this.showDiscountPercentage = showDiscountPercentage;
    }

    public boolean getEnableAddToCart() {
        return enableAddToCart;
    }

    public void setEnableAddToCart(boolean enableAddToCart) {
        this.enableAddToCart = enableAddToCart;
    }

    public boolean getEnableDiscount() {
        return enableDiscount;
    }

    public void setEnableDiscount(boolean enableDiscount) {
        this.enableDiscount = enableDiscount;
    }

    public boolean getEnableRating() {
        return enableRating;
    }

    public void setEnableRating(boolean enableRating) {
        this.enableRating = enableRating;
    }

    public boolean getEnableReviews() {
        return enableReviews;
    }

    public void setEnableReviews(boolean enableReviews) {
        this.enableReviews = enableReviews;
    }

    public boolean getRenderAsWebView() {
        return renderAsWebView;
    }

    public void setRenderAsWebView(boolean renderAsWebView) {
        this.renderAsWebView = renderAsWebView;
    }

    public Boolean getOnSale() {
        return onSale;
    }

    public void setOnSale(Boolean onSale) {
        this.onSale = onSale;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceNum() {
        return priceNum;
    }

    public void setPriceNum(String priceNum) {
        this.priceNum = priceNum;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSalePriceNum() {
        return salePriceNum;
    }

    public void setSalePriceNum(String salePriceNum) {
        this.salePriceNum = salePriceNum;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(String discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public String getDiscountBadgeColor() {
        return discountBadgeColor;
    }

    public void setDiscountBadgeColor(String discountBadgeColor) {
        this.discountBadgeColor = discountBadgeColor;
    }

    public String getDiscountTextColor() {
        return discountTextColor;
    }

    public void setDiscountTextColor(String discountTextColor) {
        this.discountTextColor = discountTextColor;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getReviews() {
        return reviews;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public Integer getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(Integer stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public Integer getStockValue() {
        return stockValue;
    }

    public void setStockValue(Integer stockValue) {
        this.stockValue = stockValue;
    }

    public boolean getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(boolean stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getStockString() {
        return stockString;
    }

    public void setStockString(String stockString) {
        this.stockString = stockString;
    }

    public List<?> getVariations() {
        return variations;
    }

    public void setVariations(List<?> variations) {
        this.variations = variations;
    }

    public int getCartQuantity() {
        return cartQuantity;
    }

    public void setCartQuantity(int cartQuantity) {
        this.cartQuantity = cartQuantity;
    }

    public ArrayList<AMSFilterModel> getCategoriesList() {
        return categoriesList;
    }

    public void setCategoriesList(ArrayList<AMSFilterModel> categoriesList) {
        this.categoriesList = categoriesList;
    }

    public ArrayList<AMSFilterModel> getTagsList() {
        return tagsList;
    }

    public void setTagsList(ArrayList<AMSFilterModel> tagsList) {
        this.tagsList = tagsList;
    }

    /** True for a featured (or sticky) item. */
    public boolean isFeatured() {
        return featured != null && featured;
    }

    public boolean getAddedToCart() {
        return addedToCart;
    }

    public boolean isAddedToCart() {
        return addedToCart;
    }

    public void setAddedToCart(boolean addedToCart) {
        this.addedToCart = addedToCart;
    }

    public boolean getWishListed() {
        return wishListed;
    }

    public boolean isWishListed() {
        return wishListed;
    }

    public void setWishListed(boolean wishListed) {
        this.wishListed = wishListed;
    }
}
