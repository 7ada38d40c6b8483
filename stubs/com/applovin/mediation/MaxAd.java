// Stand-in for the AppLovin MAX SDK: no ad ever loads, so no MaxAd is ever made.
package com.applovin.mediation;

public interface MaxAd {
}
