/*
 * Shared constants for the app: relative storage folder names, database file names, a socket
 * buffer size, timeouts in milliseconds and a logout flag string. Every folder constant begins and
 * ends with a slash, so it can be appended to a base path and followed directly by a file name.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Basic;

/**
 * Holds only static final values and one nested enum, so nothing here keeps state between calls.
 */
public class ConstParams {
    /**
     * 存放資料庫的目錄
     */
    public static final String DATABASEFOLDER = "/data/";
    /**
     * These are bare file names; callers join them with a folder such as DATABASEFOLDER
     * themselves.
     */
    public static final String DBNAME_BASIC = "DrareNorBasic.db";
    public static final String DBNAME_APPINFO = "AppInfo.db";
    public static final String DBNAME_PERSON = "CollectionDB.db";
    /**
     * Buffer size in bytes: 8 * 1024 = 8192.
     */
    public static final int DEFAULT_SOCKET_BUFFER_SIZE = 8 * 1024;

    /**
     * Logs存放的目錄
     */
    public static final String LOGFOLDER = "/logs/";
    /**
     * 序列化存放的目錄
     */
    public final static String SERIALIZEFOLDER = "/Serialize/";
    /**
     * 暫存多媒體暫存的目錄
     */
    public static final String MEDIATEMP = "/mediatemp/";
    /**
     * Audio檔案存放的目錄
     */
    public static final String AUDIOFOLDER = "/audio/";
    /**
     * Video檔案存放的目錄
     */
    public static final String VIDEOFOLDER = "/video/";
    /**
     * Javascript檔案存放的目錄
     */
    public static final String JS = "/js/";
    /**
     * TimeLog檔存放的目錄
     */
    public static final String TIMELOGFOLDER = "/timelogs/";
    /**
     * Signature檔存放的目錄
     */
    public static final String SIGNATURE = "/signature/";
    /**
     * 外部Library檔案存放目錄
     */
    public static final String EXTERNALFOLDER = "/external/";

    /**
     * 自訂圖示存放的目錄
     */
    public static final String CUSTOMICONFOLDER = "/customicon/";

    /**
     * 存檔檔案存放的目錄
     */
    public final static String SAVEFOLDER = "/save/";
    /**
     * 檢查網路的Timeout時間
     */
    public static final int MAX_CHECKNETTIMEOUT = 5000;
    /**
     * 需要無痕登出的旗標
     */
    public static final String MUSTLOGOUT = "MustLogoutOperation";
    /**
     * 20秒的Timeout時間
     */
    public static final int MAX_MIllTIMEOUT = 20000;
    /**
     * 服務名稱
     */
    public static final String FOLDPATH = "/MCloud/";

    public static final int  PROGRESSTIMELIMIT = 10;

    public static final String UNSYNCHRONIZETAG = "UNSYNCPHONECALLANDSMS├§";

    /**
     * 同步滙入因App狀態原因產生的狀態值
     */
    public enum EnumLoginAppState {
        None,Leave
    }
}
