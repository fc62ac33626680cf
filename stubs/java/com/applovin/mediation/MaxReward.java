// Stand-in for AppLovin MAX (not served): the reward of a completed rewarded video.
package com.applovin.mediation;

public class MaxReward {
}
