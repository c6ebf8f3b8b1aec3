/*
 * Room database caching users, projects, funds, policies, corporates, recommendations, events and
 * investments. It is kept as one process-wide instance, built in the static initializer with the
 * application instance as context, and callers reach it through instance(). A shared three-thread
 * pool is offered for background work. The schema is at version 3, reached step by step from 1
 * through the two migrations. An upgrade path with no migration falls back to recreating the
 * tables, losing their data.
 */
package com.syvotia.mmtp.persistence;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.persistence.business.InvestDao;
import com.syvotia.mmtp.persistence.corporate.CorporateDao;
import com.syvotia.mmtp.persistence.event.EventDao;
import com.syvotia.mmtp.persistence.fund.FundDao;
import com.syvotia.mmtp.persistence.gov.InvestDetailDao;
import com.syvotia.mmtp.persistence.policy.PolicyDao;
import com.syvotia.mmtp.persistence.project.ProjectDao;
import com.syvotia.mmtp.persistence.recommend.RecommendDao;
import com.syvotia.mmtp.persistence.user.AccountInfoDao;
import com.syvotia.mmtp.persistence.user.UserDao;
import com.syvotia.mmtp.persistence.user.UserInfoDao;
import com.syvotia.mmtp.persistence.user.UserManagerInfoDao;
import com.syvotia.mmtp.view.home.model.response.Corporate;
import com.syvotia.mmtp.view.home.model.response.Event;
import com.syvotia.mmtp.view.home.model.response.Fund;
import com.syvotia.mmtp.view.home.model.response.Invest;
import com.syvotia.mmtp.view.home.model.response.Policy;
import com.syvotia.mmtp.view.home.model.response.Project;
import com.syvotia.mmtp.view.home.model.response.Recommend;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.login.bean.response.UserInfo;
import com.syvotia.mmtp.view.login.bean.response.UserManagerInfo;
import com.syvotia.mmtp.view.mine.bean.response.InvestDetail;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * exportSchema is off, so no schema file is written at build time. Any entity change needs a
 * higher version and a matching Migration, or the destructive fallback wipes the data.
 */
@Database(entities = {User.class, UserInfo.class, UserManagerInfo.class, Project.class, Fund.class, Policy.class,
        Corporate.class, Recommend.class, Event.class, Invest.class, InvestDetail.class}, version = 3, exportSchema = false)
public abstract class LittleBoyDatabase extends RoomDatabase {

    // volatile so a thread calling instance() sees the fully built database.
    private static volatile LittleBoyDatabase mCustomDatabase;

    // Shared by every caller; tasks wait in the pool's queue while all three threads are busy.
    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    // Version 1 to 2 needs no schema change, but the empty migration still gives Room a path past
    // version 1, so it does not fall back to a destructive rebuild.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Each new column is NOT NULL with DEFAULT 0, so existing Recommend rows get 0 instead
            // of breaking the constraint.
            database.execSQL("ALTER TABLE Recommend ADD COLUMN investAmount INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Recommend ADD COLUMN demandDeadline INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Recommend ADD COLUMN orgType INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Recommend ADD COLUMN followNum INTEGER NOT NULL DEFAULT 0");
        }
    };

    // The database is built eagerly when the class is loaded
    static {
        if (null == mCustomDatabase) {
            synchronized (LittleBoyDatabase.class) {
                if (null == mCustomDatabase) {
                    // allowMainThreadQueries lets DAOs run on the UI thread.
                    // fallbackToDestructiveMigration applies only when no migration path covers
                    // the upgrade.
                    mCustomDatabase = Room.databaseBuilder(BigPotato.getInstance(), LittleBoyDatabase.class, "little_boy")
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
    }

    // The static block runs when the class is loaded, before this method can be called, so the
    // instance has been built by then.
    public static LittleBoyDatabase instance() {
        return mCustomDatabase;
    }

    // Returns the static pool, so every caller shares the same three threads.
    public ExecutorService executor() {
        return mExecutor;
    }

    public abstract AccountInfoDao accountInfoDao();

    public abstract FundDao fundDao();

    public abstract CorporateDao corporateDao();

    public abstract PolicyDao policyDao();

    public abstract ProjectDao projectDao();

    public abstract UserInfoDao userInfoDao();

    public abstract UserManagerInfoDao managerInfoDao();

    public abstract UserDao userDao();

    public abstract RecommendDao recommendDao();

    public abstract EventDao eventDao();

    public abstract InvestDao investDao();

    public abstract InvestDetailDao investDetailDao();

}
