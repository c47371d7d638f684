package com.fentalix.controler.tools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the device's available memory from /proc/meminfo.
 */
public class MemoryTool {

	/**
	 * Available memory in KB: MemAvailable where the kernel gives it, else MemFree plus Cached.
	 * 0 when /proc/meminfo can't be read.
	 */
	public static long getAvailableMemory() {
		long available = -1L;
		long free = 0L;
		long cached = 0L;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 1024);
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("MemAvailable:"))
						available = kilobytes(line);
					else if (line.startsWith("MemFree:"))
						free = kilobytes(line);
					else if (line.startsWith("Cached:"))
						cached = kilobytes(line);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0L;
		}
		return available >= 0L ? available : free + cached;
	}

	/** The number of a line such as "MemFree:  204800 kB". */
	private static long kilobytes(String line) {
		String[] parts = line.trim().split("\\s+");
		return parts.length > 1 ? Long.parseLong(parts[1]) : 0L;
	}
}
