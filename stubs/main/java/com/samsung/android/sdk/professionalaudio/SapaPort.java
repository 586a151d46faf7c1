// Stand-in for the device's audio engine SDK (not available off the device): one audio or MIDI
// port of a processor, as the host app lists it.
package com.samsung.android.sdk.professionalaudio;

import android.os.Parcel;
import android.os.Parcelable;

public class SapaPort implements Parcelable {
	private final String mName;

	public SapaPort(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
	}

	public static final Creator<SapaPort> CREATOR = new Creator<SapaPort>() {
		@Override
		public SapaPort createFromParcel(Parcel source) {
			return new SapaPort(source.readString());
		}

		@Override
		public SapaPort[] newArray(int size) {
			return new SapaPort[size];
		}
	};
}
