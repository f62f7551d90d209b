package com.valvitor.mall.utils;

import com.valvitor.mall.model.OpenfunctionalModel;
import com.valvitor.mall.model.OrderButtonModel;
import com.valvitor.mall.model.order.SPOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The order states a list can show, with the title and the server's type of each.
 */
public class SPOrderUtils {

    public enum OrderStatus {
        all("全部订单", ""),
        waitPay("待付款", "WAITPAY"),
        waitSend("待发货", "WAITSEND"),
        waitReceive("待收货", "WAITRECEIVE"),
        waitComment("待评价", "WAITCOMMENT");

        private final String title;
        private final String type;

        OrderStatus(String title, String type) {
            this.title = title;
            this.type = type;
        }
    }

    /** The state at that index of OrderStatus; anything else is all. */
    public static OrderStatus getOrderStatusByValue(int value) {
        OrderStatus[] statuses = OrderStatus.values();
        return value >= 0 && value < statuses.length ? statuses[value] : OrderStatus.all;
    }

    public static String getOrderTitlteWithOrderStatus(OrderStatus status) {
        return status.title;
    }

    public static String getOrderTypeWithOrderStatus(OrderStatus status) {
        return status.type;
    }

    /**
     * The footer buttons an order allows, by the same tags as the order detail: 667 pay, 666 cancel
     * (only while the cancel switch is "1"), 668 confirm receipt, 669 logistics, 703 cancellation
     * details.
     */
    public static List<OrderButtonModel> getOrderButtons(SPOrder order, OpenfunctionalModel open) {
        List<OrderButtonModel> buttons = new ArrayList<>();
        if (order.getButtom().getPayBtn() == 1) {
            buttons.add(new OrderButtonModel("支付", 667, true));
        }
        if (order.getButtom().getCancelBtn() == 1 && open != null && "1".equals(open.getCancell_order())) {
            buttons.add(new OrderButtonModel("取消订单", 666, false));
        }
        if (order.getButtom().getReceiveBtn() == 1) {
            buttons.add(new OrderButtonModel("确认收货", 668, true));
        }
        if (order.getButtom().getShippingBtn() == 1) {
            buttons.add(new OrderButtonModel("查看物流", 669, true));
        }
        if (order.getOrderStatus() == 3 && order.getPayStatus() == 1 || order.getPayStatus() == 3) {
            buttons.add(new OrderButtonModel("取消详情", 703, true));
        }
        return buttons;
    }
}
