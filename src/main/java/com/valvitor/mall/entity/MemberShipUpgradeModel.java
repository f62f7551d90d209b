package com.valvitor.mall.entity;

/**
 * One goods of the report area, from Report_area/report_area.
 */
public class MemberShipUpgradeModel extends HomeactiveGoodsModel {
    private int exchange_integral;

    public int getExchange_integral() {
        return exchange_integral;
    }
}
