/*
 * Holds one DAO per entity type for a single session. The constructor clones each config from the
 * DaoMaster's map, sets its identity scope, builds the DAO on that config and registers it under
 * its entity class, so the generic AbstractDaoSession methods can route an object to its DAO.
 * clear empties the scopes of those configs.
 */
package com.talbenex.xianmao.framework.database.generator;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones; their identity scopes are what clear empties.
     */
    private final DaoConfig addressDaoConfig;
    private final DaoConfig goodscartDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig keywordDaoConfig;
    private final DaoConfig sourceDaoConfig;
    private final DaoConfig brandDaoConfig;

    private final AddressDao addressDao;
    private final GoodscartDao goodscartDao;
    private final NotificationDao notificationDao;
    private final KeywordDao keywordDao;
    private final SourceDao sourceDao;
    private final BrandDao brandDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Working on a clone keeps this session's scope off the master's map entry, which later
        // sessions clone again; a DAO class missing from the map gives null here and the clone
        // call fails.
        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        goodscartDaoConfig = daoConfigMap.get(GoodscartDao.class).clone();
        goodscartDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        keywordDaoConfig = daoConfigMap.get(KeywordDao.class).clone();
        keywordDaoConfig.initIdentityScope(type);

        sourceDaoConfig = daoConfigMap.get(SourceDao.class).clone();
        sourceDaoConfig.initIdentityScope(type);

        // The brand key is an int: greenDAO's numeric identity scope only takes Long keys, so
        // brands are cached by no scope.
        brandDaoConfig = daoConfigMap.get(BrandDao.class).clone();
        brandDaoConfig.initIdentityScope(IdentityScopeType.None);

        // The DAOs are built only after every config has its scope, since AbstractDao takes the
        // scope from its config when constructed.
        addressDao = new AddressDao(addressDaoConfig, this);
        goodscartDao = new GoodscartDao(goodscartDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        keywordDao = new KeywordDao(keywordDaoConfig, this);
        sourceDao = new SourceDao(sourceDaoConfig, this);
        brandDao = new BrandDao(brandDaoConfig, this);

        // Notification2 is the entity class routed to NotificationDao.
        registerDao(Address.class, addressDao);
        registerDao(Goodscart.class, goodscartDao);
        registerDao(Notification2.class, notificationDao);
        registerDao(Keyword.class, keywordDao);
        registerDao(Source.class, sourceDao);
        registerDao(Brand2.class, brandDao);
    }

    public void clear() {
        for (DaoConfig config : new DaoConfig[]{addressDaoConfig, goodscartDaoConfig, notificationDaoConfig,
                keywordDaoConfig, sourceDaoConfig, brandDaoConfig}) {
            // A config initialized with None has no scope, as brand's does, so it is skipped
            // rather than dereferenced.
            if (config.getIdentityScope() != null) {
                config.getIdentityScope().clear();
            }
        }
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public GoodscartDao getGoodscartDao() {
        return goodscartDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public KeywordDao getKeywordDao() {
        return keywordDao;
    }

    public SourceDao getSourceDao() {
        return sourceDao;
    }

    public BrandDao getBrandDao() {
        return brandDao;
    }

}
