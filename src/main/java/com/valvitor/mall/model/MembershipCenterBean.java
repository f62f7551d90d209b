/*
 * Groups the member-centre data into four parts: the user's profile, the next level with the pv it
 * asks for, banner pictures and a list of member rights. Every nested class is static and has only
 * getters.
 */
package com.valvitor.mall.model;

import java.util.List;

/**
 * Member centre, from user/user_info.
 */
public class MembershipCenterBean {
    private UserInfoBean user_info;
    /**
     * A single object, not a list, so only one next level is held.
     */
    private NextBean next;//下一等级
    private List<BannersBean> banners;
    private List<UserEquityBean> user_equity;//会员权益

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public NextBean getNext() {
        return next;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<UserEquityBean> getUser_equity() {
        return user_equity;
    }

    /**
     * The user.
     */
    public static class UserInfoBean {
        private String nickname;
        /**
         * Points are kept as text, not as a number.
         */
        private String pay_points;
        private String head_pic;
        private String logo;//等级图标
        private String level_name;

        public String getNickname() {
            return nickname;
        }

        public String getPay_points() {
            return pay_points;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getLogo() {
            return logo;
        }

        public String getLevel_name() {
            return level_name;
        }
    }

    /**
     * The next level.
     */
    public static class NextBean {
        private String level_name;
        /**
         * The pv required for the next level, as text.
         */
        private String ask_pv;

        public String getLevel_name() {
            return level_name;
        }

        public String getAsk_pv() {
            return ask_pv;
        }
    }

    /**
     * A banner picture.
     */
    public static class BannersBean {
        /**
         * The banner's only field; no link or title is held.
         */
        private String ad_code;

        public String getAd_code() {
            return ad_code;
        }
    }

    /**
     * A member right.
     */
    public static class UserEquityBean {
        private String logo;
        private String name;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }
    }
}
