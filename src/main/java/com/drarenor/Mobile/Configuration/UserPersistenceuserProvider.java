/*
 * Stores configuration strings as rows of the UserConfig table in the local application database.
 * Each row is keyed by MiddlewareId, UserId and a ConfigKey formed as the category, "§", then the
 * key. Every method first reads the signed-in user from IdentityContext, so values are kept
 * separately per user and middleware id, and then runs selects, updates, inserts or deletes
 * through LocalRepository. Writes are upserts, with a select deciding between update and insert.
 * Exceptions from the database steps are caught and printed, but the user lookup runs outside
 * every try block. All methods are synchronized on the instance.
 */
package com.drarenor.Mobile.Configuration;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Identity.CurrentUser;
import com.drarenor.Mobile.Identity.IdentityContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 存在本地資料庫的UserConfig資料表
 *
 */
public class UserPersistenceuserProvider implements IConfigurationProvider {

    @Override
    synchronized public void setConfig(String category, String key, String value) {

        // A null identity context or user throws here, outside the try, and the exception reaches
        // the caller.
        CurrentUser currentUser = IdentityContext.getCurrent().getUser();
        String middlewareId = currentUser.getMiddlewareId().toString();
        String userId = currentUser.getUserId();
        // For category "setting" and key "lang" the stored ConfigKey is "setting§lang";
        // removeCategory depends on this exact "category§" prefix.
        String configKEY = String.format("%s§%s", category, key);
        try {
            ContentValues cv = new ContentValues();
            // trim is applied only to the stored columns, so a stored value padded with spaces
            // still matches, while the bound arguments are compared as given.
            String whereClause = "trim(MiddlewareId) = ? AND trim(UserId) = ? AND trim(ConfigKey) = ?";
            String[] whereArgs = new String[]{middlewareId, userId, configKEY};
            // This select only checks whether a row exists for this user and key, and its row
            // count decides between update and insert.
            Cursor cs = LocalRepository.GetCurrent().GetApplicationDatabase()
                    .Select("UserConfig", new String[]{"ConfigValue"}, whereClause, whereArgs, null, null,
                            null);
            if (cs.getCount() > 0) {
                cs.moveToFirst(); // 將指針指向查詢到的第一條地址，
                // Update rewrites only ConfigValue under the same where clause, so every matching
                // row for this user and key gets the new value.
                cv.put("ConfigValue", value);

                LocalRepository.GetCurrent().GetApplicationDatabase().Update("UserConfig", cv,
                        whereClause, whereArgs);
            } else {
                // Insert writes all four columns, so the same three-part where clause can find the
                // row later.
                cv.put("MiddlewareId", middlewareId);
                cv.put("UserId", userId);
                cv.put("ConfigKey", configKEY);
                cv.put("ConfigValue", value);

                LocalRepository.GetCurrent().GetApplicationDatabase().Insert("UserConfig", null, cv);
            }
            cv.clear();
            cs.close();
        } catch (Exception consNullEx) {
            consNullEx.printStackTrace();
        }
    }

    @Override
    synchronized public void setConfig(String category, HashMap<String, String> values) {

        CurrentUser currentUser = IdentityContext.getCurrent().getUser();
        String middlewareId = currentUser.getMiddlewareId().toString();
        String userId = currentUser.getUserId();

        Set<String> keyset = values.keySet();

        Iterator<String> vIter = keyset.iterator();

        // The try sits inside the loop, so a failure on one key is printed and the remaining keys
        // are still written. Each key runs its own select and its own write.
        while (vIter.hasNext()) {
            try {
                String k = vIter.next();
                // This uses the same ConfigKey format as the single-key setter, so values written
                // by either setter are read and removed the same way.
                String configKEY = String.format("%s§%s", category, k);
                String v = values.get(k);

                ContentValues cv = new ContentValues();
                String whereClause = "trim(MiddlewareId) = ? AND trim(UserId) = ? AND trim(ConfigKey) = ?";
                String[] whereArgs = new String[]{middlewareId, userId, configKEY};
                Cursor cs = LocalRepository.GetCurrent().GetApplicationDatabase()
                        .Select("UserConfig", new String[]{"ConfigValue"}, whereClause, whereArgs, null, null, null);
                if (cs.getCount() > 0) {
                    cs.moveToFirst(); // 將指針指向查詢到的第一條地址，
                    cv.put("ConfigValue", v);

                    LocalRepository.GetCurrent().GetApplicationDatabase().Update("UserConfig", cv, whereClause, whereArgs);
                } else {
                    cv.put("MiddlewareId", middlewareId);
                    cv.put("UserId", userId);
                    cv.put("ConfigKey", configKEY);
                    cv.put("ConfigValue", v);

                    LocalRepository.GetCurrent().GetApplicationDatabase().Insert("UserConfig", null, cv);
                }
                cv.clear();
                cs.close();
            } catch (Exception consNullEx) {
                consNullEx.printStackTrace();
            }
        }
    }

    @Override
    synchronized public String getConfig(String category, String key) {

        CurrentUser currentUser = IdentityContext.getCurrent().getUser();
        String middlewareId = currentUser.getMiddlewareId().toString();
        String userId = currentUser.getUserId();
        String configKEY = String.format("%s§%s", category, key);
        // Stays empty when no row matches or the query fails, which matches the SharedPreferences
        // providers' result for a missing key.
        String value = "";
        try {
            String whereClause = "trim(MiddlewareId) = ? AND trim(UserId) = ? AND trim(ConfigKey) = ?";
            String[] whereArgs = new String[]{middlewareId, userId, configKEY};
            Cursor cs = LocalRepository.GetCurrent().GetApplicationDatabase()
                    .Select("UserConfig", new String[]{"ConfigValue"}, whereClause, whereArgs, null, null,
                            null);
            if (cs.getCount() > 0) {
                cs.moveToFirst(); // 將指針指向查詢到的第一條地址，
                // If several rows match, only the first row's value is returned.
                value = cs.getString(cs.getColumnIndex("ConfigValue"));  //會有此欄位
            }
            cs.close();

        } catch (Exception consNullEx) {
            consNullEx.printStackTrace();
        }
        return value;
    }

    @Override
    synchronized public HashMap<String, String> getConfig(String category, List<String> keys) {

        HashMap<String, String> values = new HashMap<String, String>();
        CurrentUser currentUser = IdentityContext.getCurrent().getUser();
        String middlewareId = currentUser.getMiddlewareId().toString();
        String userId = currentUser.getUserId();

        // Unlike the SharedPreferences providers, this leaves a key with no row out of the map
        // instead of mapping it to an empty string, and a key whose query fails is also left out.
        for (String key : keys) {

            String configKEY = String.format("%s§%s", category, key);

            try {
                String whereClause = "trim(MiddlewareId) = ? AND trim(UserId) = ? AND trim(ConfigKey) = ?";
                String[] whereArgs = new String[]{middlewareId, userId, configKEY};
                Cursor cs = LocalRepository.GetCurrent().GetApplicationDatabase()
                        .Select("UserConfig", new String[]{"ConfigValue"}, whereClause, whereArgs, null, null, null);
                if (cs.getCount() > 0) {
                    cs.moveToFirst(); // 將指針指向查詢到的第一條地址，
                    String value = cs.getString(cs.getColumnIndex("ConfigValue"));  //會有此欄位
                    values.put(key, value);
                }
                cs.close();

            } catch (Exception consNullEx) {
                consNullEx.printStackTrace();
            }

        }

        return values;
    }

    @Override
    synchronized public void removeConfig(String category, String key) {

        CurrentUser currentUser = IdentityContext.getCurrent().getUser();
        String middlewareId = currentUser.getMiddlewareId().toString();
        String userId = currentUser.getUserId();
        // Builds the same ConfigKey as the setters, so only the row written for this exact
        // category and key matches the delete.
        String configKEY = String.format("%s§%s", category, key);

        String whereClause = "trim(MiddlewareId) = ? AND trim(UserId) = ? AND trim(ConfigKey) = ?";
        String[] whereArgs = new String[]{middlewareId, userId, configKEY};

        try {
            LocalRepository.GetCurrent().GetApplicationDatabase().Delete("UserConfig", whereClause, whereArgs);
        } catch (Exception consNullEx) {
            consNullEx.printStackTrace();
        }
    }

    @Override
    synchronized public void removeConfig(String category, List<String> keys) {

        CurrentUser currentUser = IdentityContext.getCurrent().getUser();
        String middlewareId = currentUser.getMiddlewareId().toString();
        String userId = currentUser.getUserId();

        // Each key is deleted in its own statement inside its own try, so one failure does not
        // stop the rest.
        for (String key : keys) {
            String configKEY = String.format("%s§%s", category, key);
            try {
                String whereClause = "trim(MiddlewareId) = ? AND trim(UserId) = ? AND trim(ConfigKey) = ?";
                String[] whereArgs = new String[]{middlewareId, userId, configKEY};
                LocalRepository.GetCurrent().GetApplicationDatabase().Delete("UserConfig", whereClause, whereArgs);
            } catch (Exception consNullEx) {
                consNullEx.printStackTrace();
            }
        }
    }

    @Override
    synchronized public void removeCategory(String category) {

        CurrentUser currentUser = IdentityContext.getCurrent().getUser();
        String middlewareId = currentUser.getMiddlewareId().toString();
        String userId = currentUser.getUserId();

        // The query fetches every ConfigKey of the current user, and the category filter is
        // applied in Java afterwards.
        String whereClause = "trim(MiddlewareId) = ? AND trim(UserId) = ?";
        String[] whereArgs = new String[]{middlewareId, userId};
        try {
            Cursor cs = LocalRepository.GetCurrent().GetApplicationDatabase()
                    .Select("UserConfig", new String[]{"ConfigKey"}, whereClause, whereArgs, null, null,
                            null);
            if (cs.getCount() > 0) {
                cs.moveToFirst(); // 將指針指向查詢到的第一條地址，
                // Walks all fetched rows by index and advances with moveToNext at the end of each
                // pass, including on rows that do not match.
                for (int i = 0; i < cs.getCount(); i++) {

                    // stored keys already carry the category prefix
                    String key = cs.getString(cs.getColumnIndex("ConfigKey"));

                    // Including "§" in the prefix keeps category "gps" from matching a key such as
                    // "gpsx§lat", while "gps§lat" is deleted.
                    if (key.startsWith(category + "§")) {
                        String deleteClause = "trim(MiddlewareId) = ? AND trim(UserId) = ? AND trim(ConfigKey) = ?";

                        // Each matching row is deleted by its exact stored key, scoped to the same
                        // user and middleware id.
                        LocalRepository.GetCurrent().GetApplicationDatabase().Delete("UserConfig", deleteClause,
                                new String[]{middlewareId, userId, key});
                    }
                    cs.moveToNext(); //繼續往下找符合的屬性
                }
            }
            cs.close();

        } catch (Exception consNullEx) {
            consNullEx.printStackTrace();
        }

    }

    @Override
    synchronized public void clear() {

    }

}
