/*
 * Maps UserBn entities to the USER_BN table with greenDAO, using four TEXT columns and the string
 * userId as primary key. The column order in createTable, the Property ordinals, the statement
 * bind indices 1–4 and the cursor offsets 0–3 all follow the same order: userId, phone, openId,
 * deviceId. Changing one of them means changing all of them. Null fields are stored as SQL NULL,
 * and NULL columns are read back as null.
 */
package hz.laboratory.com.module.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import hz.laboratory.com.bean.UserBn;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserBnDao extends AbstractDao<UserBn, String> {

    public static final String TABLENAME = "USER_BN";

    /**
     * Ordinals 0–3 give each column's position. The boolean argument marks UserId as the primary
     * key.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property OpenId = new Property(2, String.class, "openId", false, "OPEN_ID");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
    }

    public UserBnDao(DaoConfig config) {
        super(config);
    }

    public UserBnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BN\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"PHONE\" TEXT," + // 1: phone
                "\"OPEN_ID\" TEXT," + // 2: openId
                "\"DEVICE_ID\" TEXT);"); // 3: deviceId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBn entity) {
        // Bindings are cleared first because statements are reused. A null field is then left
        // unbound, which SQLite treats as NULL, rather than keeping the previous entity's value.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }

        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(3, openId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement path. Both overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBn entity) {
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }

        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(3, openId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the userId column at offset+0. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserBn readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. For example, with offset 5, phone is read
        // from cursor column 6.
        UserBn entity = new UserBn(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // openId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // deviceId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserBn entity, int offset) {
        // Overwrites all four fields of an existing instance in place, including setting nulls.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpenId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(UserBn entity, long rowId) {
        // The key is the entity's own string userId, so the SQLite rowId is ignored. An entity
        // needs its userId set before it is inserted.
        return entity.getUserId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(UserBn entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBn entity) {
        // True once userId is non-null.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
