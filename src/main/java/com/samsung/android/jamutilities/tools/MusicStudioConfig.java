/*
 * Tracks the tempo and time signature that the active "com.sec.musicstudio" app publishes in its
 * configuration Bundle, and pushes changes to ConfigListeners held through weak references. The
 * constructor fails unless such an app is active with a configuration. Adding the first listener
 * registers an AppStateForwarder with the service. Its activation and change events call
 * applyConfiguration, which re-reads bpm, beatCount and beatLength, stores them and notifies only
 * for the values that changed. removeListener unregisters the forwarder when the last live
 * listener leaves.
 */
package com.samsung.android.jamutilities.tools;

import android.os.Bundle;

import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.android.sdk.professionalaudio.app.SapaAppService;
import com.samsung.android.sdk.professionalaudio.app.SapaAppStateListener;
import com.samsung.android.sdk.professionalaudio.app.SapaConnectionNotSetException;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicStudioConfig
{
	/**
	 * Field initializers run before the constructor body, so the forwarder exists, bound to this
	 * instance, before the service is known.
	 */
	private SapaAppStateListener appStateListener = new AppStateForwarder(this);
	/**
	 * The values start at 0, so the first applyConfiguration call reports any nonzero value as a
	 * change.
	 */
	private int bpm = 0;
	private int beatLength = 0;
	private int beatCount = 0;
	final private SapaAppService appService;
	
	
	public enum ConfigEntry
	{
		BPM("bpm"), BEAT_LENGTH("beatLength"), BEAT_COUNT("beatCount");
		
	    private final String value;
	    ConfigEntry(String val) {value = val;}
	    @Override
	    public String toString() {return value;}
	}
	
	/**
	 * Holds WeakReferences to ConfigListeners. Copy-on-write iterators work on a snapshot, so
	 * entries can be removed from the list during iteration without a
	 * ConcurrentModificationException.
	 */
	private List listeners = new CopyOnWriteArrayList();
	
	public interface ConfigListener
	{
		void onBPMChange(int bpm);
		void onTimeSignatureChange(int beatsPerBar, int beatUnit);
	}
	
	private static boolean isMusicStudioApp(SapaApp app)
	{
		return app.getPackageName().contentEquals("com.sec.musicstudio");
	}
	
	private static boolean isMusicStudioActive(SapaAppInfo appInfo)
	{
		SapaApp app = appInfo.getApp();
		return MusicStudioConfig.isMusicStudioApp(app);
	}
	
	/**
	 * Returns the first active app with the music studio package and a non-null configuration.
	 * Otherwise it throws NotAvailableException.
	 */
	private SapaAppInfo findActiveApp(SapaAppService appService) throws NotAvailableException, SapaConnectionNotSetException
	{
		for (SapaAppInfo activeAppInfo : appService.getAllActiveApp())
		{
			if (MusicStudioConfig.isMusicStudioActive(activeAppInfo) && (activeAppInfo.getConfiguration() != null))
			{
				return activeAppInfo;
			}
		}
		throw new NotAvailableException();
	}
	
	public class NotAvailableException extends Exception 
	{
	    public NotAvailableException() { super("Soundcamp configuration is not available"); }
	}
	
	private void setBeatCount(int beatCount)
	{
		this.beatCount  = beatCount;
	}
	
	private void setBeatLength(int beatLength)
	{
		this.beatLength = beatLength;
	}
	
	private void setBpm(int bpm)
	{
		this.bpm = bpm;
	}
	
	private void notifyBpmChanged()
	{
		for (Iterator i = listeners.iterator(); i.hasNext();)
		{
			WeakReference weakRef = (WeakReference) i.next();
			// Cleared references are skipped here but stay in the list. Only removeListenerEntry
			// prunes them.
			if (weakRef.get() != null)
			{
				((MusicStudioConfig.ConfigListener) weakRef.get()).onBPMChange(bpm);
			}
		}
	}
	
	private void notifyTimeSignatureChanged()
	{
		for (Iterator i = listeners.iterator(); i.hasNext();)
		{
			WeakReference weakRef = (WeakReference) i.next();
			if (weakRef.get() != null)
			{
				((MusicStudioConfig.ConfigListener) weakRef.get()).onTimeSignatureChange(beatCount, beatLength);
			}
		}
	}
	
	/**
	 * For each live listener, the time signature is delivered before the BPM.
	 */
	private void notifyAllChanged()
	{
		for (Iterator i = listeners.iterator(); i.hasNext();)
		{
			WeakReference weakRef = (WeakReference) i.next();
			if (weakRef.get() != null)
			{
				((MusicStudioConfig.ConfigListener) weakRef.get()).onTimeSignatureChange(beatCount, beatLength);
			}
			if (weakRef.get() != null)
			{
				((MusicStudioConfig.ConfigListener) weakRef.get()).onBPMChange(bpm);
			}
		}
	}
	
	/**
	 * Events from other apps are ignored. The configuration is looked up afresh from the service,
	 * and missing keys read as 0. Example: with 120 bpm in 4/4 stored and a bundle holding bpm
	 * 120, beatCount 3 and beatLength 4, only the time signature differs, so listeners get
	 * onTimeSignatureChange(3, 4).
	 */
	void applyConfiguration(SapaApp app) {
		if (!MusicStudioConfig.isMusicStudioApp(app)) {
			return;
		}
		
		try {
			Bundle mSCConfig = findActiveApp(this.appService).getConfiguration();
			
			int tempoBpm = mSCConfig.getInt(MusicStudioConfig.ConfigEntry.BPM.toString(), 0);
			int tempoBeatCount = mSCConfig.getInt(MusicStudioConfig.ConfigEntry.BEAT_COUNT.toString(), 0);
			int tempoBeatLength = mSCConfig.getInt(MusicStudioConfig.ConfigEntry.BEAT_LENGTH.toString(), 0);
			
			boolean tempoChanged = false; 
			
			if (tempoBpm != this.bpm) {tempoChanged = true;}
			boolean timeSigChanged = false;
			if ((tempoBeatCount != this.beatCount) || (tempoBeatLength != this.beatLength)) {timeSigChanged = true;}
			
			// The fields are stored before notifying because the notify methods read the new
			// values from these fields.
			setBeatCount(tempoBeatCount);
			setBeatLength(tempoBeatLength);
			setBpm(tempoBpm);
			
			if (tempoChanged && timeSigChanged)
			{
				notifyAllChanged();
			}
			else if (tempoChanged)
			{
				notifyBpmChanged();
			}
			else if (timeSigChanged)
			{
				notifyTimeSignatureChanged();
			}

		} catch (SapaConnectionNotSetException e) {
			e.printStackTrace();
		} catch (NotAvailableException e) {
			e.printStackTrace();
		} 
	}
	
	public MusicStudioConfig(SapaAppService sAppService) throws NotAvailableException, SapaConnectionNotSetException
	{
		// Fails early when no configured music studio app is active
		this.findActiveApp(sAppService);
		this.appService = sAppService;
	}
	
	/**
	 * Removes every cleared reference, plus every entry for the given listener, since addListener
	 * accepts duplicates. Passing null removes only the cleared entries and yields false. The
	 * result is the outcome of the last matching removal, or false when nothing matched.
	 */
	private boolean removeListenerEntry(ConfigListener listener)
	{
		boolean listenerFound = false;
		List listenerList = listeners;
		WeakReference weakRef;
		for (Iterator i = listenerList.iterator(); i.hasNext();)
		{
			weakRef = (WeakReference) i.next();
			// Collect null references
			if (weakRef.get() == null)
			{
				listenerList.remove(weakRef);
			}
			if (weakRef.get() == listener)
			{
				listenerFound = listenerList.remove(weakRef);
			}
		}
		return listenerFound;
		
	}
	public boolean addListener(ConfigListener listener)
	{		
		boolean succeeded;
		// The forwarder is registered only when the list was empty before this add. Later
		// additions just append, including a second entry for the same listener.
		if ((this.listeners.size() == 0) && (succeeded = this.listeners.add(new WeakReference(listener))))
		{
			this.appService.addAppStateListener(appStateListener);
		}
		else
		{
			succeeded = this.listeners.add(new WeakReference(listener));		
		}
		return(succeeded);
	}
	
	/**
	 * Cleared references are pruned first, so unregistering happens when the single remaining live
	 * entry belongs to this listener.
	 */
	public boolean removeListener(ConfigListener listener)
	{
		boolean succeeded;
		removeListenerEntry(null);
		// Example: with entries for A and B, removing A takes the else branch, which leaves B in
		// place and the service registration intact. Removing B afterwards finds a size of 1,
		// removes B and unregisters the forwarder. When the single entry belongs to another
		// listener, both calls find nothing and false is returned.
		if ((this.listeners.size() == 1) && (succeeded = removeListenerEntry(listener)))
		{
			this.appService.removeAppStateListener(appStateListener);
		}
		else
		{
			succeeded = removeListenerEntry(listener);
		}
		
		return(succeeded);
	}
}
