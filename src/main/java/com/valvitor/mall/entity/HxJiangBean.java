/*
 * Read-only state of the mutual reward pool. It holds the participant count and own rank as text,
 * and a queue flag. It also holds the queue itself as HxRanking entries and the bonus notices as
 * HxjBonusBean entries.
 */
package com.valvitor.mall.entity;

import java.util.List;

/**
 * Mutual reward pool, from Envelope/hxj_index.
 */
public class HxJiangBean {
    /**
     * The count and the rank are text, so parse them before comparing or sorting.
     */
    private String count_users;//参与人数
    private String sort;//我的排名
    private int is_line;//1已排队
    private List<HxRanking> list;
    private List<HxjBonusBean> hxj_bonus;

    public String getCount_users() {
        return count_users;
    }

    public String getSort() {
        return sort;
    }

    public int getIs_line() {
        return is_line;
    }

    public List<HxRanking> getList() {
        return list;
    }

    public List<HxjBonusBean> getHxj_bonus() {
        return hxj_bonus;
    }

    /**
     * One queue entry.
     */
    public static class HxRanking {
        /**
         * A queue entry carries only a nickname and a timestamp, both as text.
         */
        private String nickname;
        private String timestamp;

        public String getNickname() {
            return nickname;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }

    /**
     * One bonus notice.
     */
    public static class HxjBonusBean {
        /**
         * Each notice pairs its text with a time and a head picture value, all kept as text.
         */
        private String addtime;
        private String text;
        private String head_pic;

        public String getAddtime() {
            return addtime;
        }

        public String getText() {
            return text;
        }

        public String getHead_pic() {
            return head_pic;
        }
    }
}
