package com.valvitor.mall.entity;

/**
 * A banner of the online retail area.
 */
public class OnlineRetailBannerBean {
}
