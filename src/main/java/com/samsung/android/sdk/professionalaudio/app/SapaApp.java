/*
 * Holds one app instance's identity as two immutable strings and passes it between processes as a
 * Parcelable, written and read back in one order: package name, then instance id.
 */
package com.samsung.android.sdk.professionalaudio.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identity of one app instance: the app's package name and the instance id the audio connection
 * service gave it.
 */
public final class SapaApp implements Parcelable {
	private final String mPackageName;
	private final String mInstanceId;

	public SapaApp(String packageName, String instanceId) {
		mPackageName = packageName;
		mInstanceId = instanceId;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getInstanceId() {
		return mInstanceId;
	}

	@Override
	public String toString() {
		// For package "a.b" and instance "3" this gives "a.b/3".
		return mPackageName + "/" + mInstanceId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPackageName);
		dest.writeString(mInstanceId);
	}

	public static final Creator<SapaApp> CREATOR = new Creator<SapaApp>() {
		@Override
		public SapaApp createFromParcel(Parcel source) {
			// Arguments are evaluated left to right, so the first string read becomes the package
			// name, matching writeToParcel.
			return new SapaApp(source.readString(), source.readString());
		}

		@Override
		public SapaApp[] newArray(int size) {
			return new SapaApp[size];
		}
	};
}
