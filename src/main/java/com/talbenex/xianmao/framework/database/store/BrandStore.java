/*
 * Remembers brands saved through save as rows in the brand table, capped at maxBrands. The id,
 * English name, name and logo URL are copied between BrandItem and the row in both directions.
 */
package com.talbenex.xianmao.framework.database.store;

import android.os.Handler;

import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.database.generator.Brand2;
import com.talbenex.xianmao.framework.database.generator.BrandDao;
import com.talbenex.xianmao.framework.model.BrandItem;

import java.util.ArrayList;
import java.util.List;

public class BrandStore {
    private Handler handler;

    private final static int maxBrands = 20;

    public BrandStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * Runs on the caller's thread and keeps the order in which the DAO's loadAll returns rows.
     * Returns null, not an empty list, when nothing is stored.
     */
    public List<BrandItem> loadAll() {
        List<BrandItem> brandItems = null;
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        List<Brand2> brandList = databaseManager.getDaoSession().getBrandDao().loadAll();
        if (null != brandList && brandList.size() > 0) {
            brandItems = new ArrayList<>(brandList.size());
            for (Brand2 brand : brandList) {
                BrandItem brandItem = new BrandItem();
                brandItem.setBrand_id(brand.getId());
                brandItem.setBrand_en_name(brand.getEnName());
                brandItem.setBrand_name(brand.getName());
                brandItem.setLogo_url(brand.getLogoUrl());
                brandItems.add(brandItem);
            }
        }
        return brandItems;
    }

    public void save(final BrandItem brandItem) {
        // A null item is ignored and nothing is posted.
        if (null != brandItem) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Brand2 brand = new Brand2();
                    brand.setId(brandItem.getBrand_id());
                    brand.setEnName(brandItem.getBrand_en_name());
                    brand.setName(brandItem.getBrand_name());
                    brand.setLogoUrl(brandItem.getLogo_url());
                    BrandDao brandDao = DatabaseManager.getInstance().getDaoSession().getBrandDao();

                    // Deleting by id first lets a brand that is saved again replace its earlier
                    // row instead of clashing with it on the key.
                    brandDao.deleteByKey(brand.getId());
                  	brandDao.insert(brand);

                    // 最多存储20个品牌
                    List<Brand2> brandList = brandDao.loadAll();
                    // Each save adds one row, so trimming one row per save keeps the cap. With 20
                    // stored, a new brand makes 21 rows, and the first row loadAll returns is
                    // deleted, leaving 20.
                    if (null != brandList && brandList.size() > maxBrands) {
                        brandDao.delete(brandList.get(0));
                    }
                }
            });
        }
    }
}
