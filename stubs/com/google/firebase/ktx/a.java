// Stand-in: Firebase's Kotlin entry point under its short name.
package com.google.firebase.ktx;

public final class a {
    public static final Firebase a = Firebase.INSTANCE;
}
