/*
 * Gives other modules the login screen's activity instance and class. It also offers navigation to
 * a lockout screen, to login with a message, to login with optional extras and a swap flag, and to
 * login with clearing.
 */
package com.talrolio.mobile.common.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.common.ScreenType;
import com.talrolio.mobile.common.login.LoginActivity;

public interface LoginActivityFacade {

    //Provide access to the Login screen activity and class
    public LoginActivity getLoginActivity();
    public Class getLoginActivityClass();

    void navToLockoutScreen(final Context self,final ScreenType screenType);
    void navToLoginWithMessage(final Activity self,final Bundle bextra);
    public void navToLogin(final Context self);
    public void navToLogin(final Activity self,final Bundle bextra, boolean swap);
    public void navToLogin(final Activity self,final Bundle bextra);
    void navToLoginAndClear(final Context self);


}
