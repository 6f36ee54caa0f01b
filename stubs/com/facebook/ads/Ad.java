// Stand-in for the Facebook Audience Network SDK, whose code is a DEX that a JVM cannot load.
package com.facebook.ads;

public interface Ad {
}
