package com.drarenor.Mobile.Android.MCloud.Lib.Basic;

/**
 * Four-part version number; the fields are public and also reachable through the getters and
 * setters.
 */
public class Version
{
	/**
	 * 	主要版本編號
	 */
	public int Major = 0;
	/**
	 * 	次要版本編號
	 */
	public int Minor = 0;
	/**
	 * 建置編號
	 */
	public int Build = 0;
	/**
	 * 修訂本編號
	 */
	public int Reversion = 0;

	public Version()
	{
		this(0, 0, 0, 0);
	}
	/**
	 * 
	 * @param pMajor		主要版本編號
	 * @param pMinor  		次要版本編號
	 * @param pBuild 		建置編號
	 * @param pReversion	修訂本編號
	 */
	public Version(int pMajor, int pMinor, int pBuild, int pReversion)
	{
		Major = pMajor;
		Minor = pMinor;
		Build = pBuild;
		Reversion = pReversion;
	}
	/**
	 * 以 "#.#.#.#" 格式的字串建立版本，空字串視為 1.0.0.0
	 * @param pVersion
	 * @throws Exception
	 */
	public Version(String pVersion) throws Exception
	{
		if (pVersion == null)
		{
			throw new IllegalArgumentException();
		}
		
		if (pVersion.equals(""))
		{
			pVersion = "1.0.0.0";
		}
		
		String[] tVersionArr = new String[4];
		// tStartIndex stays 0 because each round cuts the consumed part off the front of pVersion.
		int tStartIndex = 0;
		// For "2.1" the string becomes "2.1. ", giving "2" and "1", then no dot is left, so the
		// result is 2.1.0.0.
		pVersion = pVersion.trim() + ". "; // 增加 [. ] 最後做字串處理避免找不到點 取最後時會只剩空白,因此加上.接上空白作為結尾
		int tRegularExpressionIndex = pVersion.indexOf(".");
		for (int i=0;i<tVersionArr.length;i++)
		{
			if (tRegularExpressionIndex == -1)
			{
				tVersionArr[i] = "0";
			}
			else
			{
				String tValue = pVersion.substring(tStartIndex, tRegularExpressionIndex).trim();
				if (tValue.equals(""))
				{
					tValue = "0";
				}
						
				tVersionArr[i] = tValue;
				pVersion = pVersion.substring(tRegularExpressionIndex + 1, pVersion.length());
				tRegularExpressionIndex = pVersion.indexOf(".");
			}
		}

	
		// Parts after the fourth are dropped; a non-numeric part throws NumberFormatException.
		Major = Integer.valueOf(tVersionArr[0]);
		Minor = Integer.valueOf(tVersionArr[1]);
		Build = Integer.valueOf(tVersionArr[2]);
		Reversion = Integer.valueOf(tVersionArr[3]);
		
	}  
	/**
	 * 取得 主要版本編號
	 * @return
	 */
	public int getMajor()
	{
		return Major;
	}
	/**
	 * 設定 主要版本編號
	 * @param major
	 */
	public void setMajor(int major)
	{
		Major = major;
	}
	/**
	 * 取得 次要版本編號
	 * @return
	 */
	public int getMinor()
	{
		return Minor;
	}
	/**
	 * 設定 次要版本編號
	 * @param minor
	 */
	public void setMinor(int minor)
	{
		Minor = minor;
	}
	/**
	 * 取得 建置編號
	 * @return
	 */
	public int getBuild()
	{
		return Build;
	}
	/**
	 * 設定 建置編號
	 * @param build
	 */
	public void setBuild(int build)
	{
		Build = build;
	}
	/**
	 * 取得 修訂本編號
	 * @return
	 */
	public int getReversion()
	{
		return Reversion;
	}
	/**
	 * 設定 修訂本編號
	 * @param reversion
	 */
	public void setReversion(int reversion)
	{
		Reversion = reversion;
	}  
	/**
	 * 等於
	 * @param pOther 被比較Version
	 * @return 
	 */
	public boolean IsEqual(Version pOther)
	{
		if (pOther == null)
		{
			throw new IllegalArgumentException();
		}
		
		return (Major == pOther.Major && Minor == pOther.Minor && Build == pOther.Build && Reversion == pOther.Reversion);
	}
	/**
	 * 大於等於
	 * @param pOther 被比較Version
	 * @return
	 */
	public boolean IsLargerAndEqualThen(Version pOther)
	{
		if (pOther == null)
		{
			throw new IllegalArgumentException();
		}
		
		// True when this version is the same as or later than the other, comparing fields in order.
		return compareVersion(pOther) >= 0;
	}
	/**
	 * 大於
	 * @param pOther 被比較Version
	 * @return 
	 */
	public boolean IsLargerThen(Version pOther)
	{
		if (pOther == null)
		{
			throw new IllegalArgumentException();
		}
		
		// True when this version is later than the other, comparing fields in order.
		return compareVersion(pOther) > 0;
	}
	/**
	 * 小於等於
	 * @param pOther 被比較Version
	 * @return
	 */
	public boolean IsSmallerAndEqualThen(Version pOther)
	{
		if (pOther == null)
		{
			throw new IllegalArgumentException();
		}
		
		return compareVersion(pOther) <= 0;
	}
	/**
	 * 小於
	 * @param pOther 被比較Version
	 * @return 
	 */
	public boolean IsSmallerThen(Version pOther)
	{
		if (pOther == null)
		{
			throw new IllegalArgumentException();
		}
		
		// True when this version is earlier than the other, comparing fields in order.
		return compareVersion(pOther) < 0;
	}
	private int compareVersion(Version pOther)
	{
		if (Major != pOther.Major) return Major < pOther.Major ? -1 : 1;
		if (Minor != pOther.Minor) return Minor < pOther.Minor ? -1 : 1;
		if (Build != pOther.Build) return Build < pOther.Build ? -1 : 1;
		if (Reversion != pOther.Reversion) return Reversion < pOther.Reversion ? -1 : 1;
		return 0;
	}
	/**
	 * 將Verion輸出成字串，格式為 Major.Minor.Build.Reversion
	 * @return
	 */
	@Override
	public String toString()
	{
		return String.format("%d.%d.%d.%d", Major, Minor, Build, Reversion);
	}
}
