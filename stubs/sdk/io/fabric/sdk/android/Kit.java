// Stand-in for the Fabric SDK (a crash service, not rebuilt): the base of the kits handed to Fabric.
package io.fabric.sdk.android;

public abstract class Kit {

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
