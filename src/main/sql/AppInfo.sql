-- Source of src/main/assets/AppInfo.db (application database, copied on first start).
-- Build: rm -f src/main/assets/AppInfo.db && sqlite3 src/main/assets/AppInfo.db < src/main/sql/AppInfo.sql
PRAGMA page_size=1024;
CREATE TABLE MiddlewareInfo (MiddlewareId TEXT NOT NULL PRIMARY KEY, MiddlewareVersion TEXT, LoginUri TEXT NOT NULL UNIQUE, LastLoginTime TEXT);
CREATE TABLE UserInfo (MiddlewareId TEXT NOT NULL, UserID TEXT NOT NULL, EncryptedPassword TEXT, LastLoginTime TEXT, Lang TEXT, PRIMARY KEY (MiddlewareId, UserID));
CREATE TABLE UserConfig (MiddlewareId TEXT NOT NULL, UserId TEXT NOT NULL, ConfigKey TEXT NOT NULL, ConfigValue TEXT, PRIMARY KEY (MiddlewareId, UserId, ConfigKey));
