package uk.co.soldaria.rest.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's local store: user PINs, cached orders, stock checks, stock locations, stock inventory
 * and dynamic forms, and the queue of requests waiting to be sent.
 */
@Database(entities = {
        RestUser.class,
        RestOrder.class,
        RestRequest.class,
        RestStockLocation.class,
        RestDynamicForm.class,
        RestStockCheck.class,
        RestStockInventory.class
    }, version = 1, exportSchema = false)
public abstract class RestDatabase extends RoomDatabase {

    private static RestDatabase sInstance;

    /**
     * One database per process. Screens and the Application query it on the main thread, so
     * main-thread queries are allowed.
     */
    public static synchronized RestDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(context.getApplicationContext(), RestDatabase.class, "rest.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return sInstance;
    }

    public abstract RestUser.Dao userDao();

    public abstract RestOrder.Dao orderDao();

    public abstract RestRequest.Dao requestDao();

    public abstract RestStockLocation.Dao stockLocationDao();

    public abstract RestDynamicForm.Dao dynamicFormDao();

    public abstract RestStockCheck.Dao stockCheckDao();

    public abstract RestStockInventory.Dao stockInventoryDao();
}
