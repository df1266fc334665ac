// Stand-in for the Appodeal ad SDK's log levels; no network.
package com.appodeal.ads.utils;

public class Log {

    public enum LogLevel { debug }
}
