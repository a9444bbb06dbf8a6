// Stand-in for the legacy ad SDK: no ad is ever loaded or shown.
package com.google.ads;

public interface Ad {
}
