/*
 * Keeps the saved addresses in the address table. Writes are posted to the shared database thread
 * and return at once, while loadAll reads on the caller's thread. Because reads are not queued, a
 * loadAll straight after save may not yet see the new row. Each write turns AddressVo objects into
 * rows through getDbModel when the runnable runs, not when the method is called.
 */
package com.talbenex.xianmao.framework.database.store;

import android.os.Handler;

import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.database.generator.Address;
import com.talbenex.xianmao.framework.database.generator.AddressDao;
import com.talbenex.xianmao.framework.model.AddressVo;

import java.util.ArrayList;
import java.util.List;

public class AddressStore {
    /**
     * The shared db-thread handler from DatabaseManager; every write in this class is queued on it
     * in call order.
     */
    private Handler handler;

    public AddressStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * insertOrReplace overwrites a stored row with the same key instead of adding a second one.
     */
    public void save(final AddressVo addressVo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                if (null != databaseManager) {
                    databaseManager.getDaoSession().getAddressDao().insertOrReplace(addressVo.getDbModel());
                }
            }
        });
    }

    /**
     * Leaves the table holding exactly the given list: with {A, B, C} stored, saveAll([B, D])
     * leaves {B, D}. The deleteAll runs before, and outside, the transaction that inserts the new
     * rows.
     */
    public void saveAll(final List<AddressVo> addressVos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                if (null != databaseManager) {
                    databaseManager.getDaoSession().getAddressDao().deleteAll();
                    List<Address> addresses = new ArrayList<>();
                    for (AddressVo addressVo : addressVos) {
                        addresses.add(addressVo.getDbModel());
                    }
                    databaseManager.getDaoSession().getAddressDao().insertOrReplaceInTx(addresses);
                }
            }
        });
    }

    /**
     * Rows come back ordered by isdefault, largest first. An empty table gives null rather than an
     * empty list, so callers must check for null.
     */
    public List<AddressVo> loadAll() {
        List<AddressVo> addresses = null;
        List<Address> addressList = DatabaseManager.getInstance().getDaoSession().getAddressDao().queryBuilder().orderDesc(AddressDao.Properties.isdefault).build().list();
        if (null != addressList && addressList.size() > 0) {
            addresses = new ArrayList<>();
            for (Address address : addressList) {
                addresses.add(new AddressVo().setFromdb(address));
            }
        }
        return addresses;
    }

    public void clear() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().getDaoSession().getAddressDao().deleteAll();
            }
        });
    }

    /**
     * Deletes the row that matches the key of the address's getDbModel row.
     */
    public void remove(final AddressVo addressVo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().getDaoSession().getAddressDao().delete(addressVo.getDbModel());
            }
        });
    }

    /**
     * Deletes all the given rows in one transaction, matching each row by its key.
     */
    public void removeAll(final List<AddressVo> addressVos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AddressDao addressDao = DatabaseManager.getInstance().getDaoSession().getAddressDao();
                List<Address> addresses = new ArrayList<>();
                for (AddressVo addressVo : addressVos) {
                    addresses.add(addressVo.getDbModel());
                }
                addressDao.deleteInTx(addresses);
            }
        });
    }
}
