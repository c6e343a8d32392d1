/*
 * Two modes of the user edit screen: adding a new scale user, or modifying an existing one.
 */
package com.dorrivio.android.airscales;

public enum EditMode {
    EDIT_MODE_ADD_USER,//添加智能秤用户
    EDIT_MODE_MODIFY //修改用户信息

}
