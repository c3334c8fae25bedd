/*
 * Builds one greenDAO session over the photo database. It copies the PictureInfoDao configuration
 * registered by DaoMaster, gives the copy this session's identity scope, and creates the DAO that
 * callers reach through getPictureInfoDao.
 */
package com.lordavia.camerarange.db.xddistance;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the photo database, holding its DAO.
 */
public class DaoSession extends AbstractDaoSession {
    private final PictureInfoDao pictureInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so the identity scope set next belongs to this session only, and the master's map
        // stays unchanged for later sessions.
        DaoConfig config = daoConfigMap.get(PictureInfoDao.class).clone();
        config.initIdentityScope(type);
        pictureInfoDao = new PictureInfoDao(config, this);
        registerDao(PictureInfo.class, pictureInfoDao);
    }

    public PictureInfoDao getPictureInfoDao() {
        return pictureInfoDao;
    }
}
