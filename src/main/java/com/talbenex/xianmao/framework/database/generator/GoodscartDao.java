/*
 * Maps Goodscart objects to rows of the GOODSCART table for greenDAO's AbstractDao, keyed by the
 * String goodsId. bindValues fills insert and update statements, readEntity and readKey turn
 * cursor rows back into objects, and all of them rely on one column order: a column's Properties
 * ordinal is its place in createTable and its cursor offset, and its bind index is the ordinal
 * plus one. Primitive fields go to NOT NULL columns and are always bound; String fields are bound
 * only when non-null.
 */
package com.talbenex.xianmao.framework.database.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GOODSCART".
 */
public class GoodscartDao extends AbstractDao<Goodscart, String> {

    public static final String TABLENAME = "GOODSCART";

    /**
     * Properties of entity Goodscart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property goodsId = new Property(0, String.class, "goodsId", true, "GOODS_ID");
        public final static Property goodsName = new Property(1, String.class, "goodsName", false, "GOODS_NAME");
        public final static Property quantity = new Property(2, int.class, "quantity", false, "QUANTITY");
        public final static Property price = new Property(3, double.class, "price", false, "PRICE");
        public final static Property goodsImage = new Property(4, String.class, "goodsImage", false, "GOODS_IMAGE");
        /**
         * The addTime property lives in the TIMESTAMP column and its constant is named timestamp,
         * so queries on addTime use Properties.timestamp.
         */
        public final static Property timestamp = new Property(5, long.class, "addTime", false, "TIMESTAMP");
        public final static Property selected = new Property(6, int.class, "selected", false, "SELECTED");
        public final static Property stock = new Property(7, int.class, "stock", false, "STOCK");
        public final static Property sellerId = new Property(8, String.class, "sellerId", false, "SELLER_ID");
        public final static Property weight = new Property(9, double.class, "weight", false, "WEIGHT");
        public final static Property status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property specification = new Property(11, String.class, "specification", false, "SPECIFICATION");
        public final static Property color = new Property(12, String.class, "color", false, "COLOR");
        public final static Property size = new Property(13, String.class, "size", false, "SIZE");
    }

    public GoodscartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT primary key is not an alias of SQLite's rowid, so each row also has a separate
        // rowid that the key does not track.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODSCART\" (" + //
                "\"GOODS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: goodsId
                "\"GOODS_NAME\" TEXT ," + // 1: goodsName
                "\"QUANTITY\" INTEGER NOT NULL ," + // 2: quantity
                "\"PRICE\" REAL NOT NULL ," + // 3: price
                "\"GOODS_IMAGE\" TEXT ," + // 4: goodsImage
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 5: addTime
                "\"SELECTED\" INTEGER NOT NULL ," + // 6: selected
                "\"STOCK\" INTEGER NOT NULL ," + // 7: stock
                "\"SELLER_ID\" TEXT ," + // 8: sellerId
                "\"WEIGHT\" REAL NOT NULL ," + // 9: weight
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"SPECIFICATION\" TEXT ," + // 11: specification
                "\"COLOR\" TEXT ," + // 12: color
                "\"SIZE\" TEXT);"); // 13: size
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODSCART\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Goodscart entity) {
        // Clearing resets every parameter to NULL, so a skipped null string is stored as NULL, not
        // a value left over from the statement's last use.
        stmt.clearBindings();

        // A null goodsId leaves parameter 1 NULL, which the NOT NULL primary key rejects, so every
        // saved item needs an id.
        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(1, goodsId);
        }

        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(2, goodsName);
        }
        // int and long fields bind with bindLong and double fields with bindDouble; parameter
        // numbers run one ahead of the ordinals, e.g. quantity, ordinal 2, is parameter 3.
        stmt.bindLong(3, entity.getQuantity());
        stmt.bindDouble(4, entity.getPrice());

        String goodsImage = entity.getGoodsImage();
        if (goodsImage != null) {
            stmt.bindString(5, goodsImage);
        }
        // addTime, ordinal 5, is bound as parameter 6 into TIMESTAMP.
        stmt.bindLong(6, entity.getAddTime());
        stmt.bindLong(7, entity.getSelected());
        stmt.bindLong(8, entity.getStock());

        String sellerId = entity.getSellerId();
        if (sellerId != null) {
            stmt.bindString(9, sellerId);
        }
        stmt.bindDouble(10, entity.getWeight());
        stmt.bindLong(11, entity.getStatus());

        String specification = entity.getSpecification();
        if (specification != null) {
            stmt.bindString(12, specification);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(13, color);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(14, size);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column may be read as null, matching the nullable String key type.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Goodscart readEntity(Cursor cursor, int offset) {
        Goodscart entity = new Goodscart();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Goodscart entity, int offset) {
        // Each column is read at offset plus its ordinal; nullable text is checked with isNull so
        // it comes back as null, while numeric columns are read directly, e.g. SELLER_ID at offset
        // + 8 after being bound as parameter 9.
        entity.setGoodsId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGoodsName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuantity(cursor.getInt(offset + 2));
        entity.setPrice(cursor.getDouble(offset + 3));
        entity.setGoodsImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddTime(cursor.getLong(offset + 5));
        entity.setSelected(cursor.getInt(offset + 6));
        entity.setStock(cursor.getInt(offset + 7));
        entity.setSellerId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWeight(cursor.getDouble(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setSpecification(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSize(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected String updateKeyAfterInsert(Goodscart entity, long rowId) {
        // rowId is not used because the key is goodsId, which the entity already holds; an item
        // inserted with goodsId "g1" keeps key "g1" whatever rowid SQLite assigns.
        return entity.getGoodsId();
    }

    @Override
    public String getKey(Goodscart entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getGoodsId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
