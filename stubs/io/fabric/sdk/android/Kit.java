// Stand-in for the Fabric SDK's Kit: a component handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
