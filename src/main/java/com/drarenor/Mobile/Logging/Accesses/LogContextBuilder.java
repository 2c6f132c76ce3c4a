package com.drarenor.Mobile.Logging.Accesses;

import android.content.Context;
import android.util.Log;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Logging.ILoggerBuilder;
import com.drarenor.Mobile.Logging.LogLevel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the logger setting, an asset such as logger_setting.xml:
 * <pre>
 * &lt;loggers&gt;
 *   &lt;logger type="logcat" level="Debug" /&gt;
 *   &lt;logger type="file" level="Info" /&gt;
 * &lt;/loggers&gt;
 * </pre>
 * type "logcat" writes to android.util.Log, type "file" appends to the daily file yyyyMMdd.txt in
 * the log directory of LocalRepository. level is the lowest LogLevel the logger writes.
 */
public class LogContextBuilder
{
	private final Context gContext;

	public LogContextBuilder(Context pContext)
	{
		gContext = pContext;
	}

	public ArrayList<ILoggerBuilder> getSettingFromFile(String pFileName)
	{
		ArrayList<ILoggerBuilder> tBuilders = new ArrayList<ILoggerBuilder>();
		try
		{
			InputStream tStream = gContext.getAssets().open(pFileName);
			Document tDocument;
			try
			{
				tDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(tStream);
			}
			finally
			{
				tStream.close();
			}
			NodeList tNodes = tDocument.getElementsByTagName("logger");
			for (int i = 0; i < tNodes.getLength(); i++)
			{
				Element tElement = (Element) tNodes.item(i);
				LogLevel tLevel = LogLevel.Debug;
				if (tElement.hasAttribute("level"))
					tLevel = LogLevel.valueOf(tElement.getAttribute("level").trim());
				String tType = tElement.getAttribute("type").trim();
				if (tType.equalsIgnoreCase("logcat"))
					tBuilders.add(new LogcatLoggerBuilder(tLevel));
				else if (tType.equalsIgnoreCase("file"))
					tBuilders.add(new DailyFileLoggerBuilder(tLevel));
				else
					Log.w("LogContextBuilder", "Unknown logger type: " + tType);
			}
		}
		catch (Exception ex)
		{
			Log.e("LogContextBuilder", "Cannot read logger setting " + pFileName, ex);
		}
		return tBuilders;
	}

	public static class LogcatLoggerBuilder implements ILoggerBuilder
	{
		private final LogLevel gLevel;

		public LogcatLoggerBuilder(LogLevel pLevel)
		{
			gLevel = pLevel;
		}

		@Override
		public ILogger Build(Context pContext)
		{
			return new ILogger()
			{
				@Override
				public void Write(String pWhere, LogLevel pLevel, String pMessage, Throwable pThrowable)
				{
					if (pLevel.compareTo(gLevel) < 0)
						return;
					String tMessage = String.valueOf(pMessage);
					switch (pLevel)
					{
					case Trace:
						Log.v(pWhere, tMessage, pThrowable);
						break;
					case Debug:
						Log.d(pWhere, tMessage, pThrowable);
						break;
					case Info:
						Log.i(pWhere, tMessage, pThrowable);
						break;
					default:
						Log.e(pWhere, tMessage, pThrowable);
						break;
					}
				}
			};
		}
	}

	public static class DailyFileLoggerBuilder implements ILoggerBuilder
	{
		private static final Object gFileLock = new Object();

		private final LogLevel gLevel;

		public DailyFileLoggerBuilder(LogLevel pLevel)
		{
			gLevel = pLevel;
		}

		@Override
		public ILogger Build(Context pContext)
		{
			return new ILogger()
			{
				@Override
				public void Write(String pWhere, LogLevel pLevel, String pMessage, Throwable pThrowable)
				{
					if (pLevel.compareTo(gLevel) < 0)
						return;
					Calendar tNow = Calendar.getInstance();
					StringBuilder tContent = new StringBuilder();
					tContent.append(String.format("%s %s\r\n%s\r\n%s\r\n",
							new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(tNow.getTime()),
							pLevel.toString(), pWhere, pMessage));
					if (pThrowable != null)
					{
						StringWriter tTrace = new StringWriter();
						pThrowable.printStackTrace(new PrintWriter(tTrace));
						tContent.append(tTrace.toString().replace("\n", "\r\n"));
					}
					tContent.append("\n");
					// The log directory is known only after LocalRepository.SetRoot; until then
					// entries are not written to the file.
					try
					{
						String tFilePath = LocalRepository.GetCurrent().GetLogDirectory().Get(
								String.format("%s.txt", new SimpleDateFormat("yyyyMMdd").format(tNow.getTime())), true)
								.GetFilePath();
						synchronized (gFileLock)
						{
							OutputStreamWriter tWriter = new OutputStreamWriter(new FileOutputStream(tFilePath, true), "UTF-8");
							try
							{
								tWriter.write(tContent.toString());
							}
							finally
							{
								tWriter.close();
							}
						}
					}
					catch (Exception ex)
					{
					}
				}
			};
		}
	}
}
