/*
 * Keeps one process-wide holder for the current user, middleware and device, and records each
 * login in the local application database. createMiddleware turns a login string into a server
 * URL, finds or inserts its MiddlewareInfo row and builds the CurrentMiddleware. createUser then
 * inserts or updates the UserInfo row for that middleware and user and builds the CurrentUser.
 * Both stamp the row with the same time they hand to the new object, and clearUser drops all three
 * held objects.
 */
package com.drarenor.Mobile.Identity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

@SuppressLint("SimpleDateFormat")
public class IdentityContext {

    /**
     * Created eagerly when the class loads, so getCurrent always returns the same instance.
     */
    private static final IdentityContext SingletonHandler = new IdentityContext();

    private CurrentUser _user = null;
    private CurrentMiddleware _middleware = null;
    private CurrentDevice _device = null;

    public static IdentityContext getCurrent()
    {
        return SingletonHandler;
    }

    public CurrentUser getUser()
    {
        return _user;
    }
    public CurrentMiddleware getMiddleware()
    {
        return _middleware;
    }
    /**
     * Created lazily on the first call, and again after clearUser resets it.
     */
    public CurrentDevice getDevice()
    {
        if (_device == null)
        {
            _device = new CurrentDevice();
        }

        return _device;
    }
    /**
     * Upserts the UserInfo row keyed by trimmed MiddlewareId and UserID, storing the time as a
     * 14-digit yyyyMMddHHmmss string and the language as its enum name. Failures are printed and
     * swallowed, leaving _user at its previous value; if the CurrentUser constructor rejects an
     * argument, the row has already been written.
     */
    public void createUser(String middlewareId, String userId, String encryptedPassword, LanguageType languageType)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String lastLoginTime = sdf.format(date);
        try
        {
            String command = "trim(MiddlewareId)=? AND trim(UserID)=?";
            String[] commandArgs = new String[]{middlewareId, userId};
            Cursor cursor = LocalRepository.GetCurrent().GetApplicationDatabase().Select("UserInfo", new String[]{"Lang", "EncryptedPassword", "LastLoginTime"},
             command, commandArgs, null, null, null);

            ContentValues contentValues = new ContentValues();
            // An existing row only gets its password, time and language refreshed; its key columns
            // stay as stored.
            if (cursor.getCount() > 0)
            {
                String where = "trim(MiddlewareId) = ? AND trim(UserID) = ?";
                contentValues.put("LastLoginTime", lastLoginTime);
                contentValues.put("EncryptedPassword", encryptedPassword);
                switch (languageType)
                {
                    case zhTW:
                        contentValues.put("Lang", "zhTW");
                        break;
                    case zhCN:
                        contentValues.put("Lang", "zhCN");
                        break;
                    case enUS:
                        contentValues.put("Lang", "enUS");
                        break;
                }
                LocalRepository.GetCurrent().GetApplicationDatabase().Update("UserInfo", contentValues, where, commandArgs);
                contentValues.clear();

                cursor.close();
                _user = new CurrentUser(middlewareId, userId, encryptedPassword, languageType, date);

            }
            else
            {
                contentValues.put("MiddlewareId", middlewareId);
                contentValues.put("UserID", userId);
                contentValues.put("EncryptedPassword", encryptedPassword);
                contentValues.put("LastLoginTime", lastLoginTime);
                switch (languageType)
                {
                    case zhTW:
                        contentValues.put("Lang", "zhTW");
                        break;
                    case zhCN:
                        contentValues.put("Lang", "zhCN");
                        break;
                    case enUS:
                        contentValues.put("Lang", "enUS");
                        break;
                }

                LocalRepository.GetCurrent().GetApplicationDatabase().Insert("UserInfo", null, contentValues);
                _user = new CurrentUser(middlewareId, userId, encryptedPassword, languageType, date);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Only reopens a server already in MiddlewareInfo and throws a plain Exception otherwise. A
     * login string containing "@" is read as host@path: "Server@App" lowercases to "server@app"
     * and yields host server with path segment app before /Utility/MobileUtility.aspx, while
     * "server" alone yields host server only.
     */
    public void createMiddleware(String loginUri) throws Exception
    {
        String serverUri;
        String lowerUri;
        if (loginUri.contains("@"))
        {
            lowerUri=loginUri.toLowerCase();
            // Only the first two parts are used, so text after a second "@" is dropped; a string
            // ending in "@" splits into one part, and reading uri[1] throws.
            String[] uri = lowerUri.split("@");
            serverUri = String.format("http://%s/%s/Utility/MobileUtility.aspx", uri[0], uri[1]);
        }
        else
        {
            lowerUri=loginUri.toLowerCase();
            serverUri = String.format("http://%s/Utility/MobileUtility.aspx", lowerUri);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String lastLoginTime = sdf.format(date);

        ContentValues contentValues = new ContentValues();

        String command = "trim(LoginUri)=?";
        // The lookup uses the full URL, while the new CurrentMiddleware receives the lowercased
        // login string instead.
        String[] commandArgs = new String[]{serverUri};
        Cursor cursor = LocalRepository.GetCurrent().GetApplicationDatabase().Select("MiddlewareInfo", new String[]{"MiddlewareId", "MiddlewareVersion", "LastLoginTime"},
                command, commandArgs, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            String middlewareId = cursor.getString(cursor.getColumnIndex("MiddlewareId"));
            String middlewareVersion = cursor.getString(cursor.getColumnIndex("MiddlewareVersion"));
            contentValues.put("LastLoginTime", lastLoginTime);
            LocalRepository.GetCurrent().GetApplicationDatabase().Update("MiddlewareInfo", contentValues, command, commandArgs);
            contentValues.clear();
            cursor.close();
            _middleware = new CurrentMiddleware(middlewareId, lowerUri, middlewareVersion, date);
        }
        else
        {
            throw new Exception();

        }
    }
    /**
     * Find-or-create variant. An existing row gets a new login time and the given version, while
     * an unknown server gets a new row with a random UUID as MiddlewareId. Errors are printed and
     * swallowed, so _middleware keeps its previous value, and the finally block closes the cursor
     * on every path.
     */
    public void createMiddleware(String loginUri, String middlewareVersion)
    {
        String serverUri;
        String lowerUri = loginUri.toLowerCase();
        if (lowerUri.contains("@"))
        {
            lowerUri=loginUri.toLowerCase();
            String[] uri = lowerUri.split("@");
            serverUri = String.format("http://%s/%s/Utility/MobileUtility.aspx", uri[0], uri[1]);
        }
        else
        {
            lowerUri=loginUri.toLowerCase();
            serverUri = String.format("http://%s/Utility/MobileUtility.aspx", lowerUri);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String lastLoginTime = sdf.format(date);
        Cursor cursor = null;
        ContentValues contentValues = new ContentValues();

        try
        {
            String command = "trim(LoginUri)=?";
            String[] commandArgs = new String[]{serverUri};
            cursor = LocalRepository.GetCurrent().GetApplicationDatabase().Select("MiddlewareInfo", new String[]{"MiddlewareId", "MiddlewareVersion", "LastLoginTime"},
                    command, commandArgs, null, null, null);

            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                String middlewareId = cursor.getString(cursor.getColumnIndex("MiddlewareId"));
                contentValues.put("LastLoginTime", lastLoginTime);
                contentValues.put("MiddlewareVersion", middlewareVersion);
                LocalRepository.GetCurrent().GetApplicationDatabase().Update("MiddlewareInfo", contentValues, command, commandArgs);
                contentValues.clear();
                cursor.close();
                _middleware = new CurrentMiddleware(middlewareId, lowerUri, middlewareVersion, date);
            }
            else
            {
                String middlewareId = UUID.randomUUID().toString();
                contentValues.put("MiddlewareId", middlewareId);
                contentValues.put("MiddlewareVersion", middlewareVersion);
                contentValues.put("LoginUri", serverUri);
                contentValues.put("LastLoginTime", lastLoginTime);


                LocalRepository.GetCurrent().GetApplicationDatabase().Insert("MiddlewareInfo", null, contentValues);
                contentValues.clear();
                _middleware = new CurrentMiddleware(middlewareId, lowerUri, middlewareVersion, date);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }

        }

    }
    /**
     * Drops the user, middleware and device together; database rows are left in place, and a later
     * getDevice builds a new device.
     */
    public void clearUser()
    {
        _user = null;
        _middleware = null;
        _device = null;
    }
}
