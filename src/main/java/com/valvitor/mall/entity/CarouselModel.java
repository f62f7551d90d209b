package com.valvitor.mall.entity;

/**
 * One carousel picture of a pickup store.
 */
public class CarouselModel {
    private String image;

    public String getImage() {
        return image;
    }
}
