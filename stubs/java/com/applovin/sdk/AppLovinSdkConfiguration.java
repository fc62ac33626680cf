// Stand-in for the AppLovin SDK (not served): the configuration handed out by initializeSdk.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
