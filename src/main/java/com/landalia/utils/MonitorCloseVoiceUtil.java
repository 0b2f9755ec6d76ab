/*
 * Non-IoT contacts get a keep-client command through the fisheye handler, using the real contact
 * ID and password; IoT devices instead get a close-voice request keyed by contactId.
 */
package com.landalia.utils;

import com.landalia.data.Contact;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.iotvideo.util.utils.device.IotDevicePenetrateUtils;

public class MonitorCloseVoiceUtil
{
  public static void keepClient(Contact contact)
  {
    if (!Utils.isIoTDevice(contact))
    {
      FisheyeSetHandler.getInstance().sKeepClientCmd(contact.getRealContactID(), contact.getPassword());
      return;
    }
    IotDevicePenetrateUtils.getInstance().closeVoice(contact.contactId, null);
  }
}
