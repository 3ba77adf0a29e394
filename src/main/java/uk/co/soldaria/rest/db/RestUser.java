/*
 * Defines the user_pins Room entity, one row per user with a pin, a first name, a surname and a
 * supervisor flag. It also defines a DAO that replace-inserts rows, deletes them all, lists them,
 * and finds one by user id or by pin. userId is set once in the constructor, and every other
 * column is a public field assigned afterwards.
 */
package uk.co.soldaria.rest.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import java.util.List;

@Entity(tableName = "user_pins")
public class RestUser {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name="_id")
    public int id;

    @ColumnInfo(name="user_id")
    public final int userId;

    @ColumnInfo(name="pin")
    public String pin;

    @ColumnInfo(name="firstname")
    public String firstName = "";

    @ColumnInfo(name="surname")
    public String surname = "";

    @ColumnInfo(name="is_supervisor")
    public boolean isSupervisor;

    public RestUser(int userId) {
        this.userId = userId;
    }

    /**
     * The two names are joined with one space, so missing parts still leave the space. For
     * example, "Jo" and "" give "Jo ", and a null surname gives "Jo null".
     */
    public String fullName() {
        return firstName + " " + surname;
    }

    @androidx.room.Dao
    public static abstract class Dao {

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        public abstract long insert(RestUser userPin);

        @Query("DELETE FROM user_pins")
        public abstract void deleteAll();

        @Query("SELECT * FROM user_pins")
        public abstract List<RestUser> getAll();

        @Query("SELECT * FROM user_pins WHERE user_id = :userId")
        public abstract RestUser getByUserId(long userId);

        @Query("SELECT * FROM user_pins WHERE pin = :pin")
        public abstract RestUser getByPin(String pin);
    }

}
