/*
 * Callback that receives requested product details as one string plus the int flag bSuc.
 */
package com.drarolio.googlepay;

public interface ISDKPayListener {
    // 商品详情请求回调
    public void OnReqProdsDetailBack(String mapStr, int bSuc);
}
