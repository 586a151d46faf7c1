package android.content;

// The framework parcelable, declared for the AIDL compiler (the interfaces return it).
parcelable Intent;
