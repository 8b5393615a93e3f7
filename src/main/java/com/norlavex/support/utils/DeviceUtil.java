package com.norlavex.support.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Device information. Sizes are in MB. Values that cannot be read give 0 or "".
 */
public class DeviceUtil {
	/**
	 * Bytes per MB. Example: 2147483648 bytes of RAM give 2048.
	 */
	private static final float MB = 1024f * 1024f;

	/** GPU max clock files of common drivers (Adreno, Mali, devfreq). */
	private static final String[] GPU_MAX_FREQ_FILES = {
			"/sys/class/kgsl/kgsl-3d0/max_gpuclk",
			"/sys/kernel/gpu/gpu_max_clock",
			"/sys/class/devfreq/gpufreq/max_freq"
	};

	/** 设备型号：例如 Meizu M1 Note */
	public static String getModel() {
		return Build.MODEL;
	}

	/** 系统版本：例如 4.3.1 */
	public static String getVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 设备品牌 */
	public static String getBrand() {
		return Build.BRAND;
	}

	/** 设备支持的 ABI 列表，不会返回 null */
	public static String[] getABIS() {
		// API 21 and later list every supported ABI. Older versions give only Build.CPU_ABI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != Build.SUPPORTED_ABIS && Build.SUPPORTED_ABIS.length > 0) {
			return Build.SUPPORTED_ABIS;
		}
		return null == Build.CPU_ABI ? new String[0] : new String[] { Build.CPU_ABI };
	}

	/** 可用运行内存（MB） */
	public static float getAvailableRAM(Context context) {
		ActivityManager.MemoryInfo info = getMemoryInfo(context);
		return null == info ? 0 : info.availMem / MB;
	}

	/** 总运行内存（MB） */
	public static float getTotalRAM(Context context) {
		ActivityManager.MemoryInfo info = getMemoryInfo(context);
		return null == info ? 0 : info.totalMem / MB;
	}

	/** 可用内部存储（MB） */
	public static float getAvailableROM() {
		return getSize(Environment.getDataDirectory(), true);
	}

	/** 总内部存储（MB） */
	public static float getTotalROM() {
		return getSize(Environment.getDataDirectory(), false);
	}

	/** 可用外部存储（MB），未挂载时为 0 */
	public static float getAvailableSD() {
		return isSDMounted() ? getSize(Environment.getExternalStorageDirectory(), true) : 0;
	}

	/** 总外部存储（MB），未挂载时为 0 */
	public static float getTotalSD() {
		return isSDMounted() ? getSize(Environment.getExternalStorageDirectory(), false) : 0;
	}

	/** CPU 型号：/proc/cpuinfo 中的 Hardware、model name 或 Processor，读不到时为 Build.HARDWARE */
	public static String getCoreModel() {
		String hardware = null;
		String model = null;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int colon = line.indexOf(':');
					if (colon < 0) {
						continue;
					}
					String key = line.substring(0, colon).trim();
					String value = line.substring(colon + 1).trim();
					// Only the first value of each key is kept. Hardware is returned in preference
					// to model name or Processor.
					if (key.equals("Hardware") && hardware == null) {
						hardware = value;
					} else if ((key.equals("model name") || key.equals("Processor")) && model == null) {
						model = value;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			LogUtil.error("DeviceUtil -> getCoreModel():" + e.getMessage());
		}
		if (!FormatUtil.isEmpty(hardware)) {
			return hardware;
		}
		if (!FormatUtil.isEmpty(model)) {
			return model;
		}
		return null == Build.HARDWARE ? "" : Build.HARDWARE;
	}

	/** CPU 核心数：/sys/devices/system/cpu 下的 cpuN 数目，读不到时为 JVM 可用处理器数 */
	public static int getCoreNum() {
		// Matches cpu0 or cpu12 but not cpufreq or cpuidle, which sit in the same directory.
		final Pattern cpuName = Pattern.compile("cpu[0-9]+");
		File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
		int count = 0;
		if (null != cpus) {
			for (File f : cpus) {
				if (cpuName.matcher(f.getName()).matches()) {
					count++;
				}
			}
		}
		// An unreadable directory, or one with no cpuN entries, falls back to the JVM count.
		return count > 0 ? count : Runtime.getRuntime().availableProcessors();
	}

	/** CPU 最大频率（kHz，来自 cpufreq），读不到时为 "" */
	public static String getCPUMaxFreq() {
		return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
	}

	/** GPU 最大频率（驱动文件中的原值），读不到时为 "" */
	public static String getGPUMaxFreq() {
		// The files are tried in order, and the first non-empty value wins.
		for (String path : GPU_MAX_FREQ_FILES) {
			String value = readFirstLine(path);
			if (!FormatUtil.isEmpty(value)) {
				return value;
			}
		}
		return "";
	}

	private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (null == am) {
			return null;
		}
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info;
	}

	private static boolean isSDMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Free (available) or total size of the file system holding dir, in MB; 0 when unreadable. */
	private static float getSize(File dir, boolean available) {
		try {
			StatFs stat = new StatFs(dir.getPath());
			// The int getters exist on every API level; they are widened before multiplying.
			long blocks = available ? stat.getAvailableBlocks() : stat.getBlockCount();
			// Example: 1000000 blocks of 4096 bytes are 4096000000 bytes, beyond int range, which
			// is 3906.25 MB.
			return blocks * (long) stat.getBlockSize() / MB;
		} catch (Exception e) {
			LogUtil.error("DeviceUtil -> getSize():" + e.getMessage());
			return 0;
		}
	}

	/** First line of a text file, trimmed; "" when it cannot be read. */
	private static String readFirstLine(String path) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				String line = reader.readLine();
				return null == line ? "" : line.trim();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// A missing file also lands here, since FileNotFoundException is an IOException, and
			// gives "".
			return "";
		}
	}
}
