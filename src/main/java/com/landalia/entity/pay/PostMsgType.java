/*
 * Groups string codes for messages, pages, ways back, payment kinds, orientations, options and
 * notifications into nested holder classes of public constants; nothing in this class reads or
 * compares them.
 */
package com.landalia.entity.pay;

public class PostMsgType {
	/**
	 * Message kinds; some values repeat in other groups, for example "pay" is also PageName.PAY
	 * and "share" is also NotificationType.SHARE, so an equal string alone does not tell which
	 * group it came from.
	 */
	public static class MesgType {
		public static final String PAY = "pay";
		public static final String PAGE = "page";
		public static final String SHOW_DIALOG_VIEW = "showDialog";
		/**
		 * Lower case throughout, unlike the camel-case "showDialog"; String comparison is
		 * case-sensitive, so "openView" would not equal it.
		 */
		public static final String OPEN_IN_VIEW = "openview";
		public static final String SHARE = "share";
		public static final String CONFIGURATION = "configuration";
		public static final String NOTIFICATION_OPERATION = "notificationOperation";
		public static final String MOTION_DETECTION_SETTINGS = "motionDetectionSettings";
	}

	public static class PageName {
		public static final String PAY = "pay";
		public static final String PAY_RESULT = "payResult";
		public static final String LIVE = "live";
	}

	/**
	 * Ways to leave a page; "exitWebView" is camel case while the other two are single words.
	 */
	public static class BackWay {
		public static final String REDIRECT = "redirect";
		public static final String BACK = "back";
		public static final String EXIT_WEBVIEW = "exitWebView";
	}

	/**
	 * This is not the enum com.landalia.entity.pay.PayType. These string codes, "Ali" and "WX", differ
	 * from its constant names.
	 */
	public static class PayType {
		public static final String ALI = "Ali";
		public static final String WX = "WX";
	}

	public static class Orientation {
		public static final String LANDSCAPE = "landscape";
		public static final String PORTRAIT = "portrait";
	}

	public static class Option {
		public static final String CLOSE = "close";
		public static final String TOAST = "toast";
	}
	
	/**
	 * Notification kinds; CLOSE shares the value "close" with Option.CLOSE.
	 */
	public static class NotificationType{
		public static final String TRANSFER = "transfer";
		public static final String QUIT_FULL = "quitFull";
		public static final String ENTER_FULL = "enterFull";
		public static final String SHARE = "share";
		public static final String STATISTICS = "statistics";
		public static final String OPEN_URL_IN_NATIVE = "openUrlInNative";
		
		public static final String UPDATE_VERSION = "updateVersion";
		/**
		 * Mixes a lower-case "deviceupdate" with "NotRemind", and only this exact casing is equal
		 * under case-sensitive comparison.
		 */
		public static final String DEVICE_UPDATE_NOT_REMIND = "deviceupdateNotRemind";
		public static final String CLOSE = "close";
		public static final String UPDATE = "update";
		public static final String REJECT_NEW_AGREEMENT = "rejectNewAgreement";
		
		public static final String OPEN_FEEDBACK = "openFeedback";
		public static final String REQUEST_NEW_SESSION_STORAGE_DATA = "requestNewSessionStorageData";
		public static final String RELOAD_WEBVIEW = "reloadWebView";
		public static final String OPEN_CLOUD_PLAYBACK = "openCloudPlayback";
		
		public static final String TO_CLOSE_MOTION = "toCloseMotion";
	}
}
