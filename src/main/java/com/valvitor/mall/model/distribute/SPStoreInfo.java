/*
 * Holds the user's shop summary: two goods counts and a nested bean with the shop's picture and
 * name, all read only through getters.
 */
package com.valvitor.mall.model.distribute;

/**
 * My shop.
 */
public class SPStoreInfo {
    private int waitAdd;//全部商品
    private int hadAdd;//新品
    /**
     * Null if never set, so check it before reading the picture or name.
     */
    private StorePic storePic;

    public int getWaitAdd() {
        return waitAdd;
    }

    public int getHadAdd() {
        return hadAdd;
    }

    public StorePic getStorePic() {
        return storePic;
    }

    /**
     * The shop's picture and name.
     */
    public static class StorePic {
        private String storeImg;
        private String storeName;

        public String getStoreImg() {
            return storeImg;
        }

        public String getStoreName() {
            return storeName;
        }
    }
}
