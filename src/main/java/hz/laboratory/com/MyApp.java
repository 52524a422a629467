/*
 * Application object that sets up the utility, push and phone-verification libraries and opens the
 * greenDAO session on laboratory.db. It keeps process-wide state behind the static instance set in
 * onCreate: the current user, loaded lazily from the database, and the screen path string that the
 * action log reads.
 */
package hz.laboratory.com;

import android.app.Application;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;

import hz.laboratory.com.bean.UserBn;
import hz.laboratory.com.module.greenDao.DaoMaster;
import hz.laboratory.com.module.greenDao.DaoSession;

import java.util.List;

public class MyApp extends Application {
    /**
     * Assigned in onCreate, so getIns returns null only before the application has been created.
     */
    private static MyApp ins;
    private DaoSession daoSession;
    private UserBn user;
    /**
     * The path of screens visited, each screen appending "/" and its number.
     */
    private String alley = "";

    @Override
    public void onCreate() {
        super.onCreate();
        ins = this;
        Utils.init(this);
        JPushInterface.init(this);
        JVerificationInterface.init(this);
        // Built once per process, and every DAO comes from this session, so getCurrentUser and any
        // database access rely on onCreate having run.
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "laboratory.db").getWritableDb()).newSession();
    }

    public static MyApp getIns() {
        return ins;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setUser(UserBn user) {
        this.user = user;
    }

    /**
     * The current user; before one is set, the one last saved in USER_BN, or null.
     */
    public UserBn getCurrentUser() {
        if (user == null) {
            List<UserBn> saved = daoSession.getUserBnDao().loadAll();
            if (!saved.isEmpty()) {
                // Takes the last row loadAll returns, e.g. rows A, B, C give C. The result is
                // cached in the field, so later saves do not change it unless setUser is called.
                user = saved.get(saved.size() - 1);
            }
        }
        return user;
    }

    public String getAlley() {
        return alley;
    }

    public void setAlley(String alley) {
        this.alley = alley;
    }
}
