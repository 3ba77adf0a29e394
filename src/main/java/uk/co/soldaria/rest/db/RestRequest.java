/*
 * Room entity and DAO for the `requests` table, where each row stores a type string and a content
 * string under an auto-assigned _id. insert returns the new id, getAll lists every row, getById
 * returns one row or null when absent, and delete removes a row by id.
 */
package uk.co.soldaria.rest.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import java.util.List;

@Entity(tableName = "requests")
public class RestRequest {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;

    @ColumnInfo(name = "type")
    @NonNull
    public final String requestType;

    @ColumnInfo(name = "content")
    @NonNull
    public final String content;

    @androidx.room.Dao
    public static abstract class Dao {

        /**
         * The default conflict strategy is ABORT, so a clash throws instead of replacing a row.
         */
        @Insert
        public abstract long insert(RestRequest request);

        @Query("DELETE FROM requests WHERE _id == :id")
        public abstract void delete(long id);

        @Query("SELECT * FROM requests")
        public abstract List<RestRequest> getAll();

        /**
         * LIMIT 1 caps the result at one row; an id with no row returns null.
         */
        @Query("SELECT * from requests WHERE _id == :id LIMIT 1")
        public abstract RestRequest getById(long id);
    }

    /**
     * id stays at 0, which lets auto-generation assign a fresh _id when the row is inserted.
     */
    public RestRequest(@NonNull String type, @NonNull String content) {
        this.requestType = type;
        this.content = content;
    }
}
