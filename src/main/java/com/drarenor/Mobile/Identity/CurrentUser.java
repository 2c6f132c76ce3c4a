/*
 * Holds the signed-in user's identity and session settings and flattens them into the key/value
 * map returned by getUserClassData. The constructor fixes the required identity values. Setters
 * and setCurrentUserValue then fill the tenant, query count, device info and per-product user IDs
 * from the local basic database. IsUsingEmbededDB is a separate static check that compares an app
 * resource code with a version stored per server and user.
 */
package com.drarenor.Mobile.Identity;

import android.content.Context;
import android.database.Cursor;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.StringHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CurrentUser
{
    public enum LoginMode{
        Online,
        Offline
    }
    /**
     * Starts null, but the constructor always replaces it with a non-empty value, as it does the
     * user ID, password, language and login time.
     */
    private String _middlewareId = null;
    private String _userId = "";
    private String _encryptedPassword = "";
    private LanguageType _languageType = null;
    private Date _lastLoginTime = null;
    private String _tenantID ="";
    private String _programId = "";
    private String _product = "";
    private LoginMode _loginMode = LoginMode.Online;
    private String _serviceName = "";
    private String _queryCount="";
    /**
     * Set only by setCurrentUserValue from the shared IdentityContext device, so it stays empty
     * until that call finds exactly one user row.
     */
    private String _deviceInfo = "";

    /**
     * Maps a product name to a product-specific user ID; it is null until set or loaded, and every
     * reader treats null as having no mappings.
     */
    private HashMap<String, String> _userMapping = null;
    /**
     * Must be non-null before getUserClassData runs, because parseParameters reads its key set
     * without a null check.
     */
    private HashMap<String, String> _parameters = null;

    /**
     * Throws IllegalArgumentException for any null or empty ID or password and for a null language
     * or time, so later code such as transferLanguageType can rely on these values.
     */
    public CurrentUser(String middlewareId, String userId, String encryptedPassword, LanguageType languageType, Date lastLoginTime)
    {
        if (StringHelper.isNullOrEmpty(middlewareId))
            throw new IllegalArgumentException();

        if (StringHelper.isNullOrEmpty(userId))
            throw new IllegalArgumentException();

        if (StringHelper.isNullOrEmpty(encryptedPassword))
            throw new IllegalArgumentException();

        if (languageType == null)
            throw new IllegalArgumentException();

        if (lastLoginTime == null)
            throw new IllegalArgumentException();

        _middlewareId = middlewareId;
        _userId = userId;
        _encryptedPassword = encryptedPassword;
        _languageType = languageType;
        _lastLoginTime = lastLoginTime;
    }

    /**
     * Returns true when the build ships an embedded database whose code is higher than the version
     * last recorded for this server and user. Resource embededDB must parse as true
     * (case-insensitive) and resource embededdbcode must exist; otherwise the result is false.
     */
    public static boolean IsUsingEmbededDB(Context context, String server, String userId) throws Exception
    {
        boolean isUsingEmbeddedDB = false;
        boolean haveEmbeddedDB = Boolean.valueOf(context.getResources().getString(context.getResources().getIdentifier("embededDB", "string", context.getPackageName())));
        if(!haveEmbeddedDB)
            return isUsingEmbeddedDB;

        int embededCodeRSID = context.getResources().getIdentifier("embededdbcode", "string", context.getPackageName());
        if (embededCodeRSID==0)
            return isUsingEmbeddedDB;

        int embededCode=Integer.valueOf(context.getResources().getString(context.getResources().getIdentifier("embededdbcode", "string", context.getPackageName())));

        // Stays -1 when the server or the config row is not found, so the result is then true for
        // any embedded code of zero or more.
        int versionCode = -1;
        try{
            String command = "trim(LoginUri)=?";
            // The server argument is matched against the stored LoginUri, which IdentityContext
            // saves in its full http URL form.
            Cursor cursor = LocalRepository.GetCurrent().GetApplicationDatabase().Select("MiddlewareInfo", new String[]{"MiddlewareId", "MiddlewareVersion", "LastLoginTime"},
                    command, new String[]{server}, null, null, null);

            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                String middlewareId = cursor.getString(cursor.getColumnIndex("MiddlewareId"));

                command = "trim(MiddlewareId) = ?" +
                        " AND trim(UserId) = ?" +
                        " AND trim(ConfigKey) = 'EmbeddedDBVersion'";

                cursor = LocalRepository.GetCurrent().GetApplicationDatabase().Select("UserConfig", new String[]{"ConfigKey", "ConfigValue"},
                        command, new String[]{middlewareId, userId}, null, null, null);

                cursor.moveToFirst();
                // When several rows match, each pass overwrites versionCode, so the last row read
                // decides.
                if (cursor.getCount() > 0)
                {
                    for (int i = 0; i < cursor.getCount(); i++)
                    {
                        String version=cursor.getString(cursor.getColumnIndex("ConfigValue"));
                        // Drops everything from the last dot. With ConfigValue "4.2" and
                        // embededdbcode 5, version becomes "4", and 4 < 5 returns true. A value
                        // like "4.2.1" leaves "4.2", which fails to parse and is caught below.
                        if(version.contains(".")){
                            version = version.substring(0, cursor.getString(cursor.getColumnIndex("ConfigValue")).lastIndexOf("."));
                        }
                        versionCode = Integer.valueOf(version);
                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }

        }
        catch (Exception e) {
            // A database or parse failure is only printed, and the comparison still runs with
            // whatever versionCode was reached.
            e.printStackTrace();
        }
        return  isUsingEmbeddedDB = versionCode < embededCode;
    }
    public String getMiddlewareId()
    {
        return _middlewareId;
    }
    public String getUserId()
    {
        return _userId;
    }

    public void setEncryptedPassword(String encryptedPassword)
    {
        if (StringHelper.isNullOrEmpty(encryptedPassword))
            throw new IllegalArgumentException();

        _encryptedPassword = encryptedPassword;
    }
    public String getEncryptedPassword()
    {
        return _encryptedPassword;
    }
    public LanguageType getLanguageType()
    {
        return _languageType;
    }
    public Date getLastLoginTime()
    {
        return _lastLoginTime;
    }

    public void setTenantID(String tenantID)
    {
        _tenantID = tenantID;
    }
    public String getTenantID()
    {
        return _tenantID;
    }

    public void setProgramId(String programId)
    {
        _programId = programId;
    }
    public String getProgramId()
    {
        return _programId;
    }

    public void setProduct(String product){ _product = product; }
    public String getProduct(){ return _product; }

    public void setQueryCount(String queryCount){_queryCount = queryCount;}
    public String getQueryCount(){ return _queryCount; }

    public void setLoginMode(LoginMode loginMode){ _loginMode = loginMode; }
    public LoginMode getLoginMode(){ return _loginMode; }

    public void setServiceName(String serviceName){ _serviceName = serviceName; }
    public String getServiceName(){ return _serviceName; }

    public void setUserMapping(HashMap<String, String> userMapping){ _userMapping = userMapping; }
    public HashMap<String, String> getUserMapping(){ return _userMapping; }

    public void setParameters(HashMap<String, String> parameters){ _parameters = parameters; }

    public String getProductUserMapping(String product)
    {
        String productUserId = "";
        if (_userMapping != null)
        {
            if (_userMapping.containsKey(product))
            {
                productUserId = _userMapping.get(product);
            }
        }


        return productUserId;
    }

    /**
     * Loads the tenant and query count only when exactly one UserClass row has a trimmed LoginID
     * equal to userId; otherwise both keep their previous values. The mapping query then keys on
     * _tenantID and the constructor's _userId, not on the userId argument.
     */
    public void setCurrentUserValue(Context context,String userId) throws Exception
    {
        try
        {
            Cursor tUser = LocalRepository.GetCurrent().GetBasicDatabase().Select("UserClass", null, "trim(LoginID)=?", new String[]{userId}, null, null, null);
            tUser.moveToFirst();
            if (tUser.getCount() == 1)
            {
                _tenantID = tUser.getString(tUser.getColumnIndex("TenantID"));
                _queryCount = tUser.getString(tUser.getColumnIndex("QueryCount"));

                IdentityContext identityContext = IdentityContext.getCurrent();
                CurrentDevice currentDevice = identityContext.getDevice();

                _deviceInfo = currentDevice.getDeviceInfo(context,"Android");

            }
        }
        catch (Exception e)
        {
            throw e;
        }


        try
        {
            HashMap<String, String> tMapping = new HashMap<>();
            // Rows with a blank ProductUserID are excluded in SQL. Product and ID are trimmed, and
            // a repeated product keeps the last row's ID.
            Cursor tUserMapping = LocalRepository.GetCurrent().GetBasicDatabase().Select("ProductUserMapping", null, "trim(TenantID)=? AND trim(UserID)=? AND TRIM(ProductUserID)<>''", new String[]{_tenantID, _userId}, null, null, null);
            if (tUserMapping != null)
            {
                tUserMapping.moveToFirst();
                for (int i = 0; i < tUserMapping.getCount(); i++)
                {
                    tMapping.put(tUserMapping.getString(tUserMapping.getColumnIndex("Product")).trim(), tUserMapping.getString(tUserMapping.getColumnIndex("ProductUserID")).trim());
                    tUserMapping.moveToNext();
                }
            }
            // Replaces any previous mapping, even with an empty map when no rows match.
            _userMapping = tMapping;
        }
        catch (Exception ex)
        {
            throw ex;
        }


    }

    /**
     * Builds a fresh map on each call. LoginID and MCloudLoginID both carry _userId, while
     * ProductVersion and ServiceName are always empty strings.
     */
    public HashMap<String, Object> getUserClassData()
    {
        HashMap<String, Object> tData = new HashMap<String, Object>();
        tData.put("TenantID",           _tenantID);
        tData.put("ProgramID",          _programId);
        tData.put("MCloudLoginID",      _userId);
        tData.put("LoginID",            _userId);
        tData.put("Product",            _product);
        tData.put("Language",           this.transferLanguageType());
        tData.put("ProductVersion",     "");
        tData.put("QueryCount",         _queryCount);
        tData.put("ServiceName",        "");
        tData.put("Company",            "CRMCompany");

        tData.put("DeviceInfo",         _deviceInfo);
        tData.put("Parameters",         parseParameters(_parameters));
        // ProductUserID is the mapped ID for the current product, or an empty string when there is
        // no mapping or no entry.
        if(_userMapping!=null) {
            if(_userMapping.get(_product)!=null) {
                tData.put("ProductUserID", _userMapping.get(_product));
            }else{
                tData.put("ProductUserID","");
            }
        }else{
            tData.put("ProductUserID","");
        }
        HashMap<String, Object> userMapping = new HashMap<>();
        if(_userMapping!=null){
            // For product "DRARENOR", every non-empty mapping is copied; for any other product,
            // only that product's own entry goes in. An empty map is sent when nothing applies.
            if(_product.equals("DRARENOR")){
                Iterator userMappingKeys =  _userMapping.keySet().iterator();
                while (userMappingKeys.hasNext())
                {
                    String userMappingKey = (String) userMappingKeys.next();
                    Object userMappingValue = _userMapping.get(userMappingKey);
                    if(userMappingValue != null && !userMappingValue.equals("")){
                        userMapping.put(userMappingKey,(String)userMappingValue);
                    }
                }
            }else{
                if(_userMapping.containsKey(_product)) {
                    userMapping.put(_product, _userMapping.get(_product));
                }
            }
        }

        tData.put("UserMapping", userMapping);

        try{
            tData.put("Password", _encryptedPassword);
        }catch (Exception e){
            tData.put("Password", "");
        }

        return tData;
    }
    /**
     * Maps zhCN to Lang03, enUS to Lang02, and zhTW or any other value to Lang01; _languageType is
     * never null because the constructor rejects null.
     */
    private String transferLanguageType() {
        String language;
        switch (_languageType){
            case zhCN:
                language = "Lang03";
                break;
            case enUS :
                language = "Lang02";
                break;
            case zhTW :
                language = "Lang01";
                break;
            default:
                language = "Lang01";
                break;
        }
        return language;
    }

    /**
     * Joins entries as key=value separated by the § character, then strips the trailing separator.
     * For example, {a=1, b=2} gives "a=1§b=2" in HashMap iteration order, and an empty map gives
     * an empty string.
     */
    private String parseParameters(HashMap<String, String> parameters){
        String result = "";
        Set<String> keySet = parameters.keySet();
        for(String key:keySet){
            result += key + "="+parameters.get(key)+"§";
        }
        if (result.endsWith("§")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

}
