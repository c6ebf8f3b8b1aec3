// Stand-in for the Meizu push SDK's UnRegisterStatus: a status report that the app only logs.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
