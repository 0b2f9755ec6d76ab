package com.cydara.entity;

/**
 * Links of the seller's store.
 */
public class MallUrlResult extends HttpResult {
    /**
     * StoreLinks is one string, not a list.
     */
    public String StoreLinks;

    public String getStoreLinks() {
        return StoreLinks;
    }
}
