package com.valvitor.mall.model;

import com.valvitor.mall.entity.HomeactiveGoodsModel;

/**
 * One goods of the home recommend list.
 */
public class RecommendModel extends HomeactiveGoodsModel {
}
