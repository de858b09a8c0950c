package com.weldabex.cloudcheck.basictests.speedtest.common.model;

/**
 * Result of resolving a host name, sent within the diagnostic result. Nothing fills it yet.
 */
public class DnsLookupResult {
}
