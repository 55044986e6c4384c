/*
 * Data holder for one store item: title, description, price and image location, all as strings. It
 * has the empty constructor and accessors that Firebase class mapping uses.
 */
package com.garvolix.we_kpop.Model;

public class StoreModel {
    private String storeTitle;
    private String storeDesp;
    /**
     * The price is text, so any arithmetic on it needs parsing first.
     */
    private String storePrice;
    private String storeImageUrl;

    public StoreModel() {
    }

    public String getStoreTitle() {
        return storeTitle;
    }

    public void setStoreTitle(String storeTitle) {
        this.storeTitle = storeTitle;
    }

    public String getStoreDesp() {
        return storeDesp;
    }

    public void setStoreDesp(String storeDesp) {
        this.storeDesp = storeDesp;
    }

    public String getStorePrice() {
        return storePrice;
    }

    public void setStorePrice(String storePrice) {
        this.storePrice = storePrice;
    }

    public String getStoreImageUrl() {
        return storeImageUrl;
    }

    public void setStoreImageUrl(String storeImageUrl) {
        this.storeImageUrl = storeImageUrl;
    }
}
