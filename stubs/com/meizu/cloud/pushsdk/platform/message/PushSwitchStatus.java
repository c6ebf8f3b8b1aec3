// Stand-in for the Meizu push SDK's PushSwitchStatus: a status report that the app only logs.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
