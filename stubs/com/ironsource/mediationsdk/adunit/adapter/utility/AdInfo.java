// Stand-in for the IronSource ad SDK's ad description.
package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Empty here, unlike the SDK's AdInfo, which carries details of the network and ad that were
 * served.
 */
public final class AdInfo {
}
