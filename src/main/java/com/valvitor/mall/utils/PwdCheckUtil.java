package com.valvitor.mall.utils;

public class PwdCheckUtil {

    private static final PwdCheckUtil instance = new PwdCheckUtil();

    public static PwdCheckUtil getInstance() {
        return instance;
    }

    /** True when the password is only digits and letters and has both. */
    public boolean isCotainsZN(String password) {
        return password.matches("[0-9A-Za-z]+") && password.matches(".*[0-9].*") && password.matches(".*[A-Za-z].*");
    }
}
