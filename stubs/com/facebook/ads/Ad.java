// Stand-in for Facebook Audience Network: no ad ever loads.
package com.facebook.ads;

public interface Ad {
}
