// Stand-in for the device's audio engine SDK (not available off the device): the proxy of one
// native processor. It logs every command and query it receives, one line each under TAG, and
// its lifecycle under SapaService.TAG. Queries are answered in decimal text from what it was sent:
// "get_total_voice_max" gives the most notes that sounded at once (MIDI note on/off), and
// "get_control_queued:<id>" the set_parameter commands of <id> sent with flush 0 since the last
// one sent with flush 1. Its ports are two outputs and a MIDI "proxy_in".
package com.samsung.android.sdk.professionalaudio;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SapaProcessor {
	public static final String TAG = "SapaProcessor";

	private static int sCount = 0;

	private final int mId;
	private StatusListener mStatusListener;
	private MessageListener mMessageListener;
	private final Set<Integer> mSounding = new HashSet<Integer>();
	private int mVoiceMax = 0;
	private final Map<String, Integer> mQueued = new HashMap<String, Integer>();

	public interface StatusListener {
		void onKilled();
	}

	public interface MessageListener {
		void onDataReceived(int id, ByteBuffer data);

		void onMessageReceived(int id, String message);
	}

	public SapaProcessor(Context context, String pluginName, StatusListener statusListener)
			throws InstantiationException {
		synchronized (SapaProcessor.class) {
			mId = ++sCount;
		}
		mStatusListener = statusListener;
	}

	int getId() {
		return mId;
	}

	public List<SapaPort> getPorts() {
		return Arrays.asList(new SapaPort("out_1"), new SapaPort("out_2"),
				new SapaPort("midi_proxy_in"));
	}

	public void activate() {
		Log.i(SapaService.TAG, "activate " + mId);
	}

	public void deactivate() {
		Log.i(SapaService.TAG, "deactivate " + mId);
	}

	public void setStatusListener(StatusListener listener) {
		mStatusListener = listener;
	}

	public void setMessageListener(MessageListener listener) {
		mMessageListener = listener;
	}

	public synchronized int sendCommand(String command) {
		Log.i(TAG, command);
		if (command.startsWith("set_parameter:")) {
			String[] parts = command.split(":");
			String flush = parts[parts.length - 1];
			if (flush.equals("1")) {
				mQueued.clear();
			} else {
				Integer queued = mQueued.get(parts[1]);
				mQueued.put(parts[1], queued == null ? 1 : queued + 1);
			}
		} else if (command.startsWith("midi:")) {
			String[] bytes = command.substring(5).trim().split(" ");
			int status = Integer.parseInt(bytes[0], 16);
			int note = bytes.length > 1 ? ((status & 0x0f) << 8) | Integer.parseInt(bytes[1], 16) : 0;
			int velocity = bytes.length > 2 ? Integer.parseInt(bytes[2], 16) : 0;
			if ((status & 0xf0) == 0x90 && velocity > 0) {
				mSounding.add(note);
				mVoiceMax = Math.max(mVoiceMax, mSounding.size());
			} else if ((status & 0xf0) == 0x80 || (status & 0xf0) == 0x90) {
				mSounding.remove(note);
			} else if ((status & 0xf0) == 0xb0 && (note & 0xff) >= 0x78) {
				mSounding.clear();
			}
		}
		return 0;
	}

	public synchronized ByteBuffer queryData(String query, int flags) {
		Log.i(TAG, query);
		String answer = "0";
		if (query.equals("get_total_voice_max")) {
			answer = Integer.toString(mVoiceMax);
		} else if (query.startsWith("get_control_queued:")) {
			Integer queued = mQueued.get(query.substring("get_control_queued:".length()));
			answer = Integer.toString(queued == null ? 0 : queued);
		}
		return ByteBuffer.wrap(answer.getBytes());
	}
}
