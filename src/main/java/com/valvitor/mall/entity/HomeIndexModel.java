/*
 * Read-only home settings. It holds the search hint and the logos for the flash-sale,
 * group-buying, reduction, login and register spots. It also holds two link groups, one for group
 * buying and one for reduction. Each group gives a link type, an id, a background colour and a
 * name, which are read together.
 */
package com.valvitor.mall.entity;

/**
 * Home settings, from index/getindexinfo.
 */
public class HomeIndexModel {
    private String index_keywords;//搜索提示
    private String limited_kill_logo;
    private String team_activity_logo;
    private String reduct_activity_logo;
    private String login_logo;
    private String reg_logo;
    private String reg_login_logo;
    /**
     * An int field that is never assigned stays 0, which is distinct from the type 2 that marks an
     * entrance.
     */
    private int team_link_type;//2入口
    private String team_link_id;
    private String team_activity_bgcolor;
    private String team_link_name;
    /**
     * The reduction link group mirrors the group-buying one field for field.
     */
    private int reduct_link_type;//2入口
    private String reduct_link_id;
    private String reduct_activity_bgcolor;
    private String reduct_link_name;

    public String getIndex_keywords() {
        return index_keywords;
    }

    public String getLimited_kill_logo() {
        return limited_kill_logo;
    }

    public String getTeam_activity_logo() {
        return team_activity_logo;
    }

    public String getReduct_activity_logo() {
        return reduct_activity_logo;
    }

    public String getLogin_logo() {
        return login_logo;
    }

    public String getReg_logo() {
        return reg_logo;
    }

    public String getReg_login_logo() {
        return reg_login_logo;
    }

    public int getTeam_link_type() {
        return team_link_type;
    }

    public String getTeam_link_id() {
        return team_link_id;
    }

    public String getTeam_activity_bgcolor() {
        return team_activity_bgcolor;
    }

    public String getTeam_link_name() {
        return team_link_name;
    }

    public int getReduct_link_type() {
        return reduct_link_type;
    }

    public String getReduct_link_id() {
        return reduct_link_id;
    }

    public String getReduct_activity_bgcolor() {
        return reduct_activity_bgcolor;
    }

    public String getReduct_link_name() {
        return reduct_link_name;
    }
}
