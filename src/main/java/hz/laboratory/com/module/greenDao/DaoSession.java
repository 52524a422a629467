/*
 * Holds the single UserBnDao for one greenDAO database connection and registers it so the generic
 * session methods can find the DAO for UserBn. The identity scope of the entity cache is set per
 * session, and clear() empties it.
 */
package hz.laboratory.com.module.greenDao;

import hz.laboratory.com.bean.UserBn;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userBnDaoConfig;

    private final UserBnDao userBnDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is separate from other
        // sessions built from the same config map.
        userBnDaoConfig = daoConfigMap.get(UserBnDao.class).clone();
        userBnDaoConfig.initIdentityScope(type);

        userBnDao = new UserBnDao(userBnDaoConfig, this);

        registerDao(UserBn.class, userBnDao);
    }

    /**
     * Drops cached UserBn instances, so later loads read fresh rows from the database.
     */
    public void clear() {
        userBnDaoConfig.clearIdentityScope();
    }

    public UserBnDao getUserBnDao() {
        return userBnDao;
    }

}
