/*
 * Declares address operations for AddressServiceImpl, which ApiManager serves. Two methods hand
 * back values directly, and the others report through DataCallback.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.AddressVo;

import java.util.List;

/**
 * Description 地址接口
 */
public interface AddressApi {
    AddressVo getAddress(int addressId);

    List<AddressVo> listAddresses(DataCallback<List<AddressVo>> dataCallback);

    void clearCache();

    /**
     * ApiManager.resetAllApis calls this with userId 0 and a null callback.
     */
    void listAddressesByUser(int userId, DataCallback<List<AddressVo>> dataCallback);

    void saveAddress(AddressVo addressVo, int operationType, DataCallback<Void> dataCallback);

    void deleteAddresses(List<Integer> addressIds, DataCallback<Void> dataCallback);

    void updateAddress(AddressVo addressVo, int operationType, DataCallback<Void> dataCallback);
}
