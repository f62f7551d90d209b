package com.valvitor.mall.activity.shop;

/**
 * 普通区: the goods of the sign it is given, listed as AllgoodsActivity lists them.
 */
public class NormalRetailActivity extends AllgoodsActivity {
}
