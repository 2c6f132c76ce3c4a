package site;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The site's data folder, read on every request:
 * settings.properties (probe reply values), accounts.txt, tables/&lt;Table&gt;.txt (rows of the
 * basic database), programs/ and maps/ (XML named by "@path" cells), files/ (downloads; files/pages/
 * also the hybrid pages), the resource package folder (settings ResourcePackage).
 * Text tables: '|'-separated, first line the column names (an optional ":TYPE" after a name,
 * TEXT by default), '#' starts a comment line.
 */
final class SiteData
{
	static final class Table
	{
		String Name;
		String[] Columns;
		String[] Types;
		List<String[]> Rows = new ArrayList<String[]>();

		int Column(String pName)
		{
			return Arrays.asList(Columns).indexOf(pName);
		}
	}

	static final class Account
	{
		String TenantID;
		String UserID;
		String Password;
		String Language;
		String QueryCount;
		String Programs;

		boolean HasProgram(String pProduct, String pProgramID)
		{
			if (Programs.trim().equals("*"))
				return true;
			for (String tItem : Programs.split(","))
			{
				if (tItem.trim().equals(pProduct + "/" + pProgramID))
					return true;
			}
			return false;
		}
	}

	private final File gRoot;
	/** The database versions this site has handed each user since it started: "TenantID/UserID/Database" to version. */
	private final Map<String, String> gServed = new ConcurrentHashMap<String, String>();

	SiteData(File pRoot)
	{
		gRoot = pRoot;
	}

	Properties Settings() throws IOException
	{
		Properties tSettings = new Properties();
		try (Reader tReader = Files.newBufferedReader(new File(gRoot, "settings.properties").toPath(), StandardCharsets.UTF_8))
		{
			tSettings.load(tReader);
		}
		return tSettings;
	}

	File DownloadFolder()
	{
		return new File(gRoot, "files");
	}

	/**
	 * pTenantID may be empty (login sends none); the first account with that user id is taken.
	 */
	synchronized Account FindAccount(String pTenantID, String pUserID) throws IOException
	{
		Table tAccounts = ReadTable(new File(gRoot, "accounts.txt"));
		for (String[] tRow : tAccounts.Rows)
		{
			Account tAccount = ToAccount(tAccounts, tRow);
			if (tAccount.UserID.equals(pUserID) && (pTenantID == null || pTenantID.isEmpty() || tAccount.TenantID.equals(pTenantID)))
				return tAccount;
		}
		return null;
	}

	synchronized void SetPassword(Account pAccount, String pPassword) throws IOException
	{
		File tFile = new File(gRoot, "accounts.txt");
		Table tAccounts = ReadTable(tFile);
		List<String> tLines = Files.readAllLines(tFile.toPath(), StandardCharsets.UTF_8);
		List<String> tResult = new ArrayList<String>();
		boolean tHeader = true;
		for (String tLine : tLines)
		{
			if (tLine.trim().isEmpty() || tLine.startsWith("#"))
			{
				tResult.add(tLine);
				continue;
			}
			String[] tCells = Cells(tLine, tAccounts.Columns.length);
			if (!tHeader && tCells[tAccounts.Column("TenantID")].equals(pAccount.TenantID) && tCells[tAccounts.Column("UserID")].equals(pAccount.UserID))
			{
				tCells[tAccounts.Column("Password")] = pPassword;
				tLine = String.join("|", tCells);
			}
			tHeader = false;
			tResult.add(tLine);
		}
		Files.write(tFile.toPath(), tResult, StandardCharsets.UTF_8);
	}

	/**
	 * The user's basic database as the app's sync patch: a zip with config.xml (one "basic" patch)
	 * and DrareNorBasic.sql, one statement per line; "{Site}" in its data becomes pSite, the site's
	 * address as the app reached it (http://host:port/folder).
	 */
	byte[] BasicDatabaseZip(Account pAccount, String pSite) throws IOException
	{
		StringBuilder tSql = new StringBuilder();
		List<String[]> tPermissions = new ArrayList<String[]>();

		File[] tFiles = new File(gRoot, "tables").listFiles((pDir, pName) -> pName.endsWith(".txt"));
		Arrays.sort(tFiles);
		for (File tFile : tFiles)
		{
			Table tTable = ReadTable(tFile);
			List<String[]> tRows = UserRows(tTable, pAccount);
			if (tTable.Name.equals("ProgramInfo"))
			{
				for (String[] tRow : tRows)
					tPermissions.add(new String[] { tRow[tTable.Column("Product")], tRow[tTable.Column("ProgramID")] });
			}
			AppendTable(tSql, tTable.Name, tTable.Columns, tTable.Types, tRows);
		}

		List<String[]> tUserClass = new ArrayList<String[]>();
		tUserClass.add(new String[] { pAccount.TenantID, pAccount.UserID, pAccount.Language, pAccount.QueryCount });
		AppendTable(tSql, "UserClass", new String[] { "TenantID", "LoginID", "Language", "QueryCount" }, null, tUserClass);
		AppendTable(tSql, "Permission", new String[] { "Product", "ProgramID" }, null, tPermissions);

		String tConfig = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Patchs><Patch type=\"basic\" version=\"%s\" id=\"DrareNorBasic\"><Process datalink=\"DrareNorBasic.sql\" serial=\"1\"/></Patch></Patchs>\n",
				Settings().getProperty("BasicDBVersion", "1.0"));

		ByteArrayOutputStream tBytes = new ByteArrayOutputStream();
		try (ZipOutputStream tZip = new ZipOutputStream(tBytes))
		{
			tZip.putNextEntry(new ZipEntry("config.xml"));
			tZip.write(tConfig.getBytes(StandardCharsets.UTF_8));
			tZip.closeEntry();
			tZip.putNextEntry(new ZipEntry("DrareNorBasic.sql"));
			tZip.write(tSql.toString().replace("{Site}", pSite).getBytes(StandardCharsets.UTF_8));
			tZip.closeEntry();
		}
		return tBytes.toByteArray();
	}

	/**
	 * products/&lt;Product&gt;.properties (Version, Tables, Files), or null for a product without one.
	 */
	Properties Product(String pProduct) throws IOException
	{
		File tFile = new File(gRoot, "products/" + pProduct + ".properties");
		if (!pProduct.matches("[A-Za-z0-9_]+") || !tFile.isFile())
			return null;
		Properties tProduct = new Properties();
		try (Reader tReader = Files.newBufferedReader(tFile.toPath(), StandardCharsets.UTF_8))
		{
			tProduct.load(tReader);
		}
		return tProduct;
	}

	/**
	 * The product's database as the app's sync patch: config.xml with one patch of the product's
	 * Version, &lt;Product&gt;.sql that makes the tables of records/ named by Tables, and the files of
	 * files/ named by Files, which the app copies into its product folder.
	 */
	byte[] ProductDatabaseZip(String pProduct, Properties pSettings) throws IOException
	{
		StringBuilder tSql = new StringBuilder();
		StringBuilder tProcess = new StringBuilder(String.format("<Process datalink=\"%s.sql\" serial=\"1\"/>", pProduct));
		for (String tName : pSettings.getProperty("Tables", "").split("\\s*,\\s*"))
		{
			if (tName.isEmpty())
				continue;
			Table tTable = ReadTable(new File(gRoot, "records/" + new File(tName).getName() + ".txt"));
			AppendTable(tSql, tTable.Name, tTable.Columns, tTable.Types, tTable.Rows);
		}
		ByteArrayOutputStream tBytes = new ByteArrayOutputStream();
		try (ZipOutputStream tZip = new ZipOutputStream(tBytes))
		{
			for (String tName : pSettings.getProperty("Files", "").split("\\s*,\\s*"))
			{
				if (tName.isEmpty())
					continue;
				// The app finds a file of the package by its name in lower case.
				String tEntry = new File(tName).getName().toLowerCase();
				tProcess.append(String.format("<Process fileaction=\"ReplaceExisting\" datalink=\"%s\"/>", tEntry));
				tZip.putNextEntry(new ZipEntry(tEntry));
				tZip.write(Files.readAllBytes(new File(DownloadFolder(), new File(tName).getName()).toPath()));
				tZip.closeEntry();
			}
			tZip.putNextEntry(new ZipEntry("config.xml"));
			tZip.write(String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Patchs><Patch type=\"basic\" version=\"%s\" id=\"%s\">%s</Patch></Patchs>\n",
					pSettings.getProperty("Version", "1.0"), pProduct, tProcess).getBytes(StandardCharsets.UTF_8));
			tZip.closeEntry();
			tZip.putNextEntry(new ZipEntry(pProduct.toLowerCase() + ".sql"));
			tZip.write(tSql.toString().getBytes(StandardCharsets.UTF_8));
			tZip.closeEntry();
		}
		return tBytes.toByteArray();
	}

	void Served(Account pAccount, String pDatabase, String pVersion)
	{
		gServed.put(pAccount.TenantID + "/" + pAccount.UserID + "/" + pDatabase, pVersion);
	}

	/**
	 * "m00" when the basic database this site last handed the user differs from BasicDBVersion now,
	 * "m02" when a product database differs from its product's Version now, else null.
	 */
	String OutdatedDatabase(Account pAccount) throws IOException
	{
		String tPrefix = pAccount.TenantID + "/" + pAccount.UserID + "/";
		String tBasic = gServed.get(tPrefix + "DrareNorBasic");
		if (tBasic != null && !tBasic.equals(Settings().getProperty("BasicDBVersion", "1.0")))
			return "m00";
		for (Map.Entry<String, String> tServed : gServed.entrySet())
		{
			if (!tServed.getKey().startsWith(tPrefix) || tServed.getKey().equals(tPrefix + "DrareNorBasic"))
				continue;
			Properties tProduct = Product(tServed.getKey().substring(tPrefix.length()));
			if (tProduct != null && !tServed.getValue().equals(tProduct.getProperty("Version", "1.0")))
				return "m02";
		}
		return null;
	}

	/**
	 * The resource package (the hybrid pages) that the Thrift login hands out: a zip of the files in
	 * the folder that settings.properties names as ResourcePackage, or null when it names none.
	 */
	byte[] ResourcePackage() throws IOException
	{
		String tFolder = Settings().getProperty("ResourcePackage", "").trim();
		if (tFolder.isEmpty())
			return null;
		File[] tFiles = new File(gRoot, tFolder).listFiles(File::isFile);
		Arrays.sort(tFiles);
		ByteArrayOutputStream tBytes = new ByteArrayOutputStream();
		try (ZipOutputStream tZip = new ZipOutputStream(tBytes))
		{
			for (File tFile : tFiles)
			{
				ZipEntry tEntry = new ZipEntry(tFile.getName());
				// A fixed time: the same files make the same zip, and so the same hash.
				tEntry.setTime(0);
				tZip.putNextEntry(tEntry);
				tZip.write(Files.readAllBytes(tFile.toPath()));
				tZip.closeEntry();
			}
		}
		return tBytes.toByteArray();
	}

	/**
	 * Rows with TenantID and UserID (or LoginID) are the user's own; rows with Product and
	 * ProgramID are the account's programs; in a table with UserID alone, rows with a UserID.
	 */
	private static List<String[]> UserRows(Table pTable, Account pAccount)
	{
		int tTenant = pTable.Column("TenantID");
		int tUser = pTable.Column("UserID") >= 0 ? pTable.Column("UserID") : pTable.Column("LoginID");
		int tProduct = pTable.Column("Product");
		int tProgram = pTable.Column("ProgramID");
		List<String[]> tRows = new ArrayList<String[]>();
		for (String[] tRow : pTable.Rows)
		{
			if (tTenant >= 0 && tUser >= 0 && !(tRow[tTenant].equals(pAccount.TenantID) && tRow[tUser].equals(pAccount.UserID)))
				continue;
			if (tProduct >= 0 && tProgram >= 0 && !pAccount.HasProgram(tRow[tProduct], tRow[tProgram]))
				continue;
			tRows.add(tRow);
		}
		if (tTenant < 0 && tUser >= 0)
		{
			// A row with a UserID (and no TenantID column) is that user's own and stands in for the
			// shared row (empty UserID) with the same first two cells.
			List<String> tOwn = new ArrayList<String>();
			for (String[] tRow : tRows)
				tOwn.add(tRow[tUser].equals(pAccount.UserID) ? tRow[0] + "|" + tRow[1] : "");
			tRows.removeIf(r -> r[tUser].isEmpty() ? tOwn.contains(r[0] + "|" + r[1]) : !r[tUser].equals(pAccount.UserID));
		}
		return tRows;
	}

	private static void AppendTable(StringBuilder pSql, String pName, String[] pColumns, String[] pTypes, List<String[]> pRows)
	{
		StringBuilder tColumns = new StringBuilder();
		StringBuilder tNames = new StringBuilder();
		for (int i = 0; i < pColumns.length; i++)
		{
			String tSeparator = i == 0 ? "" : ", ";
			tColumns.append(String.format("%s\"%s\" %s", tSeparator, pColumns[i], pTypes == null ? "TEXT" : pTypes[i]));
			tNames.append(String.format("%s\"%s\"", tSeparator, pColumns[i]));
		}
		pSql.append(String.format("DROP TABLE IF EXISTS \"%s\"\n", pName));
		pSql.append(String.format("CREATE TABLE \"%s\" (%s)\n", pName, tColumns));
		for (String[] tRow : pRows)
		{
			StringBuilder tValues = new StringBuilder();
			for (int i = 0; i < tRow.length; i++)
				tValues.append(i == 0 ? "" : ", ").append(SqlText(tRow[i]));
			pSql.append(String.format("INSERT INTO \"%s\" (%s) VALUES (%s)\n", pName, tNames, tValues));
		}
	}

	/**
	 * A SQL string literal kept on one line: the app runs the file line by line.
	 */
	private static String SqlText(String pValue)
	{
		return "'" + pValue.replace("'", "''").replace("\r", "' || char(13) || '").replace("\n", "' || char(10) || '") + "'";
	}

	private Account ToAccount(Table pTable, String[] pRow)
	{
		Account tAccount = new Account();
		tAccount.TenantID = pRow[pTable.Column("TenantID")];
		tAccount.UserID = pRow[pTable.Column("UserID")];
		tAccount.Password = pRow[pTable.Column("Password")];
		tAccount.Language = pRow[pTable.Column("Language")];
		tAccount.QueryCount = pRow[pTable.Column("QueryCount")];
		tAccount.Programs = pRow[pTable.Column("Programs")];
		return tAccount;
	}

	private Table ReadTable(File pFile) throws IOException
	{
		Table tTable = new Table();
		tTable.Name = pFile.getName().replaceAll("\\.txt$", "");
		for (String tLine : Files.readAllLines(pFile.toPath(), StandardCharsets.UTF_8))
		{
			if (tLine.trim().isEmpty() || tLine.startsWith("#"))
				continue;
			if (tTable.Columns == null)
			{
				String[] tHeader = tLine.split("\\|", -1);
				tTable.Columns = new String[tHeader.length];
				tTable.Types = new String[tHeader.length];
				for (int i = 0; i < tHeader.length; i++)
				{
					String[] tPart = tHeader[i].trim().split(":", 2);
					tTable.Columns[i] = tPart[0];
					tTable.Types[i] = tPart.length > 1 ? tPart[1] : "TEXT";
				}
				continue;
			}
			String[] tRow = Cells(tLine, tTable.Columns.length);
			for (int i = 0; i < tRow.length; i++)
			{
				if (tRow[i].startsWith("@"))
					tRow[i] = new String(Files.readAllBytes(new File(gRoot, tRow[i].substring(1)).toPath()), StandardCharsets.UTF_8).trim();
			}
			tTable.Rows.add(tRow);
		}
		return tTable;
	}

	private static String[] Cells(String pLine, int pCount)
	{
		String[] tCells = Arrays.copyOf(pLine.split("\\|", -1), pCount);
		for (int i = 0; i < pCount; i++)
			tCells[i] = tCells[i] == null ? "" : tCells[i].trim();
		return tCells;
	}
}
