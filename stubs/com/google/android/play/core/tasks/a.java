// Stand-in for the Play in-app review service (an app-store service, not rebuilt): Play Core's OnCompleteListener under its short name.
package com.google.android.play.core.tasks;

public interface a {
    void a(l task);
}
