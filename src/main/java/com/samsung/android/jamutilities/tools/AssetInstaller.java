package com.samsung.android.jamutilities.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Binder;
import android.os.Build;
import android.os.UserManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

public class AssetInstaller 
{
	private final String assetDir;
	private final String targetDir;
	private final Context context;
	
	public AssetInstaller(Context applicationContext, String assetPath)
	{
		this.context = applicationContext;
		this.assetDir = assetPath;
		// For user 0, package com.example and asset path "presets", this gives
		// /data/user/0/com.example/presets.
		this.targetDir = this.context.getApplicationInfo().dataDir + File.separator + this.assetDir;
		// The permissions below are set only when the folder is first created. The folder becomes
		// readable and listable by everyone but writable only by the owner: the first setWritable
		// call clears write access for all, and the second grants it back to the owner.
		File dir = new File(this.targetDir);
		if (!dir.exists())
		{
			dir.mkdirs();
			dir.setReadable(true, false);
			dir.setExecutable(true, false);
			dir.setWritable(false, false);
			dir.setWritable(true, true);
		}
	}
	
	public static String fixMediaPath(String inPath)
	{
		String outPath = inPath;
		// This compares release strings as text, not as numbers. "5.0.2" lies strictly between
		// "5.0" and "5.1" and gets rewritten, while "5.0" and "5.1" themselves keep the original
		// path.
		if ((Build.VERSION.RELEASE.compareTo("5.0") > 0) && (Build.VERSION.RELEASE.compareTo("5.1") < 0))
			if (outPath.contains("/storage/emulated"))
                outPath = outPath.replace("/storage/emulated", "/data/media");
		
		return outPath;
	}
	
	private static void copyStream(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Returns true when the stored version is missing, empty or different, or when the package
	 * info cannot be read. In that last case nothing is written. If an existing version file
	 * cannot be read, the result is false and the file is left unchanged.
	 */
	public boolean checkVersion() {
		String currentVersion;
		try {
			currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			return(true);
		}
		
		BufferedReader versionRead = null;
		File targetVersionFile = new File(targetDir, "version");
		String fileName = targetVersionFile.getPath();
		boolean versionChanged = false;
		
		if (targetVersionFile.exists())
		{
			try 
			{
				versionRead = new BufferedReader(
						new InputStreamReader(
								new FileInputStream(fileName)));
				
				String oldVersion = versionRead.readLine();
				
				if (oldVersion == null || !oldVersion.equals(currentVersion))
				{
					versionChanged = true;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (versionRead != null) {
					try {
						versionRead.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			versionChanged = true;
		}
		
		if (versionChanged)
		{
			PrintWriter out = null;
			try {
				// PrintWriter truncates the file and writes the version with no line break, so
				// readLine later returns it exactly. A failed write is only printed, and true is
				// still returned.
				out = new PrintWriter(fileName);
				out.print(currentVersion);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			finally {
				if (out != null)
				{
					out.close();
				}
			}
		}
		
		return(versionChanged);
	}
	
	/**
	 * When the asset folder cannot be listed, nothing is copied. A file that fails to open or copy
	 * is skipped and the loop continues with the next name.
	 */
	public void copyAssets() 
	{
		AssetManager assetManager = context.getAssets();
		String[] files = null;
		try
		{
			files = assetManager.list(assetDir);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		for (String filename : files)
		{
			// The asset named "version" is skipped so it cannot overwrite the version record kept
			// by checkVersion.
			if (filename.equals("version"))
			{
				continue;
			}
			String assetFilename = assetDir + File.separator + filename;
			File targetFilename = new File(targetDir, filename);
			
			// Create destination file
			try 
			{
				// The file is created before its permissions are set, because the permission calls
				// act only on an existing file.
				if (targetFilename.exists() == false)
				{
					targetFilename.createNewFile();
				}
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// Set Permissions
			targetFilename.setReadable(true, false);
			targetFilename.setExecutable(true, false);
			targetFilename.setWritable(false, false);
			targetFilename.setWritable(true, true);
			
			InputStream in = null;
			OutputStream out = null;
			try
			{
				in = assetManager.open(assetFilename);
				out = new FileOutputStream(targetFilename);
				copyStream(in, out);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try {
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getTargetDirectory() 
	{
	    return(fixMediaPath(targetDir));
	}
}
