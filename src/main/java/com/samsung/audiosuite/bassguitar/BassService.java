/*
 * A generator service that runs one bass guitar per audio app client. onCreate installs the
 * SoundFont assets, and createClient then points each instance at them and builds a
 * GuitarController keyed by instance id, which deleteClient removes and closes. Two volume actions
 * read the instance's current volume from its status map, step it by 3 within
 * MIN_VOLUME..MAX_VOLUME, and setParameter republishes the actions so their enabled state follows
 * the volume. While the service is connected, studio tempo and time-signature changes are copied
 * into BassGuitarConfig, and sample MIDI patterns from assets are parsed once and cached.
 */
package com.samsung.audiosuite.bassguitar;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.SparseArray;

import com.samsung.android.jam.gen.GeneratorService;
import com.samsung.android.jamutilities.logging.JamLog;
import com.samsung.android.jamutilities.tools.AssetInstaller;
import com.samsung.android.jamutilities.tools.MusicStudioConfig;
import com.samsung.android.sdk.professionalaudio.SapaPort;
import com.samsung.android.sdk.professionalaudio.app.SapaActionDefinerInterface;
import com.samsung.android.sdk.professionalaudio.app.SapaActionInfo;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.android.sdk.professionalaudio.app.SapaConnectionNotSetException;
import com.samsung.audiosuite.bassguitar.controllers.GuitarController;
import com.samsung.audiosuite.bassguitar.controllers.MidiHandler;
import com.samsung.audiosuite.bassguitar.model.Factory;
import com.samsung.audiosuite.bassguitar.model.PatternModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BassService extends GeneratorService {

    private static final String TAG = BassService.class.getSimpleName();

    /**
     * Asset subdirectory given to AssetInstaller; its target directory becomes the base of each
     * instance's font path.
     */
    private static final String SOUNDFONTS_DIR = "sf";

    /**
     * Parameter written by the volume actions; the name contains VOLUME_KEY, so setParameter
     * republishes the actions after each change.
     */
    private static final String BASS_VOLUME_PARAM = "Bass_Guitar_Volume";
    /**
     * Clamp limits for the volume actions and the thresholds that enable their buttons; the range
     * of 54 is eighteen steps of 3.
     */
    private static final float MIN_VOLUME = -36;
    private static final float MAX_VOLUME = 18;

    /**
     * Substring matched against status keys and parameter names to find the volume entry; the
     * default status key Bass_Guitar_Volume contains it.
     */
    private static final String VOLUME_KEY = "Volume";
    private static final String VOLUME_UP_KEY = "vol_up";
    private static final String VOLUME_DOWN_KEY = "vol_down";

    private AssetInstaller mAssetFilesManager;
    private MusicStudioConfig mMusicStudioConfig;
    /**
     * Every access synchronizes on this map itself, so lookups never see a half-finished put or
     * remove.
     */
    private final Map<String, GuitarController> mGuitarControllerMap = new HashMap<>();
    /**
     * Raw list of PatternModel; null until getPatterns first builds it, after which it is an
     * unmodifiable list, possibly empty.
     */
    private List mPatterns;
    /**
     * Registered in onServiceConnected and removed in onServiceDisconnected, so BassGuitarConfig
     * only tracks the studio while connected.
     */
    private MusicStudioConfig.ConfigListener mConfigListener = new MusicStudioConfig.ConfigListener() {
        @Override
        public void onBPMChange(int newBPM) {
            BassGuitarConfig.BPM = newBPM;
        }

        @Override
        public void onTimeSignatureChange(int numerator, int denominator) {
            BassGuitarConfig.time_sig_numerator = numerator;
            BassGuitarConfig.time_sig_denominator = denominator;

        }
    };

    /**
     * Assets are copied only when checkVersion returns true, but mAssetFilesManager is set either
     * way, which createClient relies on for the font path.
     */
    private synchronized void initializeAssets() {
        mAssetFilesManager = new AssetInstaller(this, SOUNDFONTS_DIR);
        if (mAssetFilesManager.checkVersion()) {
            mAssetFilesManager.copyAssets();
        }
    }

    /**
     * Called from onPostActivate to drop ports whose name contains proxy_in from the app info.
     */
    private void modifyPortInfo(SapaAppInfo app) {
        final SparseArray<SapaPort> ports = app.getPorts();
        for (int i = 0; i < ports.size(); i++) {
            final SapaPort p = ports.get(i);
            if (p.getName().contains("proxy_in")) {
                app.removePort(p);
            }
        }
    }

    @Override
    public void createClient(SapaAppInfo appInfo, Bundle savedState) {
        JamLog.logDebug(TAG, "createClient: " + appInfo.getName());
        super.createClient(appInfo, savedState);

        final SapaApp app = appInfo.getApp();

        // Needs onCreate to have run initializeAssets first; otherwise mAssetFilesManager is null
        // here.
        final String soundFontPath = mAssetFilesManager.getTargetDirectory();
        JamLog.logDebug(TAG, String.format("Setting SoundFonts path %s for instance: %s", soundFontPath, app.getInstanceId()));

        final boolean reportPort = false, urgent = false;
        // The %d placeholder is not formatted here; the path is sent to the engine with it intact.
        setParameter(app, "font_path", soundFontPath + File.separator + "Bass%d.sf2", reportPort, urgent);

        // The controller's MIDI output is bound to this instance through the captured app.
        GuitarController controller = com.samsung.audiosuite.bassguitar.controllers.Factory.createGuitarController(
                Factory.createDefaultGuitar(Factory.createDefaultFretboardView(this)),
                new MidiHandler() {
                    @Override
                    public void sendMidi(String midiStream) {
                        BassService.this.sendMidi(app, midiStream);
                    }
                });

        synchronized (mGuitarControllerMap) {
            mGuitarControllerMap.put(app.getInstanceId(), controller);
        }

        // Settings are loaded after the controller is in the map, so getGuitarController already
        // returns it during loading.
        if (savedState != null) {
            controller.loadSettings(savedState);
        }
    }

    @Override
    public void deleteClient(SapaApp app) {
        final String instanceId = app.getInstanceId();
        JamLog.logVerbose(TAG, "deleteClient: " + instanceId);

        final GuitarController controller;
        synchronized (mGuitarControllerMap) {
            // Removal under the lock and close outside it keeps close from holding the map lock;
            // the result is null when the id was never created or was already deleted.
            controller = mGuitarControllerMap.remove(instanceId);
        }

        if (controller != null) {
            controller.close();
        }

        super.deleteClient(app);
    }

    @Override
    protected SparseArray getActions(String instanceId) {
        SparseArray array = new SparseArray<SapaActionInfo>();
        float volume = 0f;
        if (mStatusMap.containsKey(instanceId)) {
            for (String key : mStatusMap.get(instanceId).keySet()) {
                if (key.contains(VOLUME_KEY)) {
                    // Float.parseFloat throws NumberFormatException if the stored value isn't
                    // numeric.
                    volume = Float.parseFloat(mStatusMap.get(instanceId).get(key));
                    break;
                }
            }
        }
        array.put(0, new SapaActionInfo(VOLUME_DOWN_KEY, R.drawable.button_down, getPackageName(), volume > MIN_VOLUME, true));
        array.put(1, new SapaActionInfo(VOLUME_UP_KEY, R.drawable.button_up, getPackageName(), volume < MAX_VOLUME, true));
        return array;
    }

    @Override
    protected String getDeffaultStatus() {
        return DefaultStatus.get(this);
    }

    /**
     * Returns null when no controller is registered for the app's instance id.
     */
    public GuitarController getGuitarController(final SapaApp app) {
        synchronized (mGuitarControllerMap) {
            return mGuitarControllerMap.get(app.getInstanceId());
        }
    }

    /**
     * Lists sample_patterns, parses each file as MIDI, and turns every track with a positive tick
     * length into a PatternModel numbered from 1 across all files. Synchronized so the list is
     * built only once; files that fail to open or parse are logged and skipped, and a failure to
     * list the folder caches an empty list that is never retried.
     */
    public synchronized List getPatterns() {
        if (mPatterns == null) {
            List patterns = new ArrayList();

            int index = 1;
            final AssetManager assetsManager = getAssets();
            String[] files;
            try {
                files = assetsManager.list("sample_patterns");
            } catch (IOException e) {
                JamLog.logException(TAG, "Cannot read assets!", e);
                mPatterns = Collections.emptyList();
                return mPatterns;
            }

            for (String filename : files) {
                final String path = "sample_patterns" + File.separator + filename;
                JamLog.logDebug(TAG, String.format("Trying to open file %s", path));
                com.leff.midi.MidiFile midiFile;
                try (final InputStream stream = assetsManager.open("sample_patterns" + File.separator + filename)) {
                    midiFile = new com.leff.midi.MidiFile(stream);
                } catch (IOException e) {
                    JamLog.logError(TAG, String.format("Caught IOException in %s", path));
                    continue;
                }

                JamLog.logDebug(TAG, String.format("Midi file: %s, type: %d, track count: %d",
                        filename,
                        midiFile.getType(),
                        midiFile.getTrackCount()));
                for (com.leff.midi.MidiTrack track : midiFile.getTracks()) {
                    if (track.getLengthInTicks() > 0) {
                        JamLog.logDebug(TAG, String.format("Adding pattern %d, length %d with %d events",
                                index,
                                track.getLengthInTicks(),
                                track.getEventCount()));
                        // The index counts only kept tracks, so two files with one non-empty track
                        // each yield patterns 1 and 2; the resolution comes from the track's file.
                        patterns.add(new PatternModel(index, "pattern " + Integer.toString(index), midiFile.getResolution(), track));
                        index++;
                    }
                }
            }
            mPatterns = Collections.unmodifiableList(patterns);
        }
        return mPatterns;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initializeAssets();
    }

    @Override
    public void onPostActivate(SapaAppInfo appInfo) {
        modifyPortInfo(appInfo);
    }

    @Override
    public void onServiceConnected() {
        // If either exception is thrown the listener is never added, and BassGuitarConfig keeps
        // its previous values.
        super.onServiceConnected();
        try {
            mMusicStudioConfig = new MusicStudioConfig(getSapaAppService());
            //Add listener to the MusicStudioConfig instance
            mMusicStudioConfig.addListener(mConfigListener);
        } catch (SapaConnectionNotSetException e) {
            JamLog.logError(TAG, e.toString());
        } catch (MusicStudioConfig.NotAvailableException e) {
            JamLog.logError(TAG, e.toString());
        }
    }

    @Override
    public void onServiceDisconnected() {
        // The null check covers a connection where the config could never be created.
        if (mMusicStudioConfig != null) {
            mMusicStudioConfig.removeListener(mConfigListener);
        }
        super.onServiceDisconnected();
    }

    @Override
    protected void prepareActionMap() {
        mActionMap = new HashMap<String, SapaActionDefinerInterface>();

        mActionMap.put(VOLUME_UP_KEY, new SapaActionDefinerInterface() {
            @Override
            public Runnable getActionDefinition(final SapaApp app, String name) {
                return new Runnable() {
                    @Override
                    public void run() {
                        float volume = 0f;
                        if (mStatusMap.containsKey(app.getInstanceId())) {
                            for (String key : mStatusMap.get(app.getInstanceId()).keySet()) {
                                if (key.contains(VOLUME_KEY)) {
                                    volume = Float.parseFloat(mStatusMap.get(app.getInstanceId()).get(key));
                                    break;
                                }
                            }
                        }
                        float newVol = volume + 3f;
                        newVol = newVol < MAX_VOLUME ? newVol : MAX_VOLUME;
                        // Going through this class's setParameter makes the action states refresh
                        // after the change.
                        setParameter(app, BASS_VOLUME_PARAM, Float.toString(newVol), false, false);
                    }
                };
            }
        });

        mActionMap.put(VOLUME_DOWN_KEY, new SapaActionDefinerInterface() {
            @Override
            public Runnable getActionDefinition(final SapaApp app, String name) {
                return new Runnable() {
                    @Override
                    public void run() {
                        float volume = 0f;
                        if (mStatusMap.containsKey(app.getInstanceId())) {
                            for (String key : mStatusMap.get(app.getInstanceId()).keySet()) {
                                if (key.contains(VOLUME_KEY)) {
                                    volume = Float.parseFloat(mStatusMap.get(app.getInstanceId()).get(key));
                                    break;
                                }
                            }
                        }
                        float newVol = volume - 3f;
                        newVol = newVol > MIN_VOLUME ? newVol : MIN_VOLUME;
                        setParameter(app, BASS_VOLUME_PARAM, Float.toString(newVol), false, false);
                    }
                };
            }
        });
    }

    @Override
    public void setParameter(SapaApp app, String param, String value, Boolean fromApp, boolean transient_) {
        super.setParameter(app, param, value, fromApp, transient_);
        if (param.contains(VOLUME_KEY)) {
            // Send action update
            SapaAppInfo appInfo = null;
            try {
                appInfo = getSapaAppService().getActiveApp(app);
                // getActiveApp can return null, in which case nothing is reported.
                if (appInfo != null) {
                    reportActions(getActions(app.getInstanceId()), appInfo);
                    getSapaAppService().changeAppInfo(appInfo);
                }
            } catch (SapaConnectionNotSetException e) {
                e.printStackTrace();
            }
        }
    }
}
