package com.valvitor.mall.entity;

import com.valvitor.mall.model.SPHomeBanners;

import java.util.List;

/**
 * Home page data; callers read the banners field directly.
 */
public class SPCommonListModel {
    public List<SPHomeBanners> banners;//首页轮播
}
