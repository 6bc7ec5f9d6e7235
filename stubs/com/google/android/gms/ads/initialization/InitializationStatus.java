// Stand-in for Google AdMob (an ad service, not rebuilt; no registry here serves it): the start's status.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
