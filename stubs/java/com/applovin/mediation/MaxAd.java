// Stand-in for AppLovin MAX (not served): the ad that a listener is told about.
package com.applovin.mediation;

public class MaxAd {
}
