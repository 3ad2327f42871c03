/*
 * Appends a string to log.txt in the G.CachePath directory, but only while G.SD_STATE is true;
 * write errors are printed and swallowed.
 */
package com.zennotec.qdwireless.qdt.entity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogWriter
{

	public static void writeToFile(String log)
	{
		try
		{
			if (G.SD_STATE)
			{
				File d = new File(G.CachePath);
				if (!d.exists())
				{
					d.mkdirs();
				}
				// This is plain concatenation, so G.CachePath needs a trailing separator.
				File f = new File(G.CachePath + "log.txt");
				FileWriter fw = new FileWriter(f, true);
				try
				{
					fw.write(log);
				}
				finally
				{
					fw.close();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
