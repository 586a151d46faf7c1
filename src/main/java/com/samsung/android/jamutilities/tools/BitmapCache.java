/*
 * Holds decoded bitmaps keyed by Uri in an LRU cache whose budget is counted in kilobytes. On a
 * miss, the LruCache machinery calls create, which decodes the Uri through the content resolver,
 * sized according to the cache type. sizeOf charges each entry its byte count in KB. Removed or
 * evicted entries pass through entryRemoved to recycleEntry. From API 11 onward, recycleEntry
 * keeps a soft reference to them in reusableBitmaps, keyed by Uri.
 */
package com.samsung.android.jamutilities.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.LruCache;

import com.samsung.android.jamutilities.logging.JamLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache extends LruCache
{
	private int maxHeight;
	private int maxWidth;
	private Context context;
	private BitmapCacheType cacheType;
	private int sampleSize;
	
	public enum BitmapCacheType
	{
		ICON_BITMAP_CACHE, MEDIUM_BITMAP_CACHE, SMALL_BITMAP_CACHE, LARGE_BITMAP_CACHE, DEFAULT_BITMAP_CACHE;
	}
	
	private HashMap reusableBitmaps;
	
	/**
	 * maxSizeKb bounds the sum of the entries' sizes in kilobytes. The medium and large caches scale
	 * bitmaps to fit maxWidth x maxHeight; sampleSize is the decoder's sample size.
	 */
	public BitmapCache(Context context, BitmapCacheType cacheType, int maxSizeKb, int maxWidth, int maxHeight, int sampleSize)
	{
		// LruCache measures this maximum in the units returned by sizeOf, which here are
		// kilobytes.
		super(maxSizeKb);
		this.context = context;
		this.cacheType = cacheType;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.sampleSize = sampleSize;
		this.reusableBitmaps = new HashMap();
	}
	
	/**
	 * Picks the smaller of the two ratios so the result fits both limits. For a 200x100 limit and
	 * a 400x400 image, the ratios are 0.5 and 0.25, so the scale is 0.25 and the image becomes
	 * 100x100. When the bounds are unknown (zero), the scale is 1.
	 */
	private double computeScale(BitmapFactory.Options options)
	{
		double scale = 1;
		if (options.outWidth != 0 && options.outHeight != 0)
		{
			double widthScale = this.maxWidth / (double) options.outWidth;
			double heightScale = this.maxHeight / (double) options.outHeight;
			scale = widthScale <= heightScale ? widthScale : heightScale;
		}
		return scale;
	}
	
	private boolean supportsReusableBitmaps()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB; // 11
	}
	
	/**
	 * Integer division truncates. A 100x100 ARGB_8888 bitmap (40000 bytes) counts as 39, and a
	 * bitmap under 1024 bytes counts as 0 against the budget.
	 */
	protected int bitmapSizeInKb(Uri key, Bitmap value)
	{
		return value.getByteCount() / 1024;
	}
	
	protected Bitmap loadBitmap(Uri uri)
	{
		Bitmap bitmap = null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			if (this.cacheType.equals(BitmapCacheType.MEDIUM_BITMAP_CACHE) || this.cacheType.equals(BitmapCacheType.LARGE_BITMAP_CACHE))
			{
				options.inJustDecodeBounds = true; // Get bounds
				try (InputStream in = this.context.getContentResolver().openInputStream(uri))
				{
					BitmapFactory.decodeStream(in, null, options);
				}
				catch (IOException exc)
				{
					// If the bounds read fails, outWidth and outHeight stay 0, so computeScale
					// returns 1 and no target size is set.
					JamLog.logDebug("mySuperTag::BitmapCache", "Failed to read bitmap from URI: " + uri.toString());
				}
				options.inJustDecodeBounds = false; // Get bitmap
				
				double scaleFactor = computeScale(options);
				// The compound assignment casts back to int and truncates. For example, 333 * 0.3
				// gives 99.
				options.outWidth *= scaleFactor;
				options.outHeight *= scaleFactor;
				JamLog.logDebug("mySuperTag::BitmapCache", "ScaleFactor: " + scaleFactor);
			}
			else if (!this.cacheType.equals(BitmapCacheType.DEFAULT_BITMAP_CACHE))
			{
				options.outWidth = this.maxWidth;
				options.outHeight = this.maxHeight;
			}
			
			options.inMutable = true;
			// Uris containing "resource" and the large cache decode at full resolution. Otherwise
			// the decoder shrinks each dimension by sampleSize before any rescale.
			if (!uri.toString().contains("resource") && !this.cacheType.equals(BitmapCacheType.LARGE_BITMAP_CACHE))
			{
				options.inSampleSize = this.sampleSize;
			}
			
			// The decoder overwrites outWidth/outHeight with the decoded size, so the size asked for
			// is kept and the bitmap scaled to it.
			int width = options.outWidth;
			int height = options.outHeight;
			try (InputStream in = this.context.getContentResolver().openInputStream(uri))
			{
				bitmap = BitmapFactory.decodeStream(in, null, options);
			}
			// The rescale runs only when a positive target size was set above, so default-cache
			// bitmaps keep their decoded size.
			if (bitmap != null && width > 0 && height > 0)
			{
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			if (bitmap != null)
				put(uri, bitmap);
		}
		catch (IOException exc)
		{
			JamLog.logDebug("mySuperTag::BitmapCache", "Failed to read bitmap from URI: " + uri.toString());
		}
		// Null when the Uri cannot be opened or its data cannot be decoded.
		return bitmap;
	}
	
	protected void recycleEntry(boolean evicted, Uri key, Bitmap oldValue, Bitmap newValue)
	{
		if (supportsReusableBitmaps())
		{
			JamLog.logDebug("mySuperTag::BitmapCache", "Adding removed entry to reusable");
			// A null key is not stored, so only keyed entries reach the reusable map.
			if (key != null)
				this.reusableBitmaps.put(key, new SoftReference(oldValue));
		}
	}
	
	@Override
	protected Object create(Object key)
	{
		return loadBitmap((Uri) key);
	}
	
	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue)
	{
		recycleEntry(evicted, (Uri) key, (Bitmap) oldValue, (Bitmap) newValue);
	}
	
	@Override
	protected int sizeOf(Object key, Object value)
	{
		return bitmapSizeInKb((Uri) key, (Bitmap) value);
	}
	
}
