/*
 * Holds a claimed envelope's name, reward and claim time as plain strings with getters only, so
 * callers format or parse them.
 */
package com.valvitor.mall.entity;

/**
 * One claimed red envelope.
 */
public class UserRecoderChildModel {
    private String name;
    private String reward;
    private String addtime;

    public String getName() {
        return name;
    }

    public String getReward() {
        return reward;
    }

    public String getAddtime() {
        return addtime;
    }
}
