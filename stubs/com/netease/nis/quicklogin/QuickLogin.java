// Stand-in for NetEase's QuickLogin (one-tap login through the carrier, a sign-in service): the app only keeps a
// field of this type and never creates or calls it.
package com.netease.nis.quicklogin;

public class QuickLogin {
}
