/*
 * Holds one order as a data object: ids and status, the goods, deductions and virtual-order codes,
 * delivery and invoice details, the price parts as text, and the nested store, button and
 * group-founder beans. The class and each nested bean implement Serializable, so the whole order
 * can be put into an Intent extra as one value. Only orderStatusDesc and virtual have setters; the
 * other fields are filled without going through this class's methods. The pickup block is kept as
 * a map and becomes a JSONObject only when getPickupMsgObject is called.
 */
package com.valvitor.mall.model.order;

import com.valvitor.mall.entity.DeductionInfoDeductionModel;
import com.valvitor.mall.model.SPProduct;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An order with its goods, prices, store and buttons; Serializable for Intents.
 */
public class SPOrder implements Serializable {
    private String orderID;
    private String orderSN;//订单编号
    private String orderStatusCode;
    private int orderStatus;
    private String orderStatusDesc;
    private int payStatus;//0未支付 1已支付 3已退款
    private int orderType;//4预售 5虚拟
    /**
     * Has its own setter, so a screen can mark the order virtual without changing orderType.
     */
    private boolean virtual;
    private String storeId;
    private StoreBean store;
    private List<SPProduct> products;
    private List<DeductionInfoDeductionModel> deduction;//抵扣
    private List<SPVrorder> vrorders;//虚拟订单兑换码
    /**
     * Null when the order has no pickup block, which makes getPickupMsgObject return null instead
     * of an empty object.
     */
    private Map<String, Object> pickupMsg;//自提信息
    private String consignee;//收货人
    private String totalAddress;
    private String mobile;
    private String payName;
    /**
     * The price parts are strings as received, so any arithmetic needs parsing first, for example
     * with BigDecimal as ArithUtil does; ArithUtil.sub("10.50", "3") gives 7, since its result is
     * cut to whole units.
     */
    private String goodsPrice;
    private String shippingPrice;
    private String couponPrice;
    private String integralMoney;
    private String orderPromAmount;
    private String invoiceTitle;
    private String taxpayer;
    private String orderAmount;
    /**
     * Text holding a count of seconds: parse it, then multiply by 1000 before handing it to Java
     * date types, which count milliseconds.
     */
    private String addTime;//秒
    private ButtomBean buttom;
    private FounderBean founder;//拼团

    public String getOrderID() {
        return orderID;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    /**
     * Replaces only the status text; orderStatus and orderStatusCode keep their values.
     */
    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public String getStoreId() {
        return storeId;
    }

    public StoreBean getStore() {
        return store;
    }

    public List<SPProduct> getProducts() {
        return products;
    }

    public List<DeductionInfoDeductionModel> getDeduction() {
        return deduction;
    }

    public List<SPVrorder> getVrorders() {
        return vrorders;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTotalAddress() {
        return totalAddress;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPayName() {
        return payName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getIntegralMoney() {
        return integralMoney;
    }

    public String getOrderPromAmount() {
        return orderPromAmount;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getTaxpayer() {
        return taxpayer;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getAddTime() {
        return addTime;
    }

    public ButtomBean getButtom() {
        return buttom;
    }

    public FounderBean getFounder() {
        return founder;
    }

    /**
     * The store of the order.
     */
    public static class StoreBean implements Serializable {
        private String storeName;
        private String storeQQ;
        private String sellerTel;

        public String getStoreName() {
            return storeName;
        }

        public String getStoreQQ() {
            return storeQQ;
        }

        public String getSellerTel() {
            return sellerTel;
        }
    }

    /**
     * Which buttons the order offers; 1 shows one.
     */
    public static class ButtomBean implements Serializable {
        private int payBtn;
        private int cancelBtn;
        private int receiveBtn;
        private int shippingBtn;

        public int getPayBtn() {
            return payBtn;
        }

        public int getCancelBtn() {
            return cancelBtn;
        }

        public int getReceiveBtn() {
            return receiveBtn;
        }

        public int getShippingBtn() {
            return shippingBtn;
        }
    }

    /**
     * The group a group order belongs to.
     */
    public static class FounderBean implements Serializable {
        private String foundId;
        private String teamId;

        public String getFoundId() {
            return foundId;
        }

        public String getTeamId() {
            return teamId;
        }
    }

    /**
     * The pickup block as a JSONObject with DeliveryModel's keys, or null when the order has none.
     * It is rebuilt on each call, since a JSONObject cannot travel in an Intent.
     */
    public JSONObject getPickupMsgObject() {
        // The map's entries are copied into a fresh JSONObject, so changing the result leaves the
        // stored map as it was.
        return pickupMsg == null ? null : new JSONObject(pickupMsg);
    }
}
