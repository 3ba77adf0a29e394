/*
 * Room implementation of RestDatabase that creates, checks and empties seven tables and hands out
 * one DAO of each kind. createOpenHelper wraps a RoomOpenHelper delegate. The delegate builds the
 * schema when the file is first created, validates every table's columns and indices on open, and
 * starts the invalidation tracker once the database is open. createInvalidationTracker names the
 * same seven tables so that writes to them can be observed. clearAllTables empties every table in
 * one transaction and then compacts the file, while the DAO getters create each DAO lazily, once,
 * and share it across threads.
 */
package uk.co.soldaria.rest.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RestDatabase_Impl extends RestDatabase {
  // Set lazily by userDao. It is volatile so that a thread reading it without the lock sees a
  // fully built DAO, and the six fields below work the same way.
  private volatile RestUser.Dao _restUserDao;

  private volatile RestOrder.Dao _restOrderDao;

  private volatile RestRequest.Dao _restRequestDao;

  private volatile RestStockLocation.Dao _restStockLocationDao;

  private volatile RestDynamicForm.Dao _restDynamicFormDao;

  private volatile RestStockCheck.Dao _restStockCheckDao;

  private volatile RestStockInventory.Dao _restStockInventoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper drives creation, validation and migration through this delegate. The 1 is the
    // schema version and has to equal version = 1 on RestDatabase's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the file is first created. Every column and constraint written here must
        // match the TableInfo built for the same table in onValidateSchema, or the next open fails
        // validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_pins` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `pin` TEXT, `firstname` TEXT, `surname` TEXT, `is_supervisor` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `barcode` TEXT NOT NULL, `content` TEXT, `locked` INTEGER NOT NULL, `display_priority` INTEGER NOT NULL, `userId` INTEGER NOT NULL)");
        // A non-unique index on userId. It also appears in the orders index set below, because
        // validation compares indices as well as columns.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_orders_userId` ON `orders` (`userId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `requests` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `content` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stocklocations` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `barcode` TEXT, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamic_forms` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `content` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stock_checks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `count` INTEGER NOT NULL, `checked` INTEGER NOT NULL, `status` INTEGER NOT NULL, `content` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stock_inventory` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `barcode` TEXT, `content` TEXT)");
        // Same rule as for orders: this barcode index must also be listed in the stock_inventory
        // index set checked below.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_stock_inventory_barcode` ON `stock_inventory` (`barcode`)");
        // The row written here holds the same hash string that is passed to RoomOpenHelper after
        // this delegate. On later opens Room compares the two and refuses a mismatch, so a schema
        // change needs a new version rather than an edit in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7095ed7626845321fdc5651a6f4de56a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room rebuilds the database destructively, after which createAllTables runs. A
        // table left off this list would keep its old rows and shape.
        _db.execSQL("DROP TABLE IF EXISTS `user_pins`");
        _db.execSQL("DROP TABLE IF EXISTS `orders`");
        _db.execSQL("DROP TABLE IF EXISTS `requests`");
        _db.execSQL("DROP TABLE IF EXISTS `stocklocations`");
        _db.execSQL("DROP TABLE IF EXISTS `dynamic_forms`");
        _db.execSQL("DROP TABLE IF EXISTS `stock_checks`");
        _db.execSQL("DROP TABLE IF EXISTS `stock_inventory`");
        // mCallbacks is null when no RoomDatabase.Callback was registered, hence the check before
        // each callback loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only after a fresh file has been created, so registered callbacks can seed the new
        // tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored first because the tracker sets up its tracking on it. User
        // callbacks run last, on a database that is already tracked.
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
        // Before any migration runs, this removes the sync triggers Room keeps for full-text
        // tables. No table here is full-text, so the shadow map below is empty.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of user_pins. Each Column gives the name, SQL type, not-null flag,
        // position in the primary key (1 for _id, 0 for every other column) and default (none).
        // For example, if is_supervisor were stored as nullable, the not-null flag true here would
        // no longer match and the open would fail.
        final HashMap<String, TableInfo.Column> _columnsUserPins = new HashMap<String, TableInfo.Column>(6);
        _columnsUserPins.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPins.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPins.put("pin", new TableInfo.Column("pin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPins.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPins.put("surname", new TableInfo.Column("surname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPins.put("is_supervisor", new TableInfo.Column("is_supervisor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPins = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPins = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPins = new TableInfo("user_pins", _columnsUserPins, _foreignKeysUserPins, _indicesUserPins);
        // Reads the table as it really is in the file, whether newly created or migrated.
        final TableInfo _existingUserPins = TableInfo.read(_db, "user_pins");
        if (! _infoUserPins.equals(_existingUserPins)) {
          // Validation stops at the first table that differs, and the tables after it are not
          // checked. The message names the table and entity class and prints both shapes.
          return new RoomOpenHelper.ValidationResult(false, "user_pins(uk.co.soldaria.rest.db.RestUser).\n"
                  + " Expected:\n" + _infoUserPins + "\n"
                  + " Found:\n" + _existingUserPins);
        }

        final HashMap<String, TableInfo.Column> _columnsOrders = new HashMap<String, TableInfo.Column>(6);
        _columnsOrders.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // orders.barcode is the only not-null barcode column, matching NOT NULL in its CREATE
        // TABLE; changing one without the other fails validation.
        _columnsOrders.put("barcode", new TableInfo.Column("barcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("display_priority", new TableInfo.Column("display_priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrders = new HashSet<TableInfo.Index>(1);
        // The index is non-unique on userId and must carry the same name that createAllTables
        // gives it.
        _indicesOrders.add(new TableInfo.Index("index_orders_userId", false, Arrays.asList("userId")));
        final TableInfo _infoOrders = new TableInfo("orders", _columnsOrders, _foreignKeysOrders, _indicesOrders);
        final TableInfo _existingOrders = TableInfo.read(_db, "orders");
        if (! _infoOrders.equals(_existingOrders)) {
          return new RoomOpenHelper.ValidationResult(false, "orders(uk.co.soldaria.rest.db.RestOrder).\n"
                  + " Expected:\n" + _infoOrders + "\n"
                  + " Found:\n" + _existingOrders);
        }

        final HashMap<String, TableInfo.Column> _columnsRequests = new HashMap<String, TableInfo.Column>(3);
        _columnsRequests.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Both type and content are not-null in requests, unlike content in every other table.
        _columnsRequests.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequests = new TableInfo("requests", _columnsRequests, _foreignKeysRequests, _indicesRequests);
        final TableInfo _existingRequests = TableInfo.read(_db, "requests");
        if (! _infoRequests.equals(_existingRequests)) {
          return new RoomOpenHelper.ValidationResult(false, "requests(uk.co.soldaria.rest.db.RestRequest).\n"
                  + " Expected:\n" + _infoRequests + "\n"
                  + " Found:\n" + _existingRequests);
        }

        final HashMap<String, TableInfo.Column> _columnsStocklocations = new HashMap<String, TableInfo.Column>(3);
        _columnsStocklocations.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStocklocations.put("barcode", new TableInfo.Column("barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStocklocations.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStocklocations = new HashSet<TableInfo.ForeignKey>(0);
        // stocklocations declares no index, although stock_inventory indexes the same barcode
        // column name.
        final HashSet<TableInfo.Index> _indicesStocklocations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStocklocations = new TableInfo("stocklocations", _columnsStocklocations, _foreignKeysStocklocations, _indicesStocklocations);
        final TableInfo _existingStocklocations = TableInfo.read(_db, "stocklocations");
        if (! _infoStocklocations.equals(_existingStocklocations)) {
          return new RoomOpenHelper.ValidationResult(false, "stocklocations(uk.co.soldaria.rest.db.RestStockLocation).\n"
                  + " Expected:\n" + _infoStocklocations + "\n"
                  + " Found:\n" + _existingStocklocations);
        }

        final HashMap<String, TableInfo.Column> _columnsDynamicForms = new HashMap<String, TableInfo.Column>(3);
        _columnsDynamicForms.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // type is a not-null integer while content may be null, as in the dynamic_forms CREATE
        // TABLE.
        _columnsDynamicForms.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicForms.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicForms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicForms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDynamicForms = new TableInfo("dynamic_forms", _columnsDynamicForms, _foreignKeysDynamicForms, _indicesDynamicForms);
        final TableInfo _existingDynamicForms = TableInfo.read(_db, "dynamic_forms");
        if (! _infoDynamicForms.equals(_existingDynamicForms)) {
          return new RoomOpenHelper.ValidationResult(false, "dynamic_forms(uk.co.soldaria.rest.db.RestDynamicForm).\n"
                  + " Expected:\n" + _infoDynamicForms + "\n"
                  + " Found:\n" + _existingDynamicForms);
        }

        final HashMap<String, TableInfo.Column> _columnsStockChecks = new HashMap<String, TableInfo.Column>(6);
        _columnsStockChecks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockChecks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockChecks.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockChecks.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockChecks.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockChecks.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStockChecks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStockChecks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStockChecks = new TableInfo("stock_checks", _columnsStockChecks, _foreignKeysStockChecks, _indicesStockChecks);
        final TableInfo _existingStockChecks = TableInfo.read(_db, "stock_checks");
        if (! _infoStockChecks.equals(_existingStockChecks)) {
          return new RoomOpenHelper.ValidationResult(false, "stock_checks(uk.co.soldaria.rest.db.RestStockCheck).\n"
                  + " Expected:\n" + _infoStockChecks + "\n"
                  + " Found:\n" + _existingStockChecks);
        }

        final HashMap<String, TableInfo.Column> _columnsStockInventory = new HashMap<String, TableInfo.Column>(3);
        _columnsStockInventory.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockInventory.put("barcode", new TableInfo.Column("barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockInventory.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStockInventory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStockInventory = new HashSet<TableInfo.Index>(1);
        // Must match the index that createAllTables creates on stock_inventory.barcode.
        _indicesStockInventory.add(new TableInfo.Index("index_stock_inventory_barcode", false, Arrays.asList("barcode")));
        final TableInfo _infoStockInventory = new TableInfo("stock_inventory", _columnsStockInventory, _foreignKeysStockInventory, _indicesStockInventory);
        final TableInfo _existingStockInventory = TableInfo.read(_db, "stock_inventory");
        if (! _infoStockInventory.equals(_existingStockInventory)) {
          return new RoomOpenHelper.ValidationResult(false, "stock_inventory(uk.co.soldaria.rest.db.RestStockInventory).\n"
                  + " Expected:\n" + _infoStockInventory + "\n"
                  + " Found:\n" + _existingStockInventory);
        }
        // Reached only when all seven tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7095ed7626845321fdc5651a6f4de56a", "aa8401a2472be6a156ad4b64ff8e87e5");
    // The helper configuration takes the file name from Room's configuration ("rest.db" as
    // RestDatabase sets it) and the RoomOpenHelper callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory held in Room's configuration creates the SQLite helper that Room opens the
    // database through.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text shadow tables and no views. The table
    // names list what the tracker reports changes for, so a new table must be added here too.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_pins","orders","requests","stocklocations","dynamic_forms","stock_checks","stock_inventory");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check. RestDatabase is built with allowMainThreadQueries, which this
    // check honours.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so a failure leaves every table as it was. With
      // no foreign keys declared, the order of the deletes does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_pins`");
      _db.execSQL("DELETE FROM `orders`");
      _db.execSQL("DELETE FROM `requests`");
      _db.execSQL("DELETE FROM `stocklocations`");
      _db.execSQL("DELETE FROM `dynamic_forms`");
      _db.execSQL("DELETE FROM `stock_checks`");
      _db.execSQL("DELETE FROM `stock_inventory`");
      super.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached, and otherwise rolls back. The
      // cleanup below runs either way.
      super.endTransaction();
      // The full checkpoint moves write-ahead log pages into the main file before VACUUM compacts
      // it. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RestUser.Dao userDao() {
    // The unlocked read returns an existing DAO cheaply. The recheck under the lock makes sure two
    // threads racing on first use create only one.
    if (_restUserDao != null) {
      return _restUserDao;
    } else {
      synchronized(this) {
        if(_restUserDao == null) {
          _restUserDao = new RestUserDao_Impl(this);
        }
        return _restUserDao;
      }
    }
  }

  // Same lazy, create-once pattern as userDao, and likewise for each getter that follows.
  @Override
  public RestOrder.Dao orderDao() {
    if (_restOrderDao != null) {
      return _restOrderDao;
    } else {
      synchronized(this) {
        if(_restOrderDao == null) {
          _restOrderDao = new RestOrderDao_Impl(this);
        }
        return _restOrderDao;
      }
    }
  }

  @Override
  public RestRequest.Dao requestDao() {
    if (_restRequestDao != null) {
      return _restRequestDao;
    } else {
      synchronized(this) {
        if(_restRequestDao == null) {
          _restRequestDao = new RestRequestDao_Impl(this);
        }
        return _restRequestDao;
      }
    }
  }

  @Override
  public RestStockLocation.Dao stockLocationDao() {
    if (_restStockLocationDao != null) {
      return _restStockLocationDao;
    } else {
      synchronized(this) {
        if(_restStockLocationDao == null) {
          _restStockLocationDao = new RestStockLocationDao_Impl(this);
        }
        return _restStockLocationDao;
      }
    }
  }

  @Override
  public RestDynamicForm.Dao dynamicFormDao() {
    if (_restDynamicFormDao != null) {
      return _restDynamicFormDao;
    } else {
      synchronized(this) {
        if(_restDynamicFormDao == null) {
          _restDynamicFormDao = new RestDynamicFormDao_Impl(this);
        }
        return _restDynamicFormDao;
      }
    }
  }

  @Override
  public RestStockCheck.Dao stockCheckDao() {
    if (_restStockCheckDao != null) {
      return _restStockCheckDao;
    } else {
      synchronized(this) {
        if(_restStockCheckDao == null) {
          _restStockCheckDao = new RestStockCheckDao_Impl(this);
        }
        return _restStockCheckDao;
      }
    }
  }

  @Override
  public RestStockInventory.Dao stockInventoryDao() {
    if (_restStockInventoryDao != null) {
      return _restStockInventoryDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because another thread may have set the field between the
        // unlocked read and entering synchronized.
        if(_restStockInventoryDao == null) {
          _restStockInventoryDao = new RestStockInventoryDao_Impl(this);
        }
        return _restStockInventoryDao;
      }
    }
  }
}
