/*
 * Opens a Database at a path and, inside one transaction, creates five tables whose schemas come
 * from raw resources, skipping any table that already exists. The context set by SetContext must
 * be present before Initialize, because both the database and the resource lookups use it.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import android.content.Context;

import com.drarenor.StringHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * CollectionDatabaseInitializer
 * 
 * 
 */
public class CollectionDatabaseInitializer implements IDatabaseInitializer {

	private Context gContext = null;

	/**
	 * create a Collections database.
	 * 
	 * @param pPath
	 *            : Database Path.
	 * @return
	 * @throws Exception
	 */
	public Database Initialize(String pPath) throws Exception {
		if (StringHelper.isNullOrEmpty(pPath))
			throw new NullPointerException("Path can't be null or Empty.");

		Database tDatabase = new Database(gContext, pPath);

		try {
			tDatabase.BeginTransaction();

			InsertCollectionDataTable(tDatabase);

			tDatabase.SetTransactionSuccessful();

			// The return runs only after the transaction is marked successful. If a table fails
			// first, the mark is skipped, and the finally block ends the transaction either way.
			return tDatabase;
		} finally {
			tDatabase.EndTransaction();
		}
	}

	/**
	 * Insert CollectionData Table.
	 * 
	 * @param pDatabase
	 * @throws Exception
	 */
	private void InsertCollectionDataTable(Database pDatabase) throws Exception {
		if (pDatabase == null)
			throw new NullPointerException("Database can't be null.");

		// Tables are created in this order, and an exception on one of them stops the rest.
		CreateDataTable(pDatabase, "Collections", "schema_collection");
		CreateDataTable(pDatabase, "ProgramsBgNumber", "schema_programsbgnumber");
		CreateDataTable(pDatabase, "WaitPushLog", "schema_waitpushlog");
		CreateDataTable(pDatabase, "CallLog", "schema_calllog");
		CreateDataTable(pDatabase, "TransactionLog", "schema_transactionlog");
	}

	/**
	 * Create Data Table.
	 * 
	 * @param pDatabase
	 * @param pTableName
	 * @throws Exception
	 */
	private void CreateDataTable(Database pDatabase, String pTableName,
			String pSchema) throws Exception {

		// sqlite_master lists the existing tables, so a count of zero means this table is missing
		// and its schema must be run. An existing table is left as it is.
		String tCommand = String
				.format("SELECT name FROM sqlite_master WHERE type='table' AND name='%s'",
						pTableName);

		// Check the Data by Table.
		if (pDatabase.Select(tCommand, null).getCount() == 0) {
			// Get the RawResource.
			InputStream tISTableSchema = gContext
					.getResources()
					.openRawResource(
							gContext.getResources().getIdentifier(pSchema,
									"raw", gContext.getPackageName()));

			// The stream comes from a raw resource looked up by name, e.g. "schema_collection"
			// resolves to R.raw.schema_collection. An unknown name yields id 0, and
			// openRawResource then throws Resources.NotFoundException. The whole text is then run
			// as one SQL command.
			String tStrTableSchema = ConvertStreamToString(tISTableSchema);

			pDatabase.ExecuteSQL(tStrTableSchema);
		}
	}

	private String ConvertStreamToString(InputStream pIStream)
			throws IOException {
		if (pIStream == null)
			throw new NullPointerException(
					"CollectionDB ConvertStreamToString - InputStream can't be null.");

		String tResult = "";

		if (pIStream != null) {
			Writer writer = new StringWriter();

			// The stream is decoded as UTF-8 and copied 1024 chars at a time until read returns
			// -1, so an empty resource yields an empty string.
			char[] buffer = new char[1024];
			Reader reader = new BufferedReader(new InputStreamReader(
					pIStream, "UTF-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
			tResult = writer.toString();
			return tResult;
		}

		return tResult;
	}

	/**
	 * Must be called before Initialize, because the database and every resource lookup read this
	 * context.
	 */
	@Override
	public void SetContext(Context pContext) {
		gContext = pContext;
	}

}
