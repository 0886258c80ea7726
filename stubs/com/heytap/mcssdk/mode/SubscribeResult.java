// Stand-in for com.heytap.mcssdk.mode.SubscribeResult (OPPO push SDK, not served): one tag or alias result.
package com.heytap.mcssdk.mode;

public class SubscribeResult {
}
