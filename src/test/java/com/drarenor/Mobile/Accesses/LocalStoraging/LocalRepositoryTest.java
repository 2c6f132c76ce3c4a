package com.drarenor.Mobile.Accesses.LocalStoraging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalRepositoryTest
{
	@Rule
	public TemporaryFolder gFolder = new TemporaryFolder();

	@Test
	public void userCollectionDatabaseIsReadAndWrittenAsSyncViewAndBadgesDo() throws Exception
	{
		LocalRepository tRepository = LocalRepository.GetCurrent();
		tRepository.SetRoot(gFolder.getRoot().getAbsolutePath() + "/", RuntimeEnvironment.getApplication());
		tRepository.SetCurrentUser("MW1", "alice");
		Database tCollection = tRepository.GetCollectionDatabase();
		assertTrue(new File(gFolder.getRoot(), "users/MW1/alice/CollectionDB.db").exists());

		// An offline M2P kept for later upload (ActionManager), listed and deleted by SyncView.
		ContentValues tValues = new ContentValues();
		tValues.put("ProgramID", "P01");
		tValues.put("XmlData", "<M2P/>");
		tValues.put("History", "");
		tValues.put("Product", "DRARENOR");
		tValues.put("ProgramName", "Orders");
		tValues.put("KeyField", "K1");
		long tId = tCollection.Insert("Collections", null, tValues);
		Cursor tCursor = tCollection.Select("Collections", new String[] { "Id", "ProgramID", "Date", "XmlData", "History", "Product", "ProgramName", "KeyField" }, null, null, null, null, null);
		assertEquals(1, tCursor.getCount());
		tCursor.moveToFirst();
		assertEquals("<M2P/>", tCursor.getString(tCursor.getColumnIndex("XmlData")));
		assertEquals("K1", tCursor.getString(tCursor.getColumnIndex("KeyField")));
		tCursor.close();
		tCollection.Delete("Collections", "trim(ID)=?", new String[] { String.valueOf(tId) });
		assertEquals(0, tCollection.Select("Collections", new String[] { "Product" }, null, null, null, null, null).getCount());

		// Badge numbers as BadgeControlManager replaces and reads them.
		tCollection.ExecuteSQL(String.format("REPLACE INTO ProgramsBgNumber (Product,ProgramID,BgNumber) VALUES(%s,%s,%s)", DatabaseUtils.sqlEscapeString("DRARENOR"), DatabaseUtils.sqlEscapeString("P01"), "3"));
		tCollection.ExecuteSQL(String.format("REPLACE INTO ProgramsBgNumber (Product,ProgramID,BgNumber) VALUES(%s,%s,%s)", DatabaseUtils.sqlEscapeString("DRARENOR"), DatabaseUtils.sqlEscapeString("P01"), "5"));
		tCursor = tCollection.Select("ProgramsBgNumber", new String[] { "Product", "ProgramID", "BgNumber" }, null, null, null, null, null);
		assertEquals(1, tCursor.getCount());
		tCursor.moveToFirst();
		assertEquals("5", tCursor.getString(tCursor.getColumnIndex("BgNumber")));
		tCursor.close();
	}

	@Test
	public void secondSetRootStartsOverWithAWorkingApplicationDatabase() throws Exception
	{
		String tRoot = gFolder.getRoot().getAbsolutePath() + "/";
		LocalRepository.GetCurrent().SetRoot(tRoot, RuntimeEnvironment.getApplication());
		LocalRepository.GetCurrent().SetRoot(tRoot, RuntimeEnvironment.getApplication());
		Cursor tCursor = LocalRepository.GetCurrent().GetApplicationDatabase().Select("SELECT name FROM sqlite_master WHERE type='table'", null);
		assertTrue(tCursor.getCount() > 0);
		tCursor.close();
	}
}
