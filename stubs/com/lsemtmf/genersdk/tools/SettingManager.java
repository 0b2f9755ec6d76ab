// Stand-in for the larksmart/lsemtmf sound-wave SDK (not served): SettingManager, the SDK's settings holder
// (only declared as a field by the app).
package com.lsemtmf.genersdk.tools;

public class SettingManager {
}
