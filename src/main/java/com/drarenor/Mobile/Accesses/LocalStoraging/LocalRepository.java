package com.drarenor.Mobile.Accesses.LocalStoraging;

import android.content.Context;

import com.drarenor.StringHelper;

import java.io.File;
import java.util.HashMap;

/**
 * The app's files and databases under one root (every path ends with "/"):
 * <pre>
 * root/AppInfo.db                       application database (copied from the AppInfo.db asset)
 * root/temp/  root/logs/
 * root/users/middlewareId/userId/       user directory
 *     DrareNorBasic.db  CollectionDB.db  P_DB.db (product database of product P)
 *     P/                                product directory; P/programId/controlId/ control resources
 *     js/  resource/  image/  icon/  audio/  attachments/
 * </pre>
 * SetRoot opens the application database; SetCurrentUser opens that user's collection and basic
 * databases.
 */
public class LocalRepository {
	private static final LocalRepository gCurrent = new LocalRepository();

	private static final String ApplicationDatabaseName = "AppInfo.db";
	private static final String CollectionDatabaseName = "CollectionDB.db";
	private static final String BasicDatabaseName = "DrareNorBasic.db";
	private static final String ProductDatabaseName = "%s_DB.db";

	private volatile String gRoot;
	private volatile String gMiddlewareId;
	private volatile String gUserId;
	private DatabaseRepository gDatabaseRepository;
	private volatile Database gApplicationDatabase;
	private volatile Database gCollectionDatabase;
	private volatile Database gBasicDatabase;
	private HashMap<String, Database> gProductDatabases = new HashMap<String, Database>();

	public static LocalRepository GetCurrent() {
		return gCurrent;
	}

	public boolean isRootEmpty() {
		return StringHelper.isNullOrEmpty(gRoot);
	}

	/**
	 * Sets the root (ending with "/") and opens the application database. It may be called again
	 * (recovery); the repository then starts over with the new context and reopens the database.
	 */
	public synchronized void SetRoot(String pRoot, Context pContext) throws Exception {
		if (StringHelper.isNullOrEmpty(pRoot))
			throw new NullPointerException("Root can't be null or Empty.");
		if (pContext == null)
			throw new NullPointerException("Context can't be null.");
		gRoot = pRoot;
		gDatabaseRepository = new DatabaseRepository();
		gDatabaseRepository.SetContext(pContext);
		Database tOld = gApplicationDatabase;
		gApplicationDatabase = gDatabaseRepository.GetDatabase(
				String.format("%s%s", gRoot, ApplicationDatabaseName),
				new ApplicationDatabaseInitializer());
		if (tOld != null)
			tOld.Dispose();
	}

	/**
	 * Switches to the user's directory and opens its collection and basic databases. The same user
	 * again keeps the open databases.
	 */
	public synchronized void SetCurrentUser(String pMiddlewareId, String pUserId) throws Exception {
		if (StringHelper.isNullOrEmpty(pMiddlewareId))
			throw new NullPointerException("MiddlewareId can't be null or Empty.");
		if (StringHelper.isNullOrEmpty(pUserId))
			throw new NullPointerException("UserId can't be null or Empty.");
		if (pMiddlewareId.equals(gMiddlewareId) && pUserId.equals(gUserId)
				&& gCollectionDatabase != null && gBasicDatabase != null)
			return;
		CloseUserDatabases();
		gMiddlewareId = pMiddlewareId;
		gUserId = pUserId;
		String tUserPath = GetUserPath();
		new File(tUserPath).mkdirs();
		gCollectionDatabase = GetRepository().GetDatabase(
				String.format("%s%s", tUserPath, CollectionDatabaseName),
				new CollectionDatabaseInitializer());
		gBasicDatabase = GetRepository().GetDatabase(
				String.format("%s%s", tUserPath, BasicDatabaseName),
				new EmbeddedBasicDatabaseInitializer(false));
	}

	public Database GetApplicationDatabase() {
		return gApplicationDatabase;
	}

	public Database GetCollectionDatabase() {
		return gCollectionDatabase;
	}

	/**
	 * Null until a user is set.
	 */
	public Database GetBasicDatabase() {
		return gBasicDatabase;
	}

	/**
	 * Opens the user's basic database; with pNeedUpdateDB the DrareNorBasic.db asset is copied
	 * over it first.
	 */
	public synchronized void SetBasicDatabase(boolean pNeedUpdateDB) throws Exception {
		ReplaceBasicDatabase(GetRepository().GetDatabase(
				String.format("%s%s", GetUserPath(), BasicDatabaseName),
				new EmbeddedBasicDatabaseInitializer(pNeedUpdateDB)));
	}

	/**
	 * Applies a downloaded basic-database patch in the user directory and reopens the database.
	 */
	public synchronized void SetBasicDatabase(
			DatabaseSynchronizationCompositeData pCompositeData) throws Exception {
		if (pCompositeData == null)
			throw new NullPointerException("CompositeData can't be null.");
		ReplaceBasicDatabase(GetRepository().GetDatabase(GetUserPath(),
				new BasicDatabaseSynchronierInitializer(pCompositeData)));
	}

	/**
	 * The product's database (user directory, "P_DB.db"), opened on first use.
	 */
	public synchronized Database GetProductDatabase(String pProduct) throws Exception {
		if (StringHelper.isNullOrEmpty(pProduct))
			throw new NullPointerException("Product can't be null or Empty.");
		Database tDatabase = gProductDatabases.get(pProduct);
		if (tDatabase == null) {
			tDatabase = GetRepository().GetDatabase(GetProductDatabasePath(pProduct),
					new ProductDatabaseInitializer(null));
			gProductDatabases.put(pProduct, tDatabase);
		}
		return tDatabase;
	}

	/**
	 * Applies a downloaded product patch in the user directory and reopens the product's database.
	 */
	public synchronized void SetProductDatabase(String pProduct,
			DatabaseSynchronizationCompositeData pCompositeData) throws Exception {
		if (StringHelper.isNullOrEmpty(pProduct))
			throw new NullPointerException("Product can't be null or Empty.");
		if (pCompositeData == null)
			throw new NullPointerException("CompositeData can't be null.");
		Database tDatabase = GetRepository().GetDatabase(GetProductDatabasePath(pProduct),
				new ProductDatabaseInitializer(pCompositeData));
		Database tOld = gProductDatabases.put(pProduct, tDatabase);
		if (tOld != null && tOld != tDatabase)
			tOld.Dispose();
	}

	public Directory GetTempDirectory() {
		return new Directory(String.format("%stemp/", GetRootPath()));
	}

	public Directory GetLogDirectory() {
		return new Directory(String.format("%slogs/", GetRootPath()));
	}

	public Directory GetUserDirectory() {
		return new Directory(GetUserPath());
	}

	public Directory GetProductDirectory(String pProduct) {
		if (StringHelper.isNullOrEmpty(pProduct))
			throw new NullPointerException("Product can't be null or Empty.");
		return new Directory(String.format("%s%s/", GetUserPath(), pProduct));
	}

	public Directory GetControlResourceDirectory(String pProduct, String pProgramId,
			String pControlId) {
		if (StringHelper.isNullOrEmpty(pProduct) || StringHelper.isNullOrEmpty(pProgramId)
				|| StringHelper.isNullOrEmpty(pControlId))
			throw new NullPointerException("Product, ProgramId and ControlId can't be null or Empty.");
		return new Directory(String.format("%s%s/%s/%s/", GetUserPath(), pProduct, pProgramId,
				pControlId));
	}

	public Directory GetJavaScriptDirectory() {
		return new Directory(String.format("%sjs/", GetUserPath()));
	}

	public Directory GetResourceDirectory() {
		return new Directory(String.format("%sresource/", GetUserPath()));
	}

	public Directory GetImageDirectory() {
		return new Directory(String.format("%simage/", GetUserPath()));
	}

	public Directory GetIconDirectory() {
		return new Directory(String.format("%sicon/", GetUserPath()));
	}

	public Directory GetAudioDirectory() {
		return new Directory(String.format("%saudio/", GetUserPath()));
	}

	public Directory GetAttachmentsDirectory() {
		return new Directory(String.format("%sattachments/", GetUserPath()));
	}

	/**
	 * Removes the downloaded attachments; the directory is made again on its next use.
	 */
	public void DeleteDownloadedAttachments() throws FileException {
		GetAttachmentsDirectory().DeleteAll();
	}

	private String GetRootPath() {
		if (StringHelper.isNullOrEmpty(gRoot))
			throw new NullPointerException("LocalRepository - Root is not set.");
		return gRoot;
	}

	private String GetUserPath() {
		if (StringHelper.isNullOrEmpty(gUserId))
			throw new NullPointerException("LocalRepository - Current user is not set.");
		return String.format("%susers/%s/%s/", GetRootPath(), gMiddlewareId, gUserId);
	}

	private String GetProductDatabasePath(String pProduct) {
		return String.format("%s%s", GetUserPath(), String.format(ProductDatabaseName, pProduct));
	}

	private DatabaseRepository GetRepository() {
		if (gDatabaseRepository == null)
			throw new NullPointerException("LocalRepository - Root is not set.");
		return gDatabaseRepository;
	}

	private void ReplaceBasicDatabase(Database pDatabase) {
		Database tOld = gBasicDatabase;
		gBasicDatabase = pDatabase;
		if (tOld != null && tOld != pDatabase)
			tOld.Dispose();
	}

	private void CloseUserDatabases() {
		if (gCollectionDatabase != null)
			gCollectionDatabase.Dispose();
		if (gBasicDatabase != null)
			gBasicDatabase.Dispose();
		for (Database tDatabase : gProductDatabases.values())
			tDatabase.Dispose();
		gCollectionDatabase = null;
		gBasicDatabase = null;
		gProductDatabases.clear();
	}

	/**
	 * Opens a product database, after the sync composite (if any) has written the user directory.
	 */
	private static class ProductDatabaseInitializer implements IDatabaseInitializer {
		private Context gContext;
		private DatabaseSynchronizationCompositeData gCompositeData;

		ProductDatabaseInitializer(DatabaseSynchronizationCompositeData pCompositeData) {
			gCompositeData = pCompositeData;
		}

		@Override
		public Database Initialize(String pPath) throws Exception {
			if (gCompositeData != null)
				gCompositeData.Save(pPath.substring(0, pPath.lastIndexOf("/") + 1));
			return new Database(gContext, pPath);
		}

		@Override
		public void SetContext(Context pContext) {
			gContext = pContext;
		}
	}
}
