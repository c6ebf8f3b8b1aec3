/*
 * Implements the app's Room database over eleven tables at schema version 3. createOpenHelper
 * hands Room a delegate that creates, drops and checks the tables. createInvalidationTracker lists
 * the same tables for change tracking, and each DAO accessor builds its DAO once and then shares
 * it. The table list is repeated in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a table added or renamed must change in all
 * five places. clearAllTables must run off the main thread.
 */
package com.syvotia.mmtp.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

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
import com.syvotia.mmtp.persistence.business.InvestDao_Impl;
import com.syvotia.mmtp.persistence.corporate.CorporateDao_Impl;
import com.syvotia.mmtp.persistence.event.EventDao_Impl;
import com.syvotia.mmtp.persistence.fund.FundDao_Impl;
import com.syvotia.mmtp.persistence.gov.InvestDetailDao_Impl;
import com.syvotia.mmtp.persistence.policy.PolicyDao_Impl;
import com.syvotia.mmtp.persistence.project.ProjectDao_Impl;
import com.syvotia.mmtp.persistence.recommend.RecommendDao_Impl;
import com.syvotia.mmtp.persistence.user.AccountInfoDao_Impl;
import com.syvotia.mmtp.persistence.user.UserDao_Impl;
import com.syvotia.mmtp.persistence.user.UserInfoDao_Impl;
import com.syvotia.mmtp.persistence.user.UserManagerInfoDao_Impl;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Silences unchecked and deprecation warnings for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LittleBoyDatabase_Impl extends LittleBoyDatabase {
  // Each DAO field is volatile, so the unlocked null check in its accessor sees a DAO fully built
  // by another thread. Each stays null until its accessor is first called.
  private volatile AccountInfoDao _accountInfoDao;

  private volatile FundDao _fundDao;

  private volatile CorporateDao _corporateDao;

  private volatile PolicyDao _policyDao;

  private volatile ProjectDao _projectDao;

  private volatile UserInfoDao _userInfoDao;

  // The field and its accessor are named managerInfo, not after the UserManagerInfoDao type; the
  // accessor name is the one callers use.
  private volatile UserManagerInfoDao _managerInfoDao;

  private volatile UserDao _userDao;

  private volatile RecommendDao _recommendDao;

  private volatile EventDao _eventDao;

  // InvestDao and InvestDetailDao are separate objects, matching the separate Invest and
  // InvestDetail tables.
  private volatile InvestDao _investDao;

  private volatile InvestDetailDao _investDetailDao;

  // Builds the open helper: it wraps the schema delegate in a RoomOpenHelper callback, then asks
  // the configured factory for a helper bound to the database name and that callback.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version. When the file on disk is older, Room runs the migrations from the
    // configuration, with onPreMigrate and onPostMigrate around them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // In this table and every table below, each INTEGER column is NOT NULL and each TEXT
        // column accepts null. userId alone is the primary key. The column list must match
        // _columnsUser in onValidateSchema exactly, name for name and type for type, or the schema
        // check fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`userId` INTEGER NOT NULL, `createTime` TEXT, `image` TEXT, `isManager` INTEGER NOT NULL, `phone` TEXT, `roleId` INTEGER NOT NULL, `updateTime` TEXT, `username` TEXT, `realName` TEXT, `idNumber` TEXT, `idType` INTEGER NOT NULL, `investmentId` INTEGER NOT NULL, `managerId` INTEGER NOT NULL, `orgId` INTEGER NOT NULL, `orgStatus` INTEGER NOT NULL, `orgType` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `status` INTEGER NOT NULL, `publishedBusinesses` INTEGER NOT NULL, `publishedEvents` INTEGER NOT NULL, `followedBusinesses` INTEGER NOT NULL, `followedOrg` INTEGER NOT NULL, `adjunctNum` INTEGER NOT NULL, `orgIsComplete` INTEGER NOT NULL, `investIsComplete` INTEGER NOT NULL, `userIsBlacklist` INTEGER NOT NULL, `orgIsBlacklist` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // A two-column table keyed by userId that holds only an organization id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfo` (`userId` INTEGER NOT NULL, `orgId` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Keyed by userId like User and UserInfo, but no foreign key joins the three tables, so
        // deleting a User row leaves matching rows here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserManagerInfo` (`userId` INTEGER NOT NULL, `realName` TEXT, `idNumber` TEXT, `affiliation` TEXT, `netAddress` TEXT, `cprovince` TEXT, `ccity` TEXT, `cdistrict` TEXT, PRIMARY KEY(`userId`))");
        // The column descrpition is spelled exactly as written here and in validation; renaming it
        // in only one place fails the schema check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Project` (`projectId` INTEGER NOT NULL, `orgName` TEXT, `province` TEXT, `city` TEXT, `name` TEXT, `investAmount` INTEGER NOT NULL, `descrpition` TEXT, `demandDeadline` INTEGER NOT NULL, `type` INTEGER NOT NULL, `picture` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`projectId`))");
        // fundId is the primary key even though amountMax is listed first. Column order does not
        // matter to the check, which compares columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Fund` (`amountMax` INTEGER NOT NULL, `fundId` INTEGER NOT NULL, `financingMethod` INTEGER NOT NULL, `orgName` TEXT, `amountMin` INTEGER NOT NULL, `name` TEXT, `requirement` TEXT, `rspLocationProvince` TEXT, `rspLocationCity` TEXT, `financingLimit` INTEGER NOT NULL, `picture` TEXT, PRIMARY KEY(`fundId`))");
        // orgPolicyId is the key; there is no column named policyId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Policy` (`policyLocationProvince` TEXT, `preferAmount` INTEGER NOT NULL, `orgName` TEXT, `policyName` TEXT, `policyDetail` TEXT, `preferPolicyType` INTEGER NOT NULL, `updateTime` TEXT, `orgPolicyId` INTEGER NOT NULL, `policyLocationCity` TEXT, `policyPicture` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`orgPolicyId`))");
        // Keyed by orgId, the same kind of id that User and UserInfo store as orgId, but unlinked.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Corporate` (`locatProvince` TEXT, `orgType` INTEGER NOT NULL, `orgName` TEXT, `reqPublishNum` INTEGER NOT NULL, `description` TEXT, `locatCity` TEXT, `orgId` INTEGER NOT NULL, `picture` TEXT, PRIMARY KEY(`orgId`))");
        // Nineteen columns keyed by a column simply named id; descripition is spelled exactly as
        // written here and in validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Recommend` (`id` INTEGER NOT NULL, `descripition` TEXT, `orgName` TEXT, `city` TEXT, `fund` INTEGER NOT NULL, `name` TEXT, `updateTime` TEXT, `requirement` TEXT, `busType` INTEGER NOT NULL, `type` INTEGER NOT NULL, `picture` TEXT, `amountMax` INTEGER NOT NULL, `financingLimit` INTEGER NOT NULL, `financingMethod` INTEGER NOT NULL, `amountMin` INTEGER NOT NULL, `investAmount` INTEGER NOT NULL, `demandDeadline` INTEGER NOT NULL, `orgType` INTEGER NOT NULL, `followNum` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // eventStartTime and eventEndTime are TEXT, so sorting or comparing them in SQL compares
        // strings, not numbers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`eventId` INTEGER NOT NULL, `eventCity` TEXT, `eventState` INTEGER NOT NULL, `subEventType` INTEGER NOT NULL, `eventProvince` TEXT, `masterPicture` TEXT, `eventEndTime` TEXT, `eventName` TEXT, `eventStartTime` TEXT, `eventType` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
        // createTime and updateTime are INTEGER here, unlike the TEXT time columns of User, Policy
        // and Recommend.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Invest` (`investZoneId` INTEGER NOT NULL, `investName` TEXT, `image` TEXT, `investZoneType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`investZoneId`))");
        // Uses investZoneId as its primary key, like Invest, which allows at most one detail row
        // per zone. No foreign key links the two tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InvestDetail` (`businessCount` INTEGER NOT NULL, `eneAdvtge` TEXT, `image` TEXT, `investName` TEXT, `investSimDetail` TEXT, `investSimInfo` TEXT, `labAdvtge` TEXT, `investZoneId` INTEGER NOT NULL, PRIMARY KEY(`investZoneId`))");
        // Room's own bookkeeping table. The row written next stores the identity hash that
        // RoomOpenHelper checks against the first of the two hash strings passed to it when the
        // file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row, even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '31e379c92b519b6c78d867b25803c1ce')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops every entity table in creation order; room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `UserInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `UserManagerInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `Project`");
        _db.execSQL("DROP TABLE IF EXISTS `Fund`");
        _db.execSQL("DROP TABLE IF EXISTS `Policy`");
        _db.execSQL("DROP TABLE IF EXISTS `Corporate`");
        _db.execSQL("DROP TABLE IF EXISTS `Recommend`");
        _db.execSQL("DROP TABLE IF EXISTS `Event`");
        _db.execSQL("DROP TABLE IF EXISTS `Invest`");
        _db.execSQL("DROP TABLE IF EXISTS `InvestDetail`");
        // Callbacks are optional, so the list may be null. Each registered callback learns that
        // the data was discarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper runs createAllTables before this, so callbacks see the tables already in
        // place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker is set up, because the tracker
        // works on the open database. User callbacks run last, once both are ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text search sync triggers before migrations run. The shadow table map in
        // createInvalidationTracker is empty, so no FTS tables are declared here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 27 equals the number of columns put below.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(27);
        // The Column arguments are: name, SQL type, not-null flag, position in the primary key (1
        // for the key column, 0 otherwise), default value (none here), and where the definition
        // came from.
        _columnsUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isManager", new TableInfo.Column("isManager", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("roleId", new TableInfo.Column("roleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("idNumber", new TableInfo.Column("idNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("idType", new TableInfo.Column("idType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("investmentId", new TableInfo.Column("investmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("managerId", new TableInfo.Column("managerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("orgId", new TableInfo.Column("orgId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("orgStatus", new TableInfo.Column("orgStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("orgType", new TableInfo.Column("orgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("publishedBusinesses", new TableInfo.Column("publishedBusinesses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("publishedEvents", new TableInfo.Column("publishedEvents", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("followedBusinesses", new TableInfo.Column("followedBusinesses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("followedOrg", new TableInfo.Column("followedOrg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("adjunctNum", new TableInfo.Column("adjunctNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("orgIsComplete", new TableInfo.Column("orgIsComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("investIsComplete", new TableInfo.Column("investIsComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userIsBlacklist", new TableInfo.Column("userIsBlacklist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("orgIsBlacklist", new TableInfo.Column("orgIsBlacklist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table declares foreign keys or indices, so these expected sets stay empty for all
        // eleven tables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the table as it exists in the file: its columns, foreign keys and indices.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // The message names the entity class and prints both descriptions, so a mismatch can be
        // traced column by column.
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.syvotia.mmtp.view.login.bean.response.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // The same check for UserInfo: two columns, with userId as the key.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsUserInfo.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("orgId", new TableInfo.Column("orgId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("UserInfo", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "UserInfo");
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "UserInfo(com.syvotia.mmtp.view.login.bean.response.UserInfo).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        // UserManagerInfo expects eight columns; every one except userId is nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsUserManagerInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsUserManagerInfo.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserManagerInfo.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserManagerInfo.put("idNumber", new TableInfo.Column("idNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserManagerInfo.put("affiliation", new TableInfo.Column("affiliation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserManagerInfo.put("netAddress", new TableInfo.Column("netAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserManagerInfo.put("cprovince", new TableInfo.Column("cprovince", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserManagerInfo.put("ccity", new TableInfo.Column("ccity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserManagerInfo.put("cdistrict", new TableInfo.Column("cdistrict", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserManagerInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserManagerInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserManagerInfo = new TableInfo("UserManagerInfo", _columnsUserManagerInfo, _foreignKeysUserManagerInfo, _indicesUserManagerInfo);
        final TableInfo _existingUserManagerInfo = TableInfo.read(_db, "UserManagerInfo");
        if (! _infoUserManagerInfo.equals(_existingUserManagerInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "UserManagerInfo(com.syvotia.mmtp.view.login.bean.response.UserManagerInfo).\n"
                  + " Expected:\n" + _infoUserManagerInfo + "\n"
                  + " Found:\n" + _existingUserManagerInfo);
        }
        // Project expects eleven columns, including the descrpition spelling; a column renamed in
        // the entity shows up here as a mismatch.
        final HashMap<String, TableInfo.Column> _columnsProject = new HashMap<String, TableInfo.Column>(11);
        _columnsProject.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("orgName", new TableInfo.Column("orgName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("investAmount", new TableInfo.Column("investAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("descrpition", new TableInfo.Column("descrpition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("demandDeadline", new TableInfo.Column("demandDeadline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProject = new TableInfo("Project", _columnsProject, _foreignKeysProject, _indicesProject);
        final TableInfo _existingProject = TableInfo.read(_db, "Project");
        if (! _infoProject.equals(_existingProject)) {
          return new RoomOpenHelper.ValidationResult(false, "Project(com.syvotia.mmtp.view.home.model.response.Project).\n"
                  + " Expected:\n" + _infoProject + "\n"
                  + " Found:\n" + _existingProject);
        }
        // Fund marks fundId as key position 1 even though it is put second; the map ignores
        // insertion order.
        final HashMap<String, TableInfo.Column> _columnsFund = new HashMap<String, TableInfo.Column>(11);
        _columnsFund.put("amountMax", new TableInfo.Column("amountMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFund.put("fundId", new TableInfo.Column("fundId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFund.put("financingMethod", new TableInfo.Column("financingMethod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFund.put("orgName", new TableInfo.Column("orgName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFund.put("amountMin", new TableInfo.Column("amountMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFund.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFund.put("requirement", new TableInfo.Column("requirement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFund.put("rspLocationProvince", new TableInfo.Column("rspLocationProvince", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFund.put("rspLocationCity", new TableInfo.Column("rspLocationCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFund.put("financingLimit", new TableInfo.Column("financingLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFund.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFund = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFund = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFund = new TableInfo("Fund", _columnsFund, _foreignKeysFund, _indicesFund);
        final TableInfo _existingFund = TableInfo.read(_db, "Fund");
        if (! _infoFund.equals(_existingFund)) {
          return new RoomOpenHelper.ValidationResult(false, "Fund(com.syvotia.mmtp.view.home.model.response.Fund).\n"
                  + " Expected:\n" + _infoFund + "\n"
                  + " Found:\n" + _existingFund);
        }
        // Policy's key is orgPolicyId, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsPolicy = new HashMap<String, TableInfo.Column>(11);
        _columnsPolicy.put("policyLocationProvince", new TableInfo.Column("policyLocationProvince", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicy.put("preferAmount", new TableInfo.Column("preferAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicy.put("orgName", new TableInfo.Column("orgName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicy.put("policyName", new TableInfo.Column("policyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicy.put("policyDetail", new TableInfo.Column("policyDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicy.put("preferPolicyType", new TableInfo.Column("preferPolicyType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicy.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicy.put("orgPolicyId", new TableInfo.Column("orgPolicyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicy.put("policyLocationCity", new TableInfo.Column("policyLocationCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicy.put("policyPicture", new TableInfo.Column("policyPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicy.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPolicy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPolicy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPolicy = new TableInfo("Policy", _columnsPolicy, _foreignKeysPolicy, _indicesPolicy);
        final TableInfo _existingPolicy = TableInfo.read(_db, "Policy");
        if (! _infoPolicy.equals(_existingPolicy)) {
          return new RoomOpenHelper.ValidationResult(false, "Policy(com.syvotia.mmtp.view.home.model.response.Policy).\n"
                  + " Expected:\n" + _infoPolicy + "\n"
                  + " Found:\n" + _existingPolicy);
        }
        // Corporate expects eight columns keyed by orgId.
        final HashMap<String, TableInfo.Column> _columnsCorporate = new HashMap<String, TableInfo.Column>(8);
        _columnsCorporate.put("locatProvince", new TableInfo.Column("locatProvince", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporate.put("orgType", new TableInfo.Column("orgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporate.put("orgName", new TableInfo.Column("orgName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporate.put("reqPublishNum", new TableInfo.Column("reqPublishNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporate.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporate.put("locatCity", new TableInfo.Column("locatCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporate.put("orgId", new TableInfo.Column("orgId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporate.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCorporate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCorporate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCorporate = new TableInfo("Corporate", _columnsCorporate, _foreignKeysCorporate, _indicesCorporate);
        final TableInfo _existingCorporate = TableInfo.read(_db, "Corporate");
        if (! _infoCorporate.equals(_existingCorporate)) {
          return new RoomOpenHelper.ValidationResult(false, "Corporate(com.syvotia.mmtp.view.home.model.response.Corporate).\n"
                  + " Expected:\n" + _infoCorporate + "\n"
                  + " Found:\n" + _existingCorporate);
        }
        // Recommend is the largest check after User, with nineteen columns, of which only id is in
        // the key.
        final HashMap<String, TableInfo.Column> _columnsRecommend = new HashMap<String, TableInfo.Column>(19);
        _columnsRecommend.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("descripition", new TableInfo.Column("descripition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("orgName", new TableInfo.Column("orgName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("fund", new TableInfo.Column("fund", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("requirement", new TableInfo.Column("requirement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("busType", new TableInfo.Column("busType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("amountMax", new TableInfo.Column("amountMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("financingLimit", new TableInfo.Column("financingLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("financingMethod", new TableInfo.Column("financingMethod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("amountMin", new TableInfo.Column("amountMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("investAmount", new TableInfo.Column("investAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("demandDeadline", new TableInfo.Column("demandDeadline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("orgType", new TableInfo.Column("orgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommend.put("followNum", new TableInfo.Column("followNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecommend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecommend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecommend = new TableInfo("Recommend", _columnsRecommend, _foreignKeysRecommend, _indicesRecommend);
        final TableInfo _existingRecommend = TableInfo.read(_db, "Recommend");
        if (! _infoRecommend.equals(_existingRecommend)) {
          return new RoomOpenHelper.ValidationResult(false, "Recommend(com.syvotia.mmtp.view.home.model.response.Recommend).\n"
                  + " Expected:\n" + _infoRecommend + "\n"
                  + " Found:\n" + _existingRecommend);
        }
        // Event expects ten columns, with its start and end times as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(10);
        _columnsEvent.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("eventCity", new TableInfo.Column("eventCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("eventState", new TableInfo.Column("eventState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("subEventType", new TableInfo.Column("subEventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("eventProvince", new TableInfo.Column("eventProvince", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("masterPicture", new TableInfo.Column("masterPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("eventEndTime", new TableInfo.Column("eventEndTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("eventStartTime", new TableInfo.Column("eventStartTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(_db, "Event");
        if (! _infoEvent.equals(_existingEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "Event(com.syvotia.mmtp.view.home.model.response.Event).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        // Invest expects createTime and updateTime as non-null INTEGER; a file where they are TEXT
        // fails here.
        final HashMap<String, TableInfo.Column> _columnsInvest = new HashMap<String, TableInfo.Column>(6);
        _columnsInvest.put("investZoneId", new TableInfo.Column("investZoneId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvest.put("investName", new TableInfo.Column("investName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvest.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvest.put("investZoneType", new TableInfo.Column("investZoneType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvest.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvest.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInvest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInvest = new TableInfo("Invest", _columnsInvest, _foreignKeysInvest, _indicesInvest);
        final TableInfo _existingInvest = TableInfo.read(_db, "Invest");
        if (! _infoInvest.equals(_existingInvest)) {
          return new RoomOpenHelper.ValidationResult(false, "Invest(com.syvotia.mmtp.view.home.model.response.Invest).\n"
                  + " Expected:\n" + _infoInvest + "\n"
                  + " Found:\n" + _existingInvest);
        }
        // InvestDetail is the last check, and its entity class lives under view.mine rather than
        // view.home or view.login.
        final HashMap<String, TableInfo.Column> _columnsInvestDetail = new HashMap<String, TableInfo.Column>(8);
        _columnsInvestDetail.put("businessCount", new TableInfo.Column("businessCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestDetail.put("eneAdvtge", new TableInfo.Column("eneAdvtge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestDetail.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestDetail.put("investName", new TableInfo.Column("investName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestDetail.put("investSimDetail", new TableInfo.Column("investSimDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestDetail.put("investSimInfo", new TableInfo.Column("investSimInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestDetail.put("labAdvtge", new TableInfo.Column("labAdvtge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestDetail.put("investZoneId", new TableInfo.Column("investZoneId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvestDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInvestDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInvestDetail = new TableInfo("InvestDetail", _columnsInvestDetail, _foreignKeysInvestDetail, _indicesInvestDetail);
        final TableInfo _existingInvestDetail = TableInfo.read(_db, "InvestDetail");
        if (! _infoInvestDetail.equals(_existingInvestDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "InvestDetail(com.syvotia.mmtp.view.mine.bean.response.InvestDetail).\n"
                  + " Expected:\n" + _infoInvestDetail + "\n"
                  + " Found:\n" + _existingInvestDetail);
        }
        // Reached only when all eleven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "31e379c92b519b6c78d867b25803c1ce", "e6af966069b513505fa0e2479af891e2");
    // Binds the open callback to the database name taken from the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the SQLite implementation behind the
    // helper is chosen there.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no database views to track.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The eleven table names tracked for changes. A table left off this list would not notify
    // observers when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","UserInfo","UserManagerInfo","Project","Fund","Policy","Corporate","Recommend","Event","Invest","InvestDetail");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deletes all rows inside one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `UserInfo`");
      _db.execSQL("DELETE FROM `UserManagerInfo`");
      _db.execSQL("DELETE FROM `Project`");
      _db.execSQL("DELETE FROM `Fund`");
      _db.execSQL("DELETE FROM `Policy`");
      _db.execSQL("DELETE FROM `Corporate`");
      _db.execSQL("DELETE FROM `Recommend`");
      _db.execSQL("DELETE FROM `Event`");
      _db.execSQL("DELETE FROM `Invest`");
      _db.execSQL("DELETE FROM `InvestDetail`");
      // Marked successful only after the last DELETE. An exception before this point rolls every
      // table back in endTransaction.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Forces a full WAL checkpoint so the deletions reach the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If the caller already had one open around this
      // call, endTransaction leaves it open and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AccountInfoDao.class, AccountInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FundDao.class, FundDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CorporateDao.class, CorporateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PolicyDao.class, PolicyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProjectDao.class, ProjectDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserInfoDao.class, UserInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserManagerInfoDao.class, UserManagerInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecommendDao.class, RecommendDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InvestDao.class, InvestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InvestDetailDao.class, InvestDetailDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking: after the first call, the unlocked read returns the cached DAO. The
  // second null check inside the lock stops two threads that both saw null from building two DAOs.
  @Override
  public AccountInfoDao accountInfoDao() {
    if (_accountInfoDao != null) {
      return _accountInfoDao;
    } else {
      synchronized(this) {
        if(_accountInfoDao == null) {
          _accountInfoDao = new AccountInfoDao_Impl(this);
        }
        return _accountInfoDao;
      }
    }
  }

  // The same lazy pattern for FundDao, locking on this database object, as every accessor here
  // does.
  @Override
  public FundDao fundDao() {
    if (_fundDao != null) {
      return _fundDao;
    } else {
      synchronized(this) {
        if(_fundDao == null) {
          _fundDao = new FundDao_Impl(this);
        }
        return _fundDao;
      }
    }
  }

  // Because all accessors share one lock, the first calls to different DAOs wait on each other
  // briefly; later calls take no lock.
  @Override
  public CorporateDao corporateDao() {
    if (_corporateDao != null) {
      return _corporateDao;
    } else {
      synchronized(this) {
        if(_corporateDao == null) {
          _corporateDao = new CorporateDao_Impl(this);
        }
        return _corporateDao;
      }
    }
  }

  // PolicyDao is built on first use and then returned for the life of this database instance.
  @Override
  public PolicyDao policyDao() {
    if (_policyDao != null) {
      return _policyDao;
    } else {
      synchronized(this) {
        if(_policyDao == null) {
          _policyDao = new PolicyDao_Impl(this);
        }
        return _policyDao;
      }
    }
  }

  // ProjectDao follows the same once-only creation; its field is volatile for the unlocked first
  // check.
  @Override
  public ProjectDao projectDao() {
    if (_projectDao != null) {
      return _projectDao;
    } else {
      synchronized(this) {
        if(_projectDao == null) {
          _projectDao = new ProjectDao_Impl(this);
        }
        return _projectDao;
      }
    }
  }

  // UserInfoDao follows the same once-only creation.
  @Override
  public UserInfoDao userInfoDao() {
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDao_Impl(this);
        }
        return _userInfoDao;
      }
    }
  }

  // Returns the UserManagerInfoDao through the method named managerInfoDao, which callers use.
  @Override
  public UserManagerInfoDao managerInfoDao() {
    if (_managerInfoDao != null) {
      return _managerInfoDao;
    } else {
      synchronized(this) {
        if(_managerInfoDao == null) {
          _managerInfoDao = new UserManagerInfoDao_Impl(this);
        }
        return _managerInfoDao;
      }
    }
  }

  // UserDao follows the same once-only creation, sharing the database lock.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // RecommendDao follows the same pattern; its DAO implementation receives this database in its
  // constructor.
  @Override
  public RecommendDao recommendDao() {
    if (_recommendDao != null) {
      return _recommendDao;
    } else {
      synchronized(this) {
        if(_recommendDao == null) {
          _recommendDao = new RecommendDao_Impl(this);
        }
        return _recommendDao;
      }
    }
  }

  // EventDao is created at most once, even when first requested from several threads at the same
  // time.
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  // InvestDao is built once and cached in its volatile field.
  @Override
  public InvestDao investDao() {
    if (_investDao != null) {
      return _investDao;
    } else {
      synchronized(this) {
        if(_investDao == null) {
          _investDao = new InvestDao_Impl(this);
        }
        return _investDao;
      }
    }
  }

  // The last accessor, for InvestDetailDao, works like the others: an unlocked fast path, then
  // creation under the lock.
  @Override
  public InvestDetailDao investDetailDao() {
    if (_investDetailDao != null) {
      return _investDetailDao;
    } else {
      synchronized(this) {
        if(_investDetailDao == null) {
          _investDetailDao = new InvestDetailDao_Impl(this);
        }
        return _investDetailDao;
      }
    }
  }
}
