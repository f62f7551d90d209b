package com.valvitor.mall.entity;

/**
 * One hot-selling goods.
 */
public class PromoteModel extends HomeactiveGoodsModel {
}
