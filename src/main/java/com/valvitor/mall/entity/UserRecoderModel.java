/*
 * Groups the remaining count as a string with two lists; all three fields start null until filled,
 * so callers must handle a missing list.
 */
package com.valvitor.mall.entity;

import java.util.List;

/**
 * Red-envelope records, from Envelope/user_envelope.
 */
public class UserRecoderModel {
    private String num;//剩余次数
    private List<UserRecoderChildModel> list;
    private List<UserAccountRewardModel> account_list;

    public String getNum() {
        return num;
    }

    public List<UserRecoderChildModel> getList() {
        return list;
    }

    public List<UserAccountRewardModel> getAccount_list() {
        return account_list;
    }
}
