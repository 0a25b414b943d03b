/*
 * Holds per-environment server URLs and builds request URLs from them. Every table below has three
 * entries, and each getter reads the entry at the shared static urlBase, so the value urlBase has
 * when a getter runs picks which column all of them return. getUrlConnectFirstViewOfEntryRoute
 * nests one table URL inside another, and addConnectAppId appends the app id query parameter to an
 * arbitrary URL.
 */
package jp.co.bririnix.android.connect;

import java.net.URLEncoder;

public class UrlString {
    /**
     * These constants line up with the array positions in each URL table: 0 real, 1 staging, 2
     * development.
     */
    public static final int URL_BASE_DEV = 2;
    public static final int URL_BASE_REAL = 0;
    public static final int URL_BASE_STG = 1;
    public static final String URL_REQUEST_PARAM_CONNECT_APP_ID = "connect_app_id";
    public static final String URL_REQUEST_PARAM_CONNECT_SESSION_ID = "connect_session_id";
    // Index into the URL tables below: real, staging or development server
    public static int urlBase = 0;
    /**
     * urlBase must stay within 0..2; any other value makes every table lookup throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] URL_CONNECT_LOGINTOP = {"https://portal.example/index.php?branchId=Login&leafId=LoginTop", "", "http://dev.studio.example/connect/index.php?branchId=Login&leafId=LoginTop"};
    public static final String[] URL_CONNECT_AFFILIATE = {"http://aff.studio.example/aff_front/index.php?bid=AffFrontRegist&lid=AffFrontCompLog&Care=8", "", "http://dev.studio.example/aff_front/index.php?bid=AffFrontRegist&lid=AffFrontCompLog&Care=8"};
    public static final String[] URL_CONNECT_INVITE = {"http://portal.example/index.php?branchId=General&leafId=FirstView", "", "http://dev.studio.example/connect/index.php?branchId=General&leafId=FirstView"};
    public static final String[] URL_USE_APPLI_LOG_API = {"http://api.portal.example/index_api.php?branchId=ApplicationApi&leafId=AddApp", "", "http://dev.studio.example/connect_api/index_api.php?branchId=ApplicationApi&leafId=AddApp"};
    public static final String[] URL_STARTED_LOG_API = {"http://api.portal.example/index_api.php?branchId=ConnectApi&leafId=RecordLoginLog", "", "http://dev.studio.example/connect_api/index_api.php?branchId=ConnectApi&leafId=RecordLoginLog"};
    public static final String[] URL_INVITE_FROM_ADDRESS = {"https://portal.example/ja/index.php?branchId=Invite&leafId=InviteFriendInput", "", "http://dev.studio.example/php-5.3.5/connect/ja/index.php?branchId=Invite&leafId=InviteFriendInput"};
    public static final String[] URL_AUTO_LOGIN_SEND_POST_DATA = {"https://portal.example/ja/index.php?branchId=Relay&leafId=Auth", "", "http://dev.studio.example/php-5.3.5/connect/ja/index.php?branchId=Relay&leafId=Auth"};
    public static final String[] URL_GOOGLE_AUTH_API = {"https://portal.example/ja/index.php?branchId=Relay&leafId=GoogleAuth", "", "http://dev.studio.example/connect/ja/index.php?branchId=Relay&leafId=GoogleAuth"};
    public static final String[] URL_PUSH_REGIST = {"http://api.portal.example/index_api.php?branchId=ApplicationApi&leafId=PushRegister", "", "http://dev.studio.example/connect_api/index_api.php?branchId=ApplicationApi&leafId=PushRegister"};
    public static final String[] URL_FOOTER_REGIST = {"http://api.portal.example/index_api.php?branchId=ApplicationApi&leafId=GetCommonFooterData", "", "http://dev.studio.example/connect_api/index_api.php?branchId=ApplicationApi&leafId=GetCommonFooterData"};
    /**
     * Holds bare host names rather than full URLs, read through getSendCookieConnectDomainName.
     */
    public static final String[] SEND_COOKIE_CONNECT_DOMAIN_NAME = {"portal.example", "", "dev.studio.example"};
    public static final String[] SEND_PUSH_NOTIFICATION_TOUCH = {"http://api.portal.example/index_api.php?branchId=SurveyLoggerApi&leafId=Push", "", "http://dev.studio.example/connect_api/index_api.php?branchId=SurveyLoggerApi&leafId=Push"};
    public static final String[] SEND_PUSH_NOTIFICATION_TOUCH_LOGIN = {"http://api.portal.example/index_api.php?branchId=SurveyLoggerApi&leafId=PushLogin", "", "http://dev.studio.example/connect_api/index_api.php?branchId=SurveyLoggerApi&leafId=PushLogin"};

    public static String getUrlConnectTop(String appId) {
        String url = URL_CONNECT_LOGINTOP[urlBase];
        DebugLog.d("UrlString_getUrlConnectTop", "url=" + url);
        return url;
    }

    /**
     * Builds the affiliate entry URL whose url parameter carries the invite page as a return URL.
     * The return URL is encoded so its own ?, & and = do not split the outer query. With appId 42,
     * siteId 7 and urlBase 0 the result ends in
     * &SiteID=7&url=http%3A%2F%2Fportal.example%2Findex.php%3FbranchId%3DGeneral%26leafId%3DFirstView%26connect_app_id%3D42.
     * appId and siteId themselves are inserted without encoding.
     */
    public static String getUrlConnectFirstViewOfEntryRoute(String appId, String siteId) {
        String returnUrl = URL_CONNECT_INVITE[urlBase] + "&" + URL_REQUEST_PARAM_CONNECT_APP_ID + "=" + appId;
        String url = URL_CONNECT_AFFILIATE[urlBase] + "&SiteID=" + siteId + "&url=" + URLEncoder.encode(returnUrl);
        DebugLog.d("getUrlConnectFirstViewOfEntryRoute", "url=" + url);
        return url;
    }

    public static String getUrlStartedAppLog() {
        String url = URL_STARTED_LOG_API[urlBase];
        DebugLog.d("getUrlStartedAppLog", "url=" + url);
        return url;
    }

    public static String getUrlInviteFromAddress() {
        return URL_INVITE_FROM_ADDRESS[urlBase];
    }

    public static String getUrlAutoLoginSendPostData() {
        return URL_AUTO_LOGIN_SEND_POST_DATA[urlBase];
    }

    public static String getSendCookieConnectDomainName() {
        return SEND_COOKIE_CONNECT_DOMAIN_NAME[urlBase];
    }

    public static String addConnectAppId(String url, String connectAppId) {
        DebugLog.d("UrlString_addConnectAppId", "before url=" + url);
        if (!url.contains(URL_REQUEST_PARAM_CONNECT_APP_ID)) {
            if (url.contains("?")) {
                url = url + "&";
                DebugLog.d("UrlString_addConnectAppId", "パラメータが2つ以上");
            } else {
                url = url + "?";
                DebugLog.d("UrlString_addConnectAppId", "パラメータが1つ");
            }
            // connectAppId is appended as given, without URL encoding.
            url = url + URL_REQUEST_PARAM_CONNECT_APP_ID + "=" + connectAppId;
        }
        DebugLog.d("UrlString_addConnectAppId", "after url=" + url);
        return url;
    }
}
