/*
 * Holds a set of switches that turn app features on or off, such as the account centre, coupons,
 * customer service, withdrawals, transfers and pickup points. Each switch is a plain field with a
 * getter and setter. Every switch except is_agency_manage is a String, so callers compare the text
 * themselves. The class parses nothing and sets no defaults of its own, so an unset String switch
 * reads as null and the int switch reads as 0.
 */
package com.valvitor.mall.model;

public class OpenfunctionalModel {
    private String is_center_account;//账户信息
    /**
     * No Chinese note is attached to this field. Like the other String switches, it stays null
     * until it is set.
     */
    private String is_index_classify;
    private String is_center_coupon;//优惠卷
    private String is_center_customer;//客服咨询
    private String is_center_fans;//我的下线
    private String is_index_seckill;
    private String is_intercurrency_conversion;//通兑
    private String is_index_activity;
    private String envelope_activity;//红包
    private String is_center_exchange;//销售额度兑换
    private String is_member_transfer;//积分转账
    private String is_account_withdrawals;//提现
    /**
     * The field name starts with a capital letter, but its accessors are still named
     * getCancell_order and setCancell_order. In the setter the parameter differs from the field
     * only in case, which is why the assignment needs no this. prefix. Renaming the parameter to
     * match the field exactly would make it shadow the field, and the assignment would stop
     * writing the field.
     */
    private String Cancell_order;//是否开启通兑，转账，/兑换
    private String is_group_list;
    private String is_index_sellwell;
    private String is_monthly_sales;//月度业绩开关
    private String is_glnet;//是否开启额度积分划转。
    /**
     * This is the only public field, so it can be written directly as well as through
     * setIs_toreport. Both paths change the same value, and nothing is told about a direct write.
     */
    public String is_toreport;
    /**
     * This is the only int switch, so callers compare it as a number rather than as text. It reads
     * 0 until set.
     */
    private int is_agency_manage;//是否开启自提点
    public int getIs_agency_manage() {
        return is_agency_manage;
    }

    public void setIs_agency_manage(int is_agency_manage) {
        this.is_agency_manage = is_agency_manage;
    }

    public String getCancell_order() {
        return Cancell_order;
    }

    /**
     * The value is assigned to the capitalised field Cancell_order; see the note on that field.
     */
    public void setCancell_order(String cancell_order) {
        Cancell_order = cancell_order;
    }
    public String getIs_toreport() {
        return is_toreport;
    }

    /**
     * This setter does exactly what a direct write to the public field does.
     */
    public void setIs_toreport(String is_toreport) {
        this.is_toreport = is_toreport;
    }

    public String getIs_glnet() {
        return is_glnet;
    }

    public void setIs_glnet(String is_glnet) {
        this.is_glnet = is_glnet;
    }

    public String getIs_monthly_sales() {
        return is_monthly_sales;
    }

    public void setIs_monthly_sales(String is_monthly_sales) {
        this.is_monthly_sales = is_monthly_sales;
    }

    public String getIs_group_list() {
        return is_group_list;
    }

    public void setIs_group_list(String is_group_list) {
        this.is_group_list = is_group_list;
    }

    public String getIs_center_account() {
        return is_center_account;
    }

    public void setIs_center_account(String is_center_account) {
        this.is_center_account = is_center_account;
    }

    public String getIs_center_coupon() {
        return is_center_coupon;
    }

    public void setIs_center_coupon(String is_center_coupon) {
        this.is_center_coupon = is_center_coupon;
    }

    public String getIs_center_customer() {
        return is_center_customer;
    }

    public void setIs_center_customer(String is_center_customer) {
        this.is_center_customer = is_center_customer;
    }

    public String getIs_center_fans() {
        return is_center_fans;
    }

    public void setIs_center_fans(String is_center_fans) {
        this.is_center_fans = is_center_fans;
    }

    public String getIs_center_exchange() {
        return is_center_exchange;
    }

    public void setIs_center_exchange(String is_center_exchange) {
        this.is_center_exchange = is_center_exchange;
    }

    public String getEnvelope_activity() {
        return envelope_activity;
    }

    public void setEnvelope_activity(String envelope_activity) {
        this.envelope_activity = envelope_activity;
    }

    public String getIs_account_withdrawals() {
        return is_account_withdrawals;
    }

    public void setIs_account_withdrawals(String is_account_withdrawals) {
        this.is_account_withdrawals = is_account_withdrawals;
    }

    public String getIs_intercurrency_conversion() {
        return is_intercurrency_conversion;
    }

    public void setIs_intercurrency_conversion(String is_intercurrency_conversion) {
        this.is_intercurrency_conversion = is_intercurrency_conversion;
    }

    public String getIs_member_transfer() {
        return is_member_transfer;
    }

    public void setIs_member_transfer(String is_member_transfer) {
        this.is_member_transfer = is_member_transfer;
    }

    public String getIs_index_classify() {
        return is_index_classify;
    }

    public void setIs_index_classify(String is_index_classify) {
        this.is_index_classify = is_index_classify;
    }

    public String getIs_index_seckill() {
        return is_index_seckill;
    }

    public void setIs_index_seckill(String is_index_seckill) {
        this.is_index_seckill = is_index_seckill;
    }

    public String getIs_index_activity() {
        return is_index_activity;
    }

    public void setIs_index_activity(String is_index_activity) {
        this.is_index_activity = is_index_activity;
    }

    public String getIs_index_sellwell() {
        return is_index_sellwell;
    }

    public void setIs_index_sellwell(String is_index_sellwell) {
        this.is_index_sellwell = is_index_sellwell;
    }
}
