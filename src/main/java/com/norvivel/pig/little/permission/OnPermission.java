package com.norvivel.pig.little.permission;

import java.util.List;

/**
 * 申请权限回调接口
 */
public interface OnPermission {
    /**
     * 获得权限成功回调
     *
     * @param granted 已授予权限
     * @param all     是否全部授予
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * 获取权限失败的回调
     *
     * @param denied  授予失败的权限
     * @param never 权限是永久拒绝状态
     */
    void noPermission(List<String> denied, boolean never);
}
