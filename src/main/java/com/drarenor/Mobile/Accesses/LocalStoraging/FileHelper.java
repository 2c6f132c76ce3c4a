/*
 * Takes the text after the first dot up to the next dot: "a.tar.gz" gives "tar", and a name with
 * no dot comes back whole.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

public class FileHelper {

	/**取得檔案類型
	 * @param pFileName
	 * @return
	 */
	public static String GetFileType(String pFileName) {
		if (pFileName.contains(".")) {
			String[] tParts = pFileName.split("[.]");
			if (tParts.length > 1)
				return tParts[1];
		}
		return pFileName;
	}
}
