/*
 * Checks each HTTP result as it passes through an RxJava chain and returns accepted results
 * unchanged. If the error code calls for a resend, the hub's current base URL is marked as failed
 * and the result becomes an ApiException. A successful login stores the user and session IDs and
 * sets the login flag. It also saves a token built from four login fields.
 */
package com.cydara.subscribers;

import android.text.TextUtils;

import com.cydara.entity.HttpResult;
import com.cydara.entity.LoginResult;
import com.cydara.http.HttpMethods;
import com.cydara.http.HttpRegistrant;
import com.cydara.utils.ApiException;
import com.cydara.utils.HttpUtils;

import io.reactivex.functions.Function;

public class HttpResultFunc<T extends HttpResult> implements Function<T,T>
{
    public static final int TYPE_ORDINARY = 0;

    public static final int TYPE_LOGIN = 1;

    public static final int TYPE_LOGOUT = 2;

    /**
     * Set at construction; only TYPE_LOGIN adds handling, and every other value runs just the
     * resend check.
     */
    public int webType;

    public HttpResultFunc(int type)
    {
        webType = type;
    }

    @Override
    public T apply(T httpResult) throws Exception
    {
        // Runs for every type, before the login branch; the code must parse as an integer, or
        // Integer.valueOf throws NumberFormatException instead of the ApiException.
        if(HttpUtils.whetherReSend( httpResult.getError_code() ) )
        {
            HttpMethods.getInstance().getServiceHub().addRunedPath();
            throw new ApiException(Integer.valueOf(httpResult.getError_code()));
        }

        // Only code "0" stores login data, and the cast below requires the result to be a
        // LoginResult.
        if(webType == TYPE_LOGIN && httpResult.getError_code().equals("0"))
        {
            //login action
            LoginResult loginResult = (LoginResult) httpResult;

            HttpRegistrant.getInstance().saveUserIdAndSessionId
                    (loginResult.getUserID(), loginResult.getSessionID());

            HttpRegistrant.getInstance().saveIsToLogin(true);

            // Saved even when left empty, so an incomplete login replaces any earlier token with
            // an empty string.
            String vasToken = "";

            if
                    (
                    TextUtils.isEmpty(((LoginResult) httpResult).getSessionID())
                    ||
                    TextUtils.isEmpty(((LoginResult) httpResult).getP2PVerifyCode1())
                    ||
                    TextUtils.isEmpty(((LoginResult) httpResult).getP2PVerifyCode2())
                    ||
                    TextUtils.isEmpty(((LoginResult) httpResult).getUserID())
                    )
            {
                //incomplete login data leaves the token empty
            }
            else
            {
                //vas token
                int userID = Integer.parseInt(((LoginResult) httpResult).getUserID());
                // Each field must parse as an int; a non-numeric value throws
                // NumberFormatException out of apply before the token is saved, though the IDs
                // saved above are kept.
                int sessionId = Integer.parseInt(((LoginResult) httpResult).getSessionID());
                int verifyCode1 = Integer.parseInt(((LoginResult) httpResult).getP2PVerifyCode1());
                int p2pVerifyCode2 = Integer.parseInt(((LoginResult) httpResult).getP2PVerifyCode2());

                // The token is the four hex conversions joined in this order: user ID, session ID,
                // first verify code, second verify code.
                vasToken = HttpUtils.numToHex32(userID) + HttpUtils.numToHex32(sessionId) + HttpUtils.numToHex32(verifyCode1) + HttpUtils.numToHex32(p2pVerifyCode2);
            }

            HttpRegistrant.getInstance().saveVasToken(vasToken);
        }

        return httpResult;
    }

}
