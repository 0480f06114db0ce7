/*
 * Resolves and reads wallpaper resources by numeric id: ids below a fixed threshold come from the
 * assets of a second package's context, and higher ids come from per-user files on disk. A
 * process-wide singleton, created by init or lazily by getInstance, holds the host context, a
 * package context that is retried until it can be created, a cached configuration and a cache of
 * parsed descriptions. Static path builders turn an id, type and file name into an asset-relative
 * path or an absolute file path. The readers (readResource, readSystemAsset, readFileBytes,
 * openDescriptionStream) use those paths and report the failures they catch by returning null or
 * false.
 */
package app.evtato;

import app.effects.DynamicHolder;

import app.media.chunk.ResourcePath;

import android.content.Context;
import android.os.SystemClock;

import app.wallpaper.DeviceUtils;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.WallpaperApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public final class BoxResourceManager
{

	/**
	 * Monitor used only while the singleton is created; the description cache and readText lock on
	 * the manager itself instead.
	 */
	public static final Object lock = new Object();
	/**
	 * Volatile so the unsynchronized first check in getInstance and init sees a fully built
	 * manager.
	 */
	public static volatile BoxResourceManager instance;

	/**
	 * Context of the running app; getString reads system-id strings from its resources, and
	 * getBoxContext uses it to rebuild boxContext.
	 */
	public Context hostContext;
	/**
	 * Context of the other package whose assets hold system resources; null when creation failed,
	 * in which case getBoxContext tries again on each access.
	 */
	public Context boxContext;
	/**
	 * Cached result of getConfigure; stays null until configure.json has been read and parsed.
	 */
	public DynamicHolder configure;
	/**
	 * Parsed description.xml per download resource, keyed "type_id" (type "t" and id 200000001
	 * give "t_200000001"); read and written only inside synchronized(this) in getString.
	 */
	public HashMap<String, ThemeDescriptionParser> descriptions;

	/**
	 * Joins the two parts with no separator, so the folder must end in '/'; containsResource
	 * passes a folder ending in '/' plus "aod". Any exception during the check is caught and
	 * reported as false.
	 */
	public static boolean fileExists(String localFolder, String localFile)
	{
		boolean result = false;
		try
		{
			File svgFile = new File(localFolder + localFile);
			if (svgFile.exists())
			{
				result = true;
			}
		} catch (Exception e)
		{
			e_2.logErrorWithThrowable("BoxResourceManager", "readSystemResource: error-2", e);
		}
		return result;
	}

	/**
	 * Whether the file at this full path exists.
	 */
	public static boolean resFileExists(String path)
	{
		return fileExists(path, "");
	}

	/**
	 * Builds a context for another installed package with its code included and security checks
	 * ignored, so its assets can be opened from this app; returns null when the package is missing
	 * or creation fails, and callers check for that.
	 */
	public static Context createBoxContext(Context hostContext)
	{
        try
		{
            return hostContext.createPackageContext("com.vivo.livewallpaper.evtato", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
        }
		catch (Exception e)
		{
            e_2.logWarn("BoxResourceManager", " createContextFromPackageName fail: " + e.getMessage());
            return null;
        }
    }

	/**
	 * The root is per user, taken from DeviceUtils' user id: for user 0, id 200000001 and tags
	 * "a.mp4" the path ends in
	 * "0/.livewallpaper/apk_res/200000001/livewallpaper/video_livewallpaper/a.mp4". An empty tags
	 * value gives the folder itself with a trailing slash.
	 */
	public static String getDownloadVideoPath(int resourceId, String tags)
	{
		int userId = DeviceUtils.sInstance.mUserId;
		return "/data/bbkcore/bbkthemeres/LivePaper/" + userId + "/.livewallpaper" + "/apk_res/" + resourceId + "/livewallpaper/video_livewallpaper/" + tags;
	}
	/**
	 * Same per-user root as getDownloadVideoPath, but the file sits directly in the resource
	 * folder, as description.xml does.
	 */
	public static String getDownloadPath(int resourceId, String filename)
	{
		int userId = DeviceUtils.sInstance.mUserId;
		return "/data/bbkcore/bbkthemeres/LivePaper/" + userId + "/.livewallpaper" + "/apk_res/" + resourceId + "/" + filename;
	}
    /**
     * Double-checked creation: the outer check skips the lock once the manager exists, and the
     * inner check stops two threads that both saw null from each building one. This path uses the
     * application context, so whichever of getInstance or init runs first decides hostContext.
     */
    public static BoxResourceManager getInstance()
	{
        if (instance == null)
		{
            synchronized (lock)
			{
                if (instance == null)
				{
                    BoxResourceManager manager = new BoxResourceManager();
                    manager.descriptions = new HashMap<>();
                    manager.hostContext = WallpaperApplication.appContext;
                    manager.boxContext = createBoxContext(manager.hostContext);
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing once an instance exists, so a later call cannot replace the context chosen by
     * an earlier init or getInstance.
     */
    public static void init(Context hostContext)
	{
        if (instance == null)
		{
            synchronized (lock)
			{
                if (instance == null)
				{
                    BoxResourceManager manager = new BoxResourceManager();
                    manager.descriptions = new HashMap<>();
                    manager.hostContext = hostContext;
                    manager.boxContext = createBoxContext(manager.hostContext);
                    instance = manager;
                }
            }
        }
    }


	/**
	 * Below the threshold the path is relative to the package's assets and isSystem is true;
	 * otherwise it is an absolute download path and isSystem is false. The type only affects
	 * system paths.
	 */
	public static ResourcePath getResourcePath(int resourceId, String type, String name)
	{
		ResourcePath resourcePath = new ResourcePath(2);
        if (isSystemResourceId(resourceId))
		{
			resourcePath.isSystem = true;
            resourcePath.path = getSystemVideoPath(resourceId, type, name);
			e_2.logDebug("BoxResourceManager", "getResourcePath:[1]:" + resourcePath.path);
            return resourcePath;
        }
		resourcePath.isSystem = false;
		resourcePath.path = getDownloadVideoPath(resourceId, name);
		e_2.logDebug("BoxResourceManager", "getResourcePath:[2]:" + resourcePath.path);
        return resourcePath;
	}
	
	/**
	 * Asset-relative path: type "t", id 5 and filename "a.mp4" give
	 * "box/t_5/livewallpaper/video_livewallpaper/a.mp4".
	 */
	public static String getSystemVideoPath(int resourceId, String type, String filename)
	{
        return "box" + '/' + type + '_' + resourceId + "/livewallpaper/video_livewallpaper/" + filename;
	}
	/**
	 * Like getSystemVideoPath without the video subfolders, so type "t", id 5 and
	 * "description.xml" give "box/t_5/description.xml".
	 */
	public static String getSystemPath(int resourceId, String type, String filename)
	{
        return "box" + '/' + type + '_' + resourceId + '/' + filename;
	}

	public static boolean isAssetResource(int resourceId)
	{
		return isSystemResourceId(resourceId);
	}
	/**
	 * The single test behind every system-or-download choice: 199999999 counts as system,
	 * 200000000 does not. It takes a long, so int ids widen without loss.
	 */
	public static boolean isSystemResourceId(long resourceId)
	{
        return resourceId < 200000000L;
	}


	public static byte[] readFileBytes(String path)
	{
		byte[] bytes = null;
		DataInputStream localDataInputStream = null;
		try
		{
			File localFile = new File(path);
			// A missing file has length 0, so the open fails after this array exists. The method
			// then returns null, not the empty array.
			bytes = new byte[(int) localFile.length()];
			localDataInputStream = new DataInputStream(new FileInputStream(localFile));
			localDataInputStream.readFully(bytes);
			localDataInputStream.close();
		}
		catch (IOException e)
		{
			e_2.logError("BoxResourceManager", "readDownloadResource: error-1---> " + e.getMessage());
			bytes = null;
		}
		finally
		{
			if (localDataInputStream != null)
			{
				try
				{
					localDataInputStream.close();
				}
				catch (IOException e)
				{
					e_2.logErrorWithThrowable("BoxResourceManager", "readDownloadResource: error-2", e);
				}
			}
		}
		return bytes;
	}
	/**
	 * Decodes with the platform default charset; a null from readFileBytes is passed through as
	 * null.
	 */
	public static String readFileText(String path)
	{
        byte[] data = readFileBytes(path);
        if (data == null)
		{
            return null;
        }
        return new String(data);
    }
	public static String readBoxFileText(String path)
	{
		return readFileText(path);
	}
	/**
	 * Checks whether a resource has an "aod" entry in its video folder. For system ids it lists
	 * the asset names under that folder and compares each one, so a file or a directory of that
	 * name both count; a missing package context or a listing error gives false. For download ids
	 * it checks the file ".../video_livewallpaper/aod" on disk.
	 */
	public final boolean containsResource(int resourceId, String type)
	{
		if (isSystemResourceId(resourceId))
		{
			final String resourcename = getSystemVideoPath(resourceId, type, "");
			e_2.logDebug("BoxResourceManager", "containResource:[1]:" + resourcename);
			boxContext = getBoxContext();
			if (boxContext == null)
			{
				e_2.logError("BoxResourceManager", "containSystemResource: error-1");
				return false;
			}
			try
			{
				for (final String file : Arrays.asList(boxContext.getAssets().list(resourcename)))
				{
					e_2.logDebug("BoxResourceManager", "containSystemResource:" + file);
					if ("aod".equals(file))
					{
						return true;
					}
				}
			}
			catch (Exception e)
			{
				e_2.logErrorWithThrowable("BoxResourceManager", "containSystemResource: error-2", e);
			}
			return false;
		}
		final String resourcename = getDownloadVideoPath(resourceId, "");
		e_2.logDebug("BoxResourceManager", "containResource:[2]:" + resourcename);
        return fileExists(resourcename, "aod");
    }
	public final boolean hasAodResource(int resourceId, String type)
	{
		return containsResource(resourceId, type);
	}
	public final Context getContext()
	{
		return getBoxContext();
	}
	public final Context getContextFromPackageName()
	{
		return getBoxContext();
	}
	/**
	 * Every asset reader goes through here, so a package context that failed to build earlier is
	 * tried again on the next access.
	 */
	public final Context getBoxContext()
	{
		if (boxContext == null)
		{
			boxContext = createBoxContext(hostContext);
		}
		return boxContext;
	}
	/**
	 * Reads configure.json from the root of the package's assets once and caches the holder. A
	 * missing file returns null without caching, so the next call reads again; a parse failure
	 * leaves configure null.
	 */
	public final DynamicHolder getConfigure()
	{
		if (configure != null)
		{
			// Assumes the cached holder's first slot is the BoxConfig stored below.
			e_2.logDebug("BoxResourceManager", "getResourceConfigure: box = " + ((BoxConfig) configure.first).box);
			return configure;
		}
		String json;
		byte[] bytes = readSystemAsset("configure.json");
		json = bytes == null ? null :new String(bytes);
		if (json == null)
		{
			e_2.logWarn("BoxResourceManager", "getResourceConfigure: configure.json is not exist");
			return null;
		}
		e_2.logDebug("BoxResourceManager", "getResourceConfigure: configure.json = " + json);
		try
		{
			BoxConfig tBoxConfig = new BoxConfig();
			tBoxConfig.box = c_2.getJsonString(new JSONObject(json), "box");
			configure = new DynamicHolder(28, false);
			configure.first = tBoxConfig;
		}
		catch (Exception e)
		{
			e_2.logError("BoxResourceManager", "getResourceConfigure: fail to get resource " + e);
		}
		return configure;
	}
	public final String getResourceString(int resourceId, String type, String key)
	{
		return getString(resourceId, type, key);
	}
	/**
	 * For system ids it looks up a string resource named type_id_key in the host app's package,
	 * such as "t_5_title" for type "t", id 5 and key "title". A missing name gives identifier 0,
	 * getString then throws, and null is returned. Download ids ignore key and return the name
	 * parsed from that resource's description.xml, or null if it cannot be opened or parsed.
	 */
	public final String getString(int resourceId, String type, String key)
	{
		String query = null;
		if (isSystemResourceId(resourceId))
		{
			Context context = this.hostContext;
			String stringId = type + '_' + resourceId + '_' + key;
			e_2.logDebug("BoxResourceManager", "getSystemString: stringId=" + stringId);
			if (isSystemResourceId(resourceId))
			{
				try
				{
					int identifier = context.getResources().getIdentifier(stringId, "string", context.getPackageName());
					query = context.getResources().getString(identifier);
				}
				catch (Exception e)
				{
					e_2.logError("BoxResourceManager", "getSystemString: fail to get string, stringId=" + stringId);
				}
			}
			else
			{
				e_2.logError("BoxResourceManager", "getSystemString: fail to get string, stringId=" + stringId);
			}
			e_2.logDebug("BoxResourceManager", "getString: system, value=" + query);
		}
		else
		{
			long start = SystemClock.elapsedRealtime();
			ThemeDescriptionParser themeDescription = null;
			// The lock makes the check, parse and put a single step, so concurrent calls for the
			// same resource parse the file only once. Failed parses are not cached and are tried
			// again on the next call.
			synchronized (this)
			{
				InputStream is;
				String themeDescKey = type + '_' + resourceId;
				if (descriptions.containsKey(themeDescKey))
				{
					themeDescription = descriptions.get(themeDescKey);
				} else
				{
					is = openDescriptionStream(resourceId, type);
					if (is == null)
					{
						e_2.logError("BoxResourceManager", "readThemeDescriptionXml: fail to read description.xml");
					}
					else
					{
						themeDescription = ThemeDescriptionParser.parse(is);
						if (themeDescription != null)
						{
							descriptions.put(themeDescKey, themeDescription);
						}
						else
						{
							e_2.logError("BoxResourceManager", "readThemeDescriptionXml: fail to parse description.xml");
						}
						try
						{
							// The stream is closed here once parse has returned.
							is.close();
						}
						catch (IOException e)
						{
							e_2.logErrorWithThrowable("BoxResourceManager", "readSystemResource: error-3", e);
						}
					}
				}
			}
			if (themeDescription != null)
			{
				query = themeDescription.name;
			}
			e_2.logDebug("BoxResourceManager", "getString: download, value=" + query + ", duration=" + (SystemClock.elapsedRealtime() - start));
		}
		return query;
	}
	/**
	 * Opens "box/type_id/description.xml" from the package's assets for system ids, or the same
	 * file from the download folder otherwise. Returns null when the package context is missing or
	 * the open fails. The caller owns the stream and must close it, as getString does.
	 */
	public final InputStream openDescriptionStream(final int resourceId, final String type)
	{
		InputStream inputStream = null;
		if (isSystemResourceId(resourceId))
		{
			final String sysPath = getSystemPath(resourceId, type, "description.xml");
			e_2.logDebug("BoxResourceManager", "openThemeInputStream:[1]:" + sysPath);
			boxContext = getBoxContext();
			if (boxContext == null)
			{
				e_2.logError("BoxResourceManager", "openSystemInputStream: error-1");
				return inputStream;
			}
			try
			{
				inputStream = boxContext.getAssets().open(sysPath);
				return inputStream;
			}
			catch (IOException e)
			{
				e_2.logErrorWithThrowable("BoxResourceManager", "openSystemInputStream: error-2", e);
				return inputStream;
			}
		}
		final String downPath = getDownloadPath(resourceId, "description.xml");
		e_2.logDebug("BoxResourceManager", "openThemeInputStream:[2]:" + downPath);
		try
		{
			final File localFile = new File(downPath);
			inputStream = new DataInputStream(new FileInputStream(localFile));
		}
		catch (IOException e)
		{
			e_2.logErrorWithThrowable("BoxResourceManager", "readDownloadResource: error-1", e);
		}
		return inputStream;
	}
	public final byte[] getResourceBytes(int resourceId, String type, String filename)
	{
		return readResource(resourceId, type, filename);
	}
	/**
	 * Reads a file from the resource's video folder: asset bytes for system ids and disk bytes for
	 * download ids, with null on failure from either reader.
	 */
	public final byte[] readResource(int resourceId, final String type, final String filename)
	{
		if (isSystemResourceId(resourceId))
		{
			final String sysPath = getSystemVideoPath(resourceId, type, filename);
			e_2.logDebug("BoxResourceManager", "readResource:[1]:" + sysPath);
			return readSystemAsset(sysPath);
		}
		final String downPath = getDownloadVideoPath(resourceId, filename);
		e_2.logDebug("BoxResourceManager", "readResource:[2]:" + downPath);
		return readFileBytes(downPath);
	}
	/**
	 * The path is relative to the package's asset root. Returns null when the package context
	 * cannot be created or the asset cannot be opened; an empty asset gives an empty array.
	 */
	public final byte[] readSystemAsset(String path)
	{
		InputStream inputStream = null;
		byte[] data = null;
		boxContext = getBoxContext();
		if (boxContext == null)
		{
			e_2.logError("BoxResourceManager", "readSystemResource: error-1");
			return data;
		}
		try
		{
			inputStream = boxContext.getAssets().open(path);
			if (inputStream != null)
			{
				int length = inputStream.available();
				e_2.logDebug("BoxResourceManager", "readSystemResource: length:" + length);
				data = new byte[length];
				inputStream.read(data);
				inputStream.close();
			}
		}
		catch (IOException e)
		{
			e_2.logError("BoxResourceManager", "readSystemResource: error-2, " + e.getMessage());
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					e_2.logError("BoxResourceManager", "readSystemResource: error-3, " + e.getMessage());
				}
			}
		}
		return data;
	}
	public final String readResourceText(int resourceId, String type, String filename)
	{
		return readText(resourceId, type, filename);
	}
	public final String readText(int resourceId, String type, String filename)
	{
		// Shares the instance lock with the description cache in getString.
		synchronized (this)
		{
			e_2.logDebug("BoxResourceManager", "readTextResource:");
			final byte[] data = readResource(resourceId, type, filename);
			if (data != null)
			{
				// Decoded with the platform default charset.
				return new String(data);
			}
		}
		return null;
	}
}
