package uk.co.soldaria.rest.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Insert;
import androidx.room.PrimaryKey;
import androidx.room.Query;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;

import java.util.List;

import quavinia.app.forms.SoldaRiaFormCollection;

/**
 * One dynamic form collection, kept as JSON with its form type beside it for lookups by type.
 */
@Entity(tableName = "dynamic_forms")
@TypeConverters({RestDynamicForm.SoldaRiaFormCollectionConverter.class})
public class RestDynamicForm {

    // An id of 0 means "not stored yet": inserts bind it through nullif so SQLite picks the key.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;

    @ColumnInfo(name = "type")
    public int type;

    @ColumnInfo(name = "content")
    public SoldaRiaFormCollection form;

    public RestDynamicForm() {
    }

    /**
     * form must be non-null. Its type is copied out of it once, here.
     */
    @Ignore
    public RestDynamicForm(SoldaRiaFormCollection form) {
        this.type = form.getType();
        this.form = form;
    }

    @androidx.room.Dao
    public static abstract class Dao {

        @Insert
        protected abstract long insert(RestDynamicForm dynamicForm);

        /**
         * Each call adds a new row; the sync clears the table before it inserts.
         */
        public long insert(SoldaRiaFormCollection form) {
            return insert(new RestDynamicForm(form));
        }

        @Query("DELETE FROM dynamic_forms")
        public abstract void deleteAll();

        @Query("SELECT content FROM dynamic_forms")
        public abstract List<SoldaRiaFormCollection> getAll();

        @Query("SELECT content FROM dynamic_forms WHERE type = :type")
        public abstract SoldaRiaFormCollection getByType(int type);
    }

    public static class SoldaRiaFormCollectionConverter {
        @TypeConverter
        public static SoldaRiaFormCollection fromString(String value) {
            Gson gson = new Gson();
            return value == null ? null : gson.fromJson(value, SoldaRiaFormCollection.class);
        }

        @TypeConverter
        public static String toString(SoldaRiaFormCollection value) {
            Gson gson = new Gson();
            return value == null ? null : gson.toJson(value);
        }
    }
}
