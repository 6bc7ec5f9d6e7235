// Stand-in: Material's TabLayoutMediator under its short name; b is its tab configuration strategy, whose method the code never calls.
package com.google.android.material.tabs;

public final class e {
    public interface b {
    }
}
