// Stand-in for AppLovin MAX (not served): an ad's failure, handed to a listener.
package com.applovin.mediation;

public class MaxError {
}
