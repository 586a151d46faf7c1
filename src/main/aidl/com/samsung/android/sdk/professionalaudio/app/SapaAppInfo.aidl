package com.samsung.android.sdk.professionalaudio.app;

parcelable SapaAppInfo;
