/*
 * Keeps addresses in a SparseArray keyed by address id and mirrors them into the DatabaseManager
 * address store. The remote list, save, edit and delete calls update the cache and the store once
 * the server answers, then notify the callback. Saves and edits go through cacheAddress, which
 * also keeps a single default and posts the address on EventBus. Reads are local: getAddress looks
 * only in the cache, and listAddresses returns the sorted cache or, when the cache is empty, loads
 * the store on a background thread and delivers it on the main handler.
 */
package com.talbenex.xianmao.framework.remote.impl;

import android.util.SparseArray;

import com.talbenex.xianmao.framework.callback.SortComparators;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.model.AddressVo;
import com.talbenex.xianmao.framework.api2.AddressApi;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api.volley.request.AddressEditRequest;
import com.talbenex.xianmao.framework.api.volley.request.AddressIdListRequest;
import com.talbenex.xianmao.framework.api.volley.request.AddressListRequest;
import com.talbenex.xianmao.framework.api.volley.request.AddressSaveRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.task.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AddressServiceImpl implements AddressApi {
    /**
     * Keyed by address_id. It is filled by listAddressesByUser, cacheAddress and the store
     * fallback in listAddresses, and emptied by clearCache and by each fresh list.
     */
    private SparseArray<AddressVo> addressCache;

    public AddressServiceImpl() {
        addressCache = new SparseArray<>();
    }

    /**
     * 远程获取指定用户地址清单
     */
    @Override
    public void listAddressesByUser(int userId, final DataCallback<List<AddressVo>> callback) {
        AddressListRequest request = new AddressListRequest(userId, new Response.Listener<List<AddressVo>>() {
            @Override
            public void onResponse(List<AddressVo> resp) {
                // The cache is cleared before it is refilled, so entries missing from the new list
                // leave memory. A null response leaves the cache empty and skips the store write.
                addressCache.clear();

                if (resp != null) {
                    for (AddressVo item: resp) {
                        // If the list holds two items with the same address_id, the later one
                        // stays in the cache.
                        addressCache.put(item.getAddress_id(), item);
                    }

                    DatabaseManager.getInstance().getAddressStore().saveAll(resp);
                }

                if (callback != null) {
                    callback.onDataReceived(resp);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        RequestManager.getInstance().addRequest(request);
    }

    /**
     * 保存新增的收货地址
     */
    @Override
    public void saveAddress(AddressVo address, int operationType, final DataCallback<Void> callback) {
        // The AddressVo returned by the server is cached, not the argument, so the cached entry
        // carries whatever id and flags the server sent back. The callback gets null rather than
        // the saved address.
        AddressSaveRequest request = new AddressSaveRequest(address, operationType, new Response.Listener<AddressVo>() {
            @Override
            public void onResponse(AddressVo savedAddress) {
                cacheAddress(savedAddress);

                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        RequestManager.getInstance().addRequest(request);
    }

    /**
     * 远程更新收货地址
     */
    @Override
    public void updateAddress(AddressVo address, int operationType, final DataCallback<Void> callback) {
        // Same flow as saveAddress, but through AddressEditRequest: the server's version replaces
        // the cached entry with the same id.
        AddressEditRequest request = new AddressEditRequest(address, operationType, new Response.Listener<AddressVo>() {
            @Override
            public void onResponse(AddressVo savedAddress) {
                cacheAddress(savedAddress);

                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        RequestManager.getInstance().addRequest(request);
    }

    /**
     * 缓存收货地址
     */
    private void cacheAddress(AddressVo address) {
        // Keeps one default. When this address is default, the flag is cleared on every other
        // cached entry. Each entry whose flag is cleared is written to the store as well.
        if (address.getIsdefault() == 1) {
            // Example: the cache holds ids 3 (default) and 5, and 5 is saved with isdefault 1.
            // Then 3 is set to 0 and saved, and 5 is put afterwards. Every other entry is set to 0
            // and written, even one that was already 0.
            for (int i = 0, len = addressCache.size(); i < len; i++) {
                AddressVo item = addressCache.valueAt(i);
                if (item.getAddress_id() != address.getAddress_id()) {
                    item.setIsdefault(0);
                    DatabaseManager.getInstance().getAddressStore().save(item);
                }
            }
        }
        // put replaces any earlier entry with the same id, so the cache never holds two versions
        // of one address.
        addressCache.put(address.getAddress_id(), address);

        // The post comes after the cache update, so subscribers that call getAddress or
        // listAddresses see the new version.
        EventBus.getDefault().post(address);

        DatabaseManager.getInstance().getAddressStore().save(address);
    }

    /**
     * 远程删除地址
     */
    @Override
    public void deleteAddresses(final List<Integer> addressIds, final DataCallback<Void> callback) {
        // Local removal happens only after the server confirms the delete. On failure, the cache
        // and the store keep the addresses.
        AddressIdListRequest request = new AddressIdListRequest(addressIds, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                List<AddressVo> items = new ArrayList<>();
                // For an id that is not in the cache, SparseArray.get returns null, and that null
                // is added to items.
                for (int id : addressIds) {
                    items.add(addressCache.get(id));
                    addressCache.remove(id);
                }

                DatabaseManager.getInstance().getAddressStore().removeAll(items);

                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        RequestManager.getInstance().addRequest(request);
    }

    /**
     * 获取收货地址信息
     */
    @Override
    public AddressVo getAddress(int addressId) {
        // Reads only the cache. Before any list or load has filled it, this returns null, with no
        // store or network lookup.
        return addressCache.get(addressId);
    }

    /**
     * 使用缓存读取收货地址
     */
    @Override
    public List<AddressVo> listAddresses(final DataCallback<List<AddressVo>> callback) {
        // There are two ways of delivering results. With a non-empty cache, the sorted list is
        // returned at once and callback is never called. With an empty cache, an empty list is
        // returned and the callback later receives the store contents.
        List<AddressVo> data = new ArrayList<>();
        int len = addressCache.size();

        if (len > 0) {
            for (int i=0; i< len; i++) {
                data.add(addressCache.valueAt(i));
            }

            Collections.sort(data, SortComparators.addressComparator);
        }
        else {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The store is read on a background thread, and the cache is filled back on
                    // the main handler, so cache writes stay on the main thread.
                    final List<AddressVo> values = DatabaseManager.getInstance().getAddressStore().loadAll();

                    RequestManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback runs even when the store returns null or an empty list,
                            // and receives values exactly as loaded.
                            if (values != null && values.size() > 0) {
                                for (AddressVo item : values) {
                                    addressCache.put(item.getAddress_id(), item);
                                }

                                Collections.sort(values, SortComparators.addressComparator);
                            }

                            if (callback != null) {
                                callback.onDataReceived(values);
                            }
                        }
                    });
                }
            });
        }

        return data;
    }

    /**
     * 清除本地缓存地址
     */
    @Override
    public void clearCache() {
        // Both memory and store are emptied, so the next listAddresses finds nothing in the cache
        // and loads an empty store.
        addressCache.clear();

        DatabaseManager.getInstance().getAddressStore().clear();
    }
}
