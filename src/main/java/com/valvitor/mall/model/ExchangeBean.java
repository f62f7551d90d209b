/*
 * Describes the exchange options as a tree. It holds a fee, then each source account with its
 * balance, and under each source the target accounts, each with a ratio.
 */
package com.valvitor.mall.model;

import java.util.List;

/**
 * Accounts that can be exchanged, from user/exchange.
 */
public class ExchangeBean {
    /**
     * Kept as text, so any sum with it needs parsing first.
     */
    private String payment_fee;//手续费
    private List<AllaccountBean> allaccount;

    public String getPayment_fee() {
        return payment_fee;
    }

    public List<AllaccountBean> getAllaccount() {
        return allaccount;
    }

    /**
     * A source account and the accounts it may go to.
     */
    public static class AllaccountBean {
        private String account_id;
        private String name;
        private String money;
        /**
         * The targets this source may exchange into. It is null, not empty, when never filled.
         */
        private List<ListBean> list;

        public String getAccount_id() {
            return account_id;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A target account.
         */
        public static class ListBean {
            private String account_id;
            private String name;
            /**
             * A ratio kept as text, one per target account.
             */
            private String onselfratio;//比例

            public String getAccount_id() {
                return account_id;
            }

            public String getName() {
                return name;
            }

            public String getOnselfratio() {
                return onselfratio;
            }
        }
    }
}
