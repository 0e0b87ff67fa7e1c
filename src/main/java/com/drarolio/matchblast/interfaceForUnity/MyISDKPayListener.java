/*
 * Adds a single-product detail callback beside the inherited batch callback; each delivers a
 * details string and a status code.
 */
package com.drarolio.matchblast.interfaceForUnity;

import com.drarolio.googlepay.ISDKPayListener;

public interface MyISDKPayListener extends ISDKPayListener
{

    @Override
    void OnReqProdsDetailBack(String propDetails, int status);

    void OnReqProdDetailBack(String proDetails, int status);

}
