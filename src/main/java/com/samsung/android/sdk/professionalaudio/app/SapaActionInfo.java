package com.samsung.android.sdk.professionalaudio.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One action an instance offers to the host app (a button of the floating controller). The icon
 * is a drawable id of the declaring package; the action name comes back unchanged in
 * RemoteListener.onActionCalled.
 */
public final class SapaActionInfo implements Parcelable {
	private final String mActionName;
	private final int mIconResId;
	private final String mPackageName;
	private final boolean mEnabled;
	private final boolean mVisible;

	public SapaActionInfo(String actionName, int iconResId, String packageName, boolean enabled,
			boolean visible) {
		mActionName = actionName;
		mIconResId = iconResId;
		mPackageName = packageName;
		mEnabled = enabled;
		mVisible = visible;
	}

	public String getActionName() {
		return mActionName;
	}

	public int getIcon() {
		return mIconResId;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mActionName);
		dest.writeInt(mIconResId);
		dest.writeString(mPackageName);
		dest.writeInt(mEnabled ? 1 : 0);
		dest.writeInt(mVisible ? 1 : 0);
	}

	public static final Creator<SapaActionInfo> CREATOR = new Creator<SapaActionInfo>() {
		@Override
		public SapaActionInfo createFromParcel(Parcel source) {
			return new SapaActionInfo(source.readString(), source.readInt(), source.readString(),
					source.readInt() != 0, source.readInt() != 0);
		}

		@Override
		public SapaActionInfo[] newArray(int size) {
			return new SapaActionInfo[size];
		}
	};
}
